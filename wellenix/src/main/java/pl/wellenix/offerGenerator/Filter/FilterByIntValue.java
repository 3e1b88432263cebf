/*
 * Prunes a saved offer file. It loads every service's offers through Util.read, removes in place
 * each offer that fails an integer threshold at the given indexes, and writes the whole structure
 * back with Util.save. The main method runs a sample filter and prints the first two integer
 * values of each remaining offer.
 */
package pl.wellenix.offerGenerator.Filter;

import java.util.Iterator;
import java.util.List;

import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

public class FilterByIntValue {

    public FilterByIntValue(){}
    
    /**
     * An index outside 0..9 throws ArrayIndexOutOfBoundsException, because each offer holds ten
     * integer values; an empty index array keeps every offer.
     */
    public void filter (String inputFileName, String outputFileName,  int value,  int[] indexes){
        
        List<ServiceOffers> oryginalOffers = Util.read(inputFileName);
        
        Iterator<ServiceOffers> it = oryginalOffers.iterator();
        while (it.hasNext()) {
            ServiceOffers serviceOffers = it.next();
            List<Offer> offers = serviceOffers.getOffers();
            Iterator<Offer> i = offers.iterator();
            while (i.hasNext()) {
                boolean delete = false;
                Offer offer = i.next();
                // an offer is dropped if any of the checked values does not exceed the threshold
                for (int k = 0; k < indexes.length; k ++)
                {
                    // With value 87 and indexes {0, 1}, an offer with x0 = 90 and x1 = 87 is
                    // removed, since 87 <= 87.
                    if (offer.getIntValues()[indexes[k]] <= value)
                    {
                        delete = true;
                    }
                }
                if (delete == true)
                {
                    // Removing through the iterator lets the list shrink during the loop without a
                    // ConcurrentModificationException.
                    i.remove();
                }
            }
        }
        
        // Services left with no offers are still saved.
        Util.save(oryginalOffers, outputFileName);
    }
    
    private void changeOffersId(List<Offer> offers) {
        int index = 0;
        Iterator<Offer> i = offers.iterator();

        while (i.hasNext()) {
            index ++;
        }
    }
    
    public static void main(String[] args){
        
        FilterByIntValue f = new FilterByIntValue();
        
        int [] tab = {0, 1};
        
        f.filter("offers-15-1024-0.4.dat", "new-offers-15-1024-0.4.dat", 87,  tab);
        
       
        List<ServiceOffers> oryginalOffers = Util.read("new-offers-15-1024-0.4.dat");
        
        
        Iterator<ServiceOffers> it = oryginalOffers.iterator();
        while (it.hasNext()) {
            ServiceOffers serviceOffers = it.next();
            System.out.println("usluga " + serviceOffers.getServiceId());
            List<Offer> offers = serviceOffers.getOffers();
            Iterator<Offer> i = offers.iterator();
            while (i.hasNext()) {
                Offer offer = i.next();
                System.out.println("x0 = " + offer.getIntValues()[0] + ", x1 = " + offer.getIntValues()[1]);
            }
            
        }
        
        
        
    }
}
