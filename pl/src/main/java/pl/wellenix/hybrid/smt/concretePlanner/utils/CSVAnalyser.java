/*
 * A command-line tool that gathers result files from one directory into a single
 * semicolon-separated summary file in that same directory. Files are picked by a name suffix. Each
 * file becomes one row whose first cell is its name with the suffix removed, followed by the
 * values CSVAnalyserConfig extracts for the keys set up in createConfig. The output starts with
 * the suffix line and then the header row.
 */
package pl.wellenix.hybrid.smt.concretePlanner.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVAnalyser
{

   private static CSVAnalyserConfig createConfig()
   {
      // Insertion order fixes the column order of the header and of every row. The number is the
      // field index, after splitting a matching line on ';', whose value fills that column.
      LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
      map.put( "numberOfChangedGenes", 1 );
      map.put( "numberOfChangedIndividuals", 1 );
      map.put( "smtInterval", 1 );
      map.put( "laczny czas wykonania", 3 );
      map.put( "quality najlepszego osobnika", 3 );
      map.put( "dopasowanie (fitness) najlepszego osobnika", 3 );
      map.put( "prawdopodobienstwo odszukania rozwiazania", 1 );

      return new CSVAnalyserConfig( map );
   }

   public static void main( String[] args )
   {
      PrintWriter out = null;
      try {
         // The arguments are the directory, the file-name suffix and the output file name, in that
         // order.
         if ( args.length < 3 ) {
            throw new RuntimeException( "Podaj 3 argumenty: sciezke_do_katalogu sufiks_nazwy_plikow_do_analizy oraz nazwe_pliku_wynikowego" );
         }
         final String path = args[0];
         final String suffix = args[ 1 ];
         final String outputFileName = args[ 2 ];
         final File dir = new File( path );
         checkDir( dir );

         File[] files = dir.listFiles( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
               // The suffix is used as a regular expression, so a '.' in it matches any character.
               return name.matches(".*" + suffix );
            }
         } );
         if ( files == null || files.length == 0 ) {
            System.out.println( "Nie znaleziono plikow do analizy!!!" );
            // The program exits before the output file is created, so no empty summary is left
            // behind.
            System.exit( 1 );
         }
         out = new PrintWriter( new File( dir, outputFileName ) );
         out.println( suffix );
         CSVAnalyserConfig cfg = createConfig();
         out.println( cfg.header() );
         System.out.println( "Pliki do analizy:" );
         int i = 0;
         for ( File f: files ) {
            System.out.println( "" + ++i + ".\t" + f );
            // The suffix is cut off by its length: for "run1_res.csv" and suffix "_res.csv" the
            // row label is "run1".
            String prefix = f.getName().substring( 0, f.getName().length() - suffix.length() );
            out.println( cfg.analyse( f, prefix ) );
         }
      }
      catch ( IOException ex ) {
         Logger.getLogger( CSVAnalyser.class.getName() ).log( Level.SEVERE, null, ex );
      }
      finally {
         if ( out != null )
            out.close();
      }
   }

   private static void checkDir( File dir )
   {
      if ( !dir.exists() )
         throw new RuntimeException( "Podany katalog nie istnieje! " + dir );
      if ( !dir.canRead() )
         throw new RuntimeException( "Nie mozna czytac z katalogu! " + dir );
      // Write access is required because the summary file is created in this same directory.
      if ( !dir.canWrite() )
         throw new RuntimeException( "Nie mozna pisac do katalogu! " + dir );
      
   }
}
