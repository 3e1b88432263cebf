/*
 * Binary tournament selection: fills a new array of the same size by drawing two random members
 * with replacement and copying the fitter one into a fresh Individual.
 */
package pl.wellenix.concrete.ga.operators;

import java.util.Random;

import pl.wellenix.concrete.ga.ga.Individual;

public class TournamentSelection extends AbstractSelectionOperator {

    public TournamentSelection(Random random) {
        super.setRandom(random);
        // Here higher fitness wins; minimization needs a later setMinimization(true).
        super.setMinimization(false);
    }

    @Override
    public Individual[] select(Individual[] population) {

        int size = population.length;
        Individual[] noweOsobniki = new Individual[size];

        for (int i = 0; i < size; i++) {

            // The two draws may hit the same index, so a member can face itself.
            int strzal = getRandom().nextInt(size);
            int strzal2 = getRandom().nextInt(size);
            noweOsobniki[i] = new Individual();

            if (!isMinimization()) {
                if (population[strzal].getFitness() > population[strzal2].getFitness()) {
                    noweOsobniki[i].copy(population[strzal]);
                } else {
                    noweOsobniki[i].copy(population[strzal2]);
                }
            } else {
                if (population[strzal].getFitness() < population[strzal2].getFitness()) {
                    noweOsobniki[i].copy(population[strzal]);
                } else {
                    noweOsobniki[i].copy(population[strzal2]);
                }
            }
        }
        return noweOsobniki;
    }

}
