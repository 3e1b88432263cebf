/*
 * Runs a generational GA over a fixed-size population array: it generates and evaluates a
 * population, then in each generation selects, crosses, mutates, copies back and re-evaluates.
 * Population slots are long-lived objects overwritten through copy, while selection and mutation
 * work on a separate array. best holds the elite during the loop and the fittest final individual
 * after run. A volatile stop flag, checked once per generation, lets another thread end the loop.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.ga.operators.AbstractSelectionOperator;
import pl.wellenix.concrete.ga.operators.ICrossoverOperator;
import pl.wellenix.concrete.ga.operators.Mutation;

public class SimpleGA {

    private final RandomIndividualGenerator individualGenerator;
    private final ICrossoverOperator crossoverOperator;
    private final Mutation mutationOperator;
    private final AbstractSelectionOperator selectionOperator;
    private final FitnessFunction fitnessFunction;
    private final Parameters parameters;
    private final Individual population[];
    /**
     * A single object updated in place by copy, so the reference returned by getBest always
     * reflects the latest state.
     */
    private final Individual best;
    private volatile boolean stop = false;

    public SimpleGA(
            RandomIndividualGenerator individualGenerator,
            FitnessFunction fitnessFunction,
            ICrossoverOperator crossoverOperator,
            Mutation mutationOperator,
            AbstractSelectionOperator selectionOperator,
            Parameters parameters) {
        this.individualGenerator = individualGenerator;
        this.fitnessFunction = fitnessFunction;
        this.crossoverOperator = crossoverOperator;
        this.mutationOperator = mutationOperator;
        this.selectionOperator = selectionOperator;
        this.parameters = parameters;
        this.population = new Individual[this.parameters.getPopulationSize()];
        best = new Individual();
    }

    public void run() {
        createInitialPopulation();
        evaluate();
        for (int i = 1; i <= parameters.getIterationNumber(); i++) {
            if (stop) {
                break;
            }
            if (parameters.isElita()) {
                // Statistic.calculate returns a fresh copy of the fittest individual, which is
                // written into slot 0 and remembered in best.
                this.population[0].copy(Statistic.calculate(population));
                this.best.copy(population[0]);
            }
            // Selection must return at least populationSize individuals, because the loops below
            // index temp up to that size.
            Individual[] temp = selectionOperator.select(this.population);
            crossover(temp);
            mutate(temp);
            for (int k = 0; k < parameters.getPopulationSize(); k++) {
                this.population[k].copy(temp[k]);
            }
            // With elitism, slot 0 is overwritten with the stored best after crossover and
            // mutation, so the elite enters evaluation unchanged.
            if (parameters.isElita()) {
                this.population[0].copy(best);
            }
            this.evaluate();
        }
        // Recomputed from the last population even when the loop ends early on stop.
        this.best.copy(Statistic.calculate(population));
    }

    private void createInitialPopulation() {
        for (int i = 0; i < parameters.getPopulationSize(); i++) {
            this.population[i] = individualGenerator.generate();
        }
    }

    private void evaluate() {
        for (int i = 0; i < parameters.getPopulationSize(); i++) {
            fitnessFunction.evaluate(population[i]);
        }
    }

    /**
     * Splits individuals by crossoverRate into candidates and untouched copies, pairs the
     * candidates at random without replacement, and writes two children per pair. The result array
     * is therefore filled exactly: populationSize = passed + odd leftover + 2 × pairs.
     */
    private void crossover(Individual[] osobniki) {
        List<Individual> temp = new ArrayList<>();

        Individual[] result = new Individual[parameters.getPopulationSize()];
        int index = 0;

        for (int i = 0; i < parameters.getPopulationSize(); i++) {
            double rand = parameters.getRandom().nextDouble();
            if (rand <= parameters.getCrossoverRate()) {
                temp.add(osobniki[i]);
            } else {
                result[index] = new Individual();
                result[index].copy(osobniki[i]);
                index++;
            }
        }
        // An odd candidate count leaves one individual without a partner, and the last one is
        // copied through unchanged. For example, 7 candidates give one pass-through and 3 pairs,
        // or 6 children.
        if (temp.size() % 2 != 0) {
            result[index] = new Individual();
            result[index].copy(temp.remove(temp.size() - 1));
            index++;
        }
        int liczba = temp.size() / 2;
        for (int i = 0; i < liczba; i++) {
            // The first remove shrinks the list, so the second draw uses the new size and never
            // picks the same individual twice.
            Individual remove1 = temp.remove(parameters.getRandom().nextInt(temp.size()));
            Individual remove2 = temp.remove(parameters.getRandom().nextInt(temp.size()));
            Individual[] dzieci = crossoverOperator.crossover(remove1, remove2);
            // Children are copied into fresh individuals, so result shares no objects with the
            // operator's output.
            result[index] = new Individual();
            result[index].copy(dzieci[0]);
            index++;
            result[index] = new Individual();
            result[index].copy(dzieci[1]);
            index++;
        }
        // Copies into the existing objects in osobniki rather than replacing references, so those
        // entries must be non-null.
        for (int i = 0; i < parameters.getPopulationSize(); i++) {
            osobniki[i].copy(result[i]);
        }
    }

    private void mutate(Individual[] osobniki) {
        for (int i = 0; i < parameters.getPopulationSize(); i++) {
            // The returned individual replaces the reference in the array, so Mutation may return
            // either a new object or the same one.
            osobniki[i] = mutationOperator.mutate(osobniki[i], parameters.getMutationRate());
        }
    }

    public Individual getBest() {
        return best;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

}
