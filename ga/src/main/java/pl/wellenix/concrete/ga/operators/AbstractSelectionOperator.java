/*
 * Base for selection operators: it holds the random source and the optimisation direction that a
 * subclass reads in select to build a new population from the given one.
 */
package pl.wellenix.concrete.ga.operators;

import java.util.Random;

import pl.wellenix.concrete.ga.ga.Individual;

public abstract class AbstractSelectionOperator {

    private Random random;
    /**
     * Defaults to minimization; a subclass constructor may switch it off, as TournamentSelection
     * does.
     */
    private boolean minimization = true;

    public Random getRandom() {
        return random;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    public boolean isMinimization() {
        return minimization;
    }

    public void setMinimization(boolean minimization) {
        this.minimization = minimization;
    }

    public abstract Individual[] select(Individual[] population);

}
