/*
 * Scores an individual by mapping its genes to offers and adding a weighted sum of quality,
 * aggregate satisfaction and the fraction of complex constraints met. The weight array is read at
 * indices 0 to 3, so it needs at least four entries. evaluate stores that sum on the individual
 * for selection; calculateScore returns the unweighted quality alone.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.List;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.SingleAggregate;
import pl.wellenix.concrete.constraints.SingleQuality;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOffers;

public class FitnessFunction {

    private final SingleQuality quality;
    private final SingleAggregate aggregation;
    private final IOffers ioffers;
    private final double[] parameters;
    private final List<ConcreteConstraint> concreteConstraintsList;

    public FitnessFunction(
            SingleQuality quality,
            SingleAggregate aggregation,
            IOffers ioffers,
            double[] parameters,
            List<ConcreteConstraint> concreteConstraintsList) {
        this.quality = quality;
        this.aggregation = aggregation;
        this.ioffers = ioffers;
        this.parameters = parameters;
        this.concreteConstraintsList = concreteConstraintsList;
    }

    public void evaluate(Individual individual) {
        List<IOffer> offerList = Util.transformFilteredIndividual(individual, ioffers.getOfferSets());

        double qualityFitness = 0.0, aggregateFitness = 0.0, complexFitness = 0.0, simpleFitness = 0.0;

        // A null objective, aggregate or constraint list contributes zero to the sum.
        if (quality != null) {
            qualityFitness = quality.evaluateIOffer(offerList);
        }
        if (aggregation != null) {
            aggregateFitness = Util.calculateAggregate(offerList, aggregation);
        }
        if (concreteConstraintsList != null) {
            complexFitness = Util.calculateConstraints(offerList, concreteConstraintsList);
        }

        // With weights 0.1, 1, 75000, 1, a quality of 50, a met aggregate and 3 of 4 constraints
        // met give 5 + 1 + 56250 = 56256.
        double fitness = parameters[0] * qualityFitness;
        fitness += parameters[1] * aggregateFitness;
        fitness += parameters[2] * complexFitness;
        fitness += parameters[3] * simpleFitness;
        individual.setFitness(fitness);
    }

    /**
     * Unlike evaluate, this does not null-check quality and leaves the stored fitness untouched.
     */
    public double calculateScore(Individual individual) {
        List<IOffer> offerList = Util.transformFilteredIndividual(individual, ioffers.getOfferSets());
        return quality.evaluateIOffer(offerList);
    }
}
