/*
 * Named group of offers for one service type, backed by the list given at construction.
 */
package pl.wellenix.concrete.ga.test;

import java.util.List;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class OfferSet implements IOfferSet {

    private final String serviceTypeName;
    private final List<IOffer> offers;

    public OfferSet(String serviceTypeName, List<IOffer> offers) {
        this.serviceTypeName = serviceTypeName;
        this.offers = offers;
    }

    /**
     * Looks up by id, not by position, scanning linearly; returns null when no offer has that id.
     */
    public IOffer getOffer(int i) {
        for (IOffer of : offers) {
            if (of.getId() == i) {
                return of;
            }
        }

        return null;
    }

    @Override
    public List<IOffer> getOffers() {
        return offers;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

}
