/*
 * Scores an individual by mapping its indices to offers and adding three parts: the quality
 * evaluation, 1 or 0 from the aggregate check, and the share of complex constraints met. An
 * individual that meets less than 99% of those constraints gets -Double.MAX_VALUE instead. The
 * last quality value computed is kept for getQualityValue.
 */
package pl.wellenix.concrete.sa.function;

import java.util.List;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.SingleAggregate;
import pl.wellenix.concrete.constraints.SingleQuality;
import pl.wellenix.concrete.sa.individual.SAIndividual;
import pl.wellenix.concrete.sa.util.Util;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class FitnessFunction extends Function {

    private final SingleQuality quality;
    private final SingleAggregate aggregation;
    private final List<IOfferSet> serviceOffers;
    private final List<ConcreteConstraint> concreteConstraintsList;
    /**
     * Overwritten on every evaluation while quality is non-null, so it reflects the last
     * individual scored, not the best one.
     */
    private double qualityValue; 
    
    {
        qualityValue=-1; 
    }

    public FitnessFunction(int numberOfVariables, SingleQuality quality,
            SingleAggregate aggregation, List<IOfferSet> serviceOffers, List<ConcreteConstraint> concreteConstraintsList) {
        super(numberOfVariables);
        this.quality = quality;
        this.aggregation = aggregation;
        this.serviceOffers = serviceOffers;
        this.concreteConstraintsList = concreteConstraintsList;
    }

    @Override
    public void evalFunction(SAIndividual sAIndividual) {
        //transformuje indeks na rzeczywiste Oferty
        List<IOffer> offerList = Util.transformIndividual(sAIndividual, serviceOffers);

        double qualityFitness = 0;
        double aggregateFitness = 0;
        double complexFitness = 0;
        double simpleFitness = 0;
        boolean check = true;

        if (this.quality != null) {
            qualityFitness = quality.evaluateIOffer(offerList);
            this.qualityValue = qualityFitness;
        }

        if (this.aggregation != null) {
            aggregateFitness = calculateAggregate(offerList);
        }

        // A null list leaves complexFitness at 0, and the threshold below turns that into
        // -Double.MAX_VALUE.
        if (this.concreteConstraintsList != null) {
            complexFitness = calculateConstraints(offerList);
        }
        // Each part has weight 1.0, so a passed aggregate check and all constraints met add 2 to
        // the quality score.
        double fitness = 1.0 * qualityFitness;
        fitness += 1.0 * aggregateFitness;
        fitness += 1.0 * complexFitness;
        fitness += 1.0 * simpleFitness;

        if (check == false) {
            fitness *= 0.0;
        }
        // With four constraints and three met, complexFitness is 0.75, which is below 0.99, so the
        // summed fitness is discarded.
        if (complexFitness < 0.99) { 
            // niespelnione ograniczenia dyskwalifikuja rozwiazanie
            fitness = -Double.MAX_VALUE;
        }
        sAIndividual.setFitness(fitness);
    }

    private double calculateConstraints(List<IOffer> offers) {
        // An empty list has nothing to break, so every constraint counts as met.
        if (concreteConstraintsList.isEmpty()) {
            return 1.0;
        }
        int temp = 0;
        for (int i = 0; i < concreteConstraintsList.size(); i++) {
            if (concreteConstraintsList.get(i).check(offers, 0)) {
                temp++;
            }
        }
        // Gives the share of constraints whose check passes with second argument 0; for example, 2
        // of 5 gives 0.4.
        return temp / (1.0 * concreteConstraintsList.size());
    }

    private double calculateAggregate(List<IOffer> offers) {
        if (aggregation.check(offers, 0)) {
            return 1.0;
        } else {
            return 0.0;
        }
    }
    
    public double getQualityValue()
    {
        return this.qualityValue;
    }
}
