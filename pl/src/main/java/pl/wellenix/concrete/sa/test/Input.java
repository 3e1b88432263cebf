/*
 * Builds a fixed test problem: 15 offer sets of 256 random offers each, wrapped in an Offers
 * object together with a map of string properties. The constructor fills the map first and only
 * then builds the sets, because the Offers object keeps the map it is handed.
 */
package pl.wellenix.concrete.sa.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

/**
 * System testowy: 15 zbiorów po 256 ofert i przykładowe ograniczenia.
 *
 */
public class Input
{
    private Map<String, String> properties;
    private Offers offers;

    public Input()
    {
        // The map must exist before createOffers2 passes it to Offers; in the reverse order Offers
        // would hold null.
        init();
        createOffers2();
    }

    private List<IOffer> createOffers(int serviceId)
    {
        List<IOffer> lista = new ArrayList<IOffer>();
        // Offer ids run 0 to 255, so an id equals the offer's position in the list.
        for (int i = 0; i < 256; i++)
        {
            lista.add(new Offer(i, serviceId));
        }

        return lista;
    }

    private List<IOfferSet> createOfferSet()
    {
        List<IOfferSet> lista = new ArrayList<IOfferSet>();

        for (int i = 0; i < 15; i++)
        {
            // Each set is named by its index and its offers carry that index as service id, e.g.
            // set "3" holds offers with serviceId 3.
            lista.add(new OfferSet(String.valueOf(i), createOffers(i)));
        }

        return lista;
    }

    private Offers createOffers2()
    {
        this.offers = new Offers(properties, createOfferSet());
        return getOffers();
    }

    private void init()
    {
        properties = new HashMap<String, String>();

        properties.put("Qselect1", "true");
        properties.put("Qselect2", "true");
        properties.put("Qselect3", "true");
        properties.put("Qselect4", "true");
        properties.put("Qselect5", "true");
        properties.put("Qform1", "o[0].i[0] + o[0].i[1]");
        properties.put("Qform2", "o[2].i[0] + o[2].i[1]");
        properties.put("Qform3", "o[3].i[0] + o[3].i[1]");
        properties.put("Qform4", "o[4].i[0] + o[4].i[1]");
        properties.put("Qform5", "o[5].i[0] + o[5].i[1]");

        properties.put("Qaggr", "SUM");

        properties.put("cc1", "o[0].i[1] < o[1].i[1]");
        properties.put("cc2", "o[1].i[1] < o[2].i[1]");
        properties.put("cc3", "o[2].i[1] < o[3].i[1]");
        properties.put("cc4", "o[3].i[1] < o[4].i[1]");
    }

    public Offers getOffers()
    {
        return this.offers;
    }

}
