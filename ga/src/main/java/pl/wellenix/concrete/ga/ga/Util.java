/*
 * Provides helpers that turn an individual's genes into the chosen offers and score offer lists
 * against an aggregate and a constraint list.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.SingleAggregate;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class Util {

    /**
     * Finds the offer set whose first offer has the given service id and returns its offer at
     * offerId, or null when no set matches. Each set must be non-empty and offerId must be in
     * range.
     */
    public static IOffer findFilteredOffer(List<IOfferSet> offerSet, int serviceId, int offerId) {

        for (int i = 0; i < offerSet.size(); i++) {
            IOfferSet so = offerSet.get(i);
            if (so.getOffers().get(0).getServiceId() == serviceId) {
                return so.getOffers().get(offerId);
            }
        }
        return null;
    }

    /**
     * Gene i is looked up as service id i, so service ids must match gene positions; a set that is
     * not found puts null in the list at that position.
     */
    public static List<IOffer> transformFilteredIndividual(Individual ind, List<IOfferSet> offerSet) {
        List<IOffer> result = new ArrayList<>();
        for (int i = 0; i < ind.getLength(); i++) {
            int temp = ind.getGene(i).getValue();
            result.add(findFilteredOffer(offerSet, i, temp));
        }
        return result;
    }

    /**
     * Returns the fraction of constraints that hold, in [0,1]. An empty list has nothing to break
     * and gives 1.
     */
    public static double calculateConstraints(List<IOffer> offers, List<ConcreteConstraint> concreteConstraintsList) {
        if (concreteConstraintsList.isEmpty()) {
            return 1.0;
        }
        int temp = 0;

        for (int i = 0; i < concreteConstraintsList.size(); i++) {
            if (concreteConstraintsList.get(i).check(offers, 0)) {
                temp++;
            }
        }
        // For example, 3 of 4 constraints passing gives 3 / 4.0 = 0.75; the 1.0 factor forces
        // floating-point division.
        return (temp) / (1.0 * concreteConstraintsList.size());
    }

    /**
     * Maps the aggregate's pass or fail to 1 or 0, so it can be weighted and thresholded like the
     * constraint fraction.
     */
    public static double calculateAggregate(List<IOffer> offers, SingleAggregate aggregation) {
        if (aggregation.check(offers, 0)) {
            return 1;
        } else {
            return 0;
        }
    }

}
