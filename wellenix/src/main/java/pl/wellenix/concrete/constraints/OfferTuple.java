/*
 * Serves as the root object for expression evaluation: its public array o holds one EvaluateOffer
 * per list element in list order, so o[k] is the k-th offer.
 */
package pl.wellenix.concrete.constraints;

import java.util.List;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

public class OfferTuple {

    public EvaluateOffer[] o;

    public OfferTuple(List<Offer> list) {
        o = new EvaluateOffer[list.size()];
        int i = 0;
        for (Offer offer : list) {
            o[i] = new EvaluateOffer(offer);
            i++;
        }
    }

    //genomeId nie jest uzywany - kazda oferta z listy trafia na kolejna pozycje
    public OfferTuple(List<IOffer> list, int genomeId) {
        o = new EvaluateOffer[list.size()];
        int i = 0;
        for (IOffer offer : list) {
            o[i] = new EvaluateOffer(offer);
            i++;
        }
    }
    
        public int getPlanLength() {
        return o.length;
    }

    /**
     * Leaves o null; the caller must assign it before evaluating or calling getPlanLength.
     */
    OfferTuple() {
    }
}
