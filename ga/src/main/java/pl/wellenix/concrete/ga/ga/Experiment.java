/*
 * Reads the quality objective, the aggregate and the list of complex constraints from the offers'
 * property map once at construction, through ReadConstraintsFromMap. It hands them out unchanged
 * to Application and FitnessFunction, which null-check the aggregate and constraints before use.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.List;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.constraints.SingleAggregate;
import pl.wellenix.concrete.constraints.SingleQuality;

import wellenix.common.concrete.IOffers;

public class Experiment {

    private final SingleQuality quality;
    private final SingleAggregate aggregation;
    private final List<ConcreteConstraint> constraints;
    private final int SERVICE_NUMBER_IN_PLAN;
    private final ReadConstraintsFromMap rd;

    public Experiment(IOffers ioffers) {
        // Equals the number of offer sets, which is also the gene count of every individual.
        SERVICE_NUMBER_IN_PLAN = ioffers.getOfferSets().size();
        rd = new ReadConstraintsFromMap(ioffers.getProperties());
        quality = rd.getQuality();
        aggregation = rd.getAggregate();
        constraints = rd.getConstraints();
    }

    public SingleQuality getQuality() {
        return quality;
    }

    public SingleAggregate getAggregation() {
        return aggregation;
    }

    public List<ConcreteConstraint> getComplexConstraintsSet() {
        return constraints;
    }

    public int getSERVICE_NUMBER_IN_PLAN() {
        return SERVICE_NUMBER_IN_PLAN;
    }

}
