/*
 * Runs a genetic algorithm that picks one offer index per offer set and exposes the chosen indices
 * and a quality score as a module result. run builds an Experiment from the offers' properties,
 * wires crossover, mutation, tournament selection and a weighted FitnessFunction into SimpleGA,
 * and runs it. It then copies each gene of the best individual into the result array and checks
 * that individual against the aggregate and complex constraints. The GA reference is volatile, so
 * a stop request from another thread sees the instance that run created.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.List;

import pl.wellenix.concrete.ga.operators.AbstractSelectionOperator;
import pl.wellenix.concrete.ga.operators.Crossover;
import pl.wellenix.concrete.ga.operators.Mutation;
import pl.wellenix.concrete.ga.operators.TournamentSelection;
import pl.wellenix.concrete.ga.test.Input;

import wellenix.common.concrete.IConreteResult;
import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOffers;
import wellenix.common.concrete.NoSolutionException;
import wellenix.common.module.IModule;

public class Application implements IConreteResult, IModule {

    /**
     * One offer index per offer set, sized from the offer-set count at construction; it holds
     * zeros until run fills it near the end.
     */
    private final int[] wynik;
    private final Parameters parameters;
    private volatile SimpleGA instance;
    private final IOffers ioffers;
    /**
     * Stays -1 until the GA finishes; it is set before the feasibility check, so it holds a value
     * even when run throws.
     */
    private double quality = -1;

    public Application(Parameters parameters, IOffers ioffers) {
        this.parameters = parameters;
        this.ioffers = ioffers;
        this.wynik = new int[ioffers.getOfferSets().size()];
    }

    @Override
    public void run() throws NoSolutionException {
        Experiment exp = new Experiment(ioffers);

        Crossover crossover = new Crossover(parameters.getRandom());
        Mutation mutation = new Mutation(
                parameters.getRandom(), ioffers.getOfferSets());
        AbstractSelectionOperator selection = new TournamentSelection(
                parameters.getRandom());

        // weights: quality, aggregate, complex constraints, simple constraints
        double[] par = {0.1, 1, 75000, 1};
        // The weights apply in order to quality, aggregate, complex constraints and simple
        // constraints, so the complex-constraint fraction is weighted 75000 against quality's 0.1.
        FitnessFunction fitnessFunction = new FitnessFunction(
                exp.getQuality(),
                exp.getAggregation(),
                ioffers,
                par,
                exp.getComplexConstraintsSet());

        RandomIndividualGenerator randomIndividualGenerator
                = new RandomIndividualGenerator(parameters.getRandom(), ioffers);

        instance = new SimpleGA(
                randomIndividualGenerator,
                fitnessFunction,
                crossover,
                mutation,
                selection,
                parameters);
        // Blocks until every iteration finishes or the stop flag is set.
        instance.run();

        Individual best = instance.getBest();
        // This is the raw quality score alone, not the weighted fitness used during the search.
        quality = fitnessFunction.calculateScore(best);

        for (int i = 0; i < wynik.length; i++) {
            wynik[i] = best.getGene(i).getValue();
        }
        // A best individual that breaks a constraint still leaves its genes in wynik, but run
        // reports the failure by throwing.
        if (!checkSolution(exp, best)) {
            throw new NoSolutionException("brak planu konkretnego");
        }
    }

    /**
     * A score below 0.99999 counts as failing, so the aggregate must hold and every complex
     * constraint must pass; for example 4 of 5 passing gives 0.8 and fails. A null aggregate or
     * constraint list skips that check.
     */
    private boolean checkSolution(Experiment exp, Individual best) {
        List<IOffer> offerList = Util.transformFilteredIndividual(best, ioffers.getOfferSets());
        if (exp.getAggregation() != null) {
            if (Util.calculateAggregate(
                    offerList, exp.getAggregation()) < 0.99999) {
                return false;
            }
        }
        if (exp.getComplexConstraintsSet() != null) {
            if (Util.calculateConstraints(
                    offerList, exp.getComplexConstraintsSet()) < 0.99999) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs with the default Parameters and the test Input's offers, printing the quality or the
     * exception.
     */
    public static void main(String[] args) {
        Parameters parameters = new Parameters();
        Input input = new Input();

        Application se = new Application(parameters, input.getOffers());
        try {
            se.run();
            System.out.println(se.getQuality());
        } catch (NoSolutionException ex) {
            System.out.println(ex);
        }
    }

    @Override
    public int[] getResult() {
        return wynik;
    }

    @Override
    public void stopModule() {
        // Takes effect at the next generation boundary in SimpleGA.run; before run there is
        // nothing to stop.
        if (instance != null) {
            instance.setStop(true);
        }
    }

    @Override
    public double getQuality() {
        return quality;
    }

}
