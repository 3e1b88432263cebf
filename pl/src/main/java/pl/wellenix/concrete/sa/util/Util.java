/*
 * Turns an individual's integer vector into concrete offers: each position is read as a service id
 * and each value as an offer id, looked up in the offer sets.
 */
package pl.wellenix.concrete.sa.util;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.sa.individual.SAIndividual;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class Util
{
    private static IOffer findOffer(List<IOfferSet> serviceOffers, int serviceId, int offerId)
    {
        for (int i = 0; i < serviceOffers.size(); i++)
        {
            IOfferSet so = serviceOffers.get(i);
            // A set is matched by the service id of the offer that getOffer(0) returns, so each
            // set must hold offers of a single service.
            if (so.getOffer(0).getServiceId() == serviceId)
            {
                List<IOffer> offers = so.getOffers();
                for (IOffer ioffer : offers)
                {
                    if(ioffer.getId() == offerId)
                        return ioffer;
                }
            }
        }
        
        // When no set or offer matches, null is returned and transformIndividual adds it to the
        // result as is.
        return null;
    }

    /**
     * Zamienia wektor osobnika na listę ofert; pozycja w wektorze to numer
     * usługi, a wartość to identyfikator oferty.
     */
    public static List<IOffer> transformIndividual(SAIndividual ind, List<IOfferSet> serviceOffers)
    {
        List<IOffer> result = new ArrayList<IOffer>();
        for (int i = 0; i < ind.getVectorLength(); i++)
        {
            int temp = ind.getVector()[i];
            // Example: vector [7, 0] gives the offer with id 7 of service 0, then the offer with
            // id 0 of service 1.
            result.add(findOffer(serviceOffers, i, temp));
        }

        return result;
        
    }
}
