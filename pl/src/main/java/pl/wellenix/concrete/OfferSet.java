/*
 * Holds the offer list of one service together with its name, keeping and returning the list as
 * given.
 */
package pl.wellenix.concrete;

import java.io.Serializable;
import java.util.List;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

/**
 * The offers of one service read from a benchmark file.
 */
public class OfferSet implements IOfferSet, Serializable {

    private final List<IOffer> offers;
    private final String name;

    public OfferSet(List<IOffer> offers, String name) {
        this.offers = offers;
        this.name = name;
    }

    @Override
    public List<IOffer> getOffers() {
        return offers;
    }

    @Override
    public IOffer getOffer(int id) {
        // Finds by offer id, not list position, with a linear scan; the first match wins and no
        // match returns null.
        for (IOffer offer : offers) {
            if (offer.getId() == id) {
                return offer;
            }
        }
        return null;
    }

}
