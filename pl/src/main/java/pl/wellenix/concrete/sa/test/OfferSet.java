/*
 * Named list of offers with a lookup of one offer by its id.
 */
package pl.wellenix.concrete.sa.test;

import java.util.List;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

/**
 *  Klasa dostarcza metody interfejsu IOfferSet
 * 
 */
public class OfferSet implements IOfferSet
{
    private final String serviceTypeName;
    private final List<IOffer> offers;

    public OfferSet(String serviceTypeName, List<IOffer> offers)
    {
        this.serviceTypeName = serviceTypeName;
        this.offers = offers;
    }

    /**
     * Zwraca ofertę o podanym identyfikatorze albo null, gdy jej brak.
     */
    public IOffer getOffer(int i)
    {
        // Linear scan returning the first offer whose id matches; with the offers built by Input
        // ids equal list positions, so getOffer(5) returns the sixth offer.
        for (IOffer of : offers)
        {
            if(of.getId() == i)
                return of;
        }

        return null;
    }

    public List<IOffer> getOffers()
    {
        return offers;
    }

    public String getServiceTypeName()
    {
        return serviceTypeName;
    }

}
