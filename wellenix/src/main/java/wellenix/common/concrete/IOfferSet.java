package wellenix.common.concrete;

import java.util.List;

/**
 * The offers of one service.
 */
public interface IOfferSet {

    public List<IOffer> getOffers();

    /**
     * The offer with this id, or null when there is none.
     */
    public IOffer getOffer(int id);

}
