/*
 * Pairs a property map with the list of offer sets, returning from its getters the same objects it
 * was given.
 */
package pl.wellenix.concrete.ga.test;

import java.util.List;
import java.util.Map;

import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.IOffers;

public class Offers implements IOffers {

    private Map<String, String> map;
    private List<IOfferSet> offerSets;

    public Offers(Map<String, String> map, List<IOfferSet> offerSets) {
        this.map = map;
        this.offerSets = offerSets;
    }

    @Override
    public Map<String, String> getProperties() {
        return map;
    }

    @Override
    public List<IOfferSet> getOfferSets() {
        return offerSets;
    }

}
