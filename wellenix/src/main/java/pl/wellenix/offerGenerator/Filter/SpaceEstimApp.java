/*
 * Prints the size of the combined search space of an offer file, where one offer is chosen per
 * service, and the base-2 logarithm of that size.
 */
package pl.wellenix.offerGenerator.Filter;

import java.util.List;

import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

public class SpaceEstimApp {
    private static final FilterByIntValue f = new FilterByIntValue();

        
    public static void main (String[] args){
        if (args.length < 1)
        {
            System.err.println("Podaj plik wejsciowy");
            System.exit(1);
        }
        
        String inputFile = args[0];
        
        List<ServiceOffers> offerList = Util.read(inputFile);
        int n = offerList.size();
        int[] tab = new int[n];
        // size of the search space: product of offer counts of all services
        double wynik = 1.0;
        for (int i = 0; i < n; i++)
        {
            tab[i] = offerList.get(i).getOffers().size();
            // The product is kept in a double to avoid int overflow; 15 services with 1024 offers
            // each give 1024^15, which prints as 2^150.
            wynik *= tab[i];
        }

        
        System.out.println("Rozmiar przestrzeni: " + wynik);
        // An empty file gives 1.0 and 2^0.0; a service with no offers makes the product 0 and the
        // logarithm -Infinity.
        System.out.println("2^"+ (Math.log(wynik)/Math.log(2.0)));
        System.out.println("");
        
    }
}
