package wellenix.common.concrete;

import java.util.List;
import java.util.Map;

/**
 * A planning problem: the constraints and quality in the properties format (ccN, QselectN, QformN,
 * Qaggr, Aaggr...) and one offer set per service.
 */
public interface IOffers {

    public Map<String, String> getProperties();

    public List<IOfferSet> getOfferSets();

}
