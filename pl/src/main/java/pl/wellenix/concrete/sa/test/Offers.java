/*
 * Pairs a properties map with the list of offer sets; both are kept as given, not copied, so later
 * changes to either show through the getters.
 */
package pl.wellenix.concrete.sa.test;

import java.util.List;
import java.util.Map;

import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.IOffers;

/**
 *  Klasa dostarcza metody interfejsu IOffers
 * 
 */
public class Offers implements IOffers
{
    private Map<String, String> map;
    private List<IOfferSet> offerSets;

    public Offers(Map<String, String> map, List<IOfferSet> offerSets)
    {
        this.map = map;
        this.offerSets = offerSets;
    }

    public Map<String, String> getProperties()
    {
        return map;
    }

    public List<IOfferSet> getOfferSets()
    {
        return offerSets;
    }

}
