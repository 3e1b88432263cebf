/*
 * Builds a fixed test problem: a property map of query selection flags, formula strings, an
 * aggregation name and constraint strings, plus 15 offer sets of 256 random offers each, combined
 * into one Offers object returned by getOffers.
 */
package pl.wellenix.concrete.ga.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class Input {

    private Map<String, String> properties;
    private Offers offers;

    public Input() {
        // init must run first, since Offers keeps the properties reference passed to its
        // constructor and would otherwise hold null.
        init();
        createOffers2();
    }

    /**
     * Offers get ids 0 to 255, so each id equals its position in the list.
     */
    private List<IOffer> createOffers(int serviceId) {
        List<IOffer> lista = new ArrayList<>();

        for (int i = 0; i < 256; i++) {
            lista.add(new Offer(i, serviceId));
        }

        return lista;
    }

    private List<IOfferSet> createOfferSet() {
        List<IOfferSet> lista = new ArrayList<>();

        // Set names are "0" to "14", and set i holds offers whose serviceId is i.
        for (int i = 0; i < 15; i++) {
            lista.add(new OfferSet(String.valueOf(i), createOffers(i)));
        }

        return lista;
    }

    private Offers createOffers2() {

        offers = new Offers(properties, createOfferSet());
        // The result is stored in the field, which is what getOffers later returns.
        return getOffers();
    }
    
    private void init() {
        
        properties = new HashMap<>();

        // Select query parameters
        properties.put("Qselect1", "true");
        properties.put("Qselect2", "true");
        properties.put("Qselect3", "true"); 
        properties.put("Qselect4", "true");
        properties.put("Qselect5", "true"); 
        
        // Formulas for the query
        properties.put("Qform1", "o[0].i[0] + o[0].i[1]");
        properties.put("Qform2", "o[2].i[0] + o[2].i[1]");
        properties.put("Qform3", "o[3].i[0] + o[3].i[1]");
        properties.put("Qform4", "o[4].i[0] + o[4].i[1]");      
        properties.put("Qform5", "o[5].i[0] + o[5].i[1]");
        
        // Aggregation function for the whole expression
        properties.put("Qaggr", "SUM");
        
        // Constraints
        properties.put("cc1", "o[0].i[1] < o[1].i[1]");
        properties.put("cc2", "o[1].i[1] < o[2].i[1]");
        properties.put("cc3", "o[2].i[1] < o[3].i[1]");
        properties.put("cc4", "o[3].i[1] < o[4].i[1]");
    }

    public Offers getOffers() {
        return offers;
    }
    
}
