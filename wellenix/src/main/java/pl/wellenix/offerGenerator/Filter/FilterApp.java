/*
 * Command-line front end that takes an input file, a threshold and one or more value indexes, then
 * runs FilterByIntValue with an output name built from those arguments.
 */
package pl.wellenix.offerGenerator.Filter;

public class FilterApp {
    private static final FilterByIntValue f = new FilterByIntValue();

        
    public static void main (String[] args){
        if (args.length < 3)
        {
            System.err.println("Podaj argumenty: plik wejsciowy, prog, przyjamniej jeden indeks");
            System.exit(1);
        }
        
        String inputFile = args[0];
        int prog = Integer.parseInt(args[1]);
        int[] indeksy = new int [args.length - 2] ;
        // For the arguments "in.dat 50 0 3" the output name becomes "in.datprune-50-i0-i3.dat".
        String outputFile = inputFile + "prune-"+ prog;
        
        for (int i = 2; i < args.length; i++)
        {
            indeksy[i-2] = Integer.parseInt(args[i]);
            outputFile = outputFile + "-i" + indeksy[i-2];
        }
        
        f.filter(inputFile, outputFile + ".dat", prog, indeksy);

    }
}
