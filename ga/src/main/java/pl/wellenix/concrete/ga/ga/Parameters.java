/*
 * Holds mutable GA settings read by SimpleGA and passed to the operators and the individual
 * generator. In Application's wiring, every random draw comes from the one Random held here.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.Random;

public class Parameters {

    /**
     * Passed as the rate to Mutation.mutate for each individual in every generation.
     */
    private double mutationRate;
    /**
     * An individual enters crossover when a nextDouble draw is at most this value, so 0.95 sends
     * about 95 percent of the population.
     */
    private double crossoverRate;
    /**
     * SimpleGA reads this to size its array and again in every loop, so it must not change once a
     * SimpleGA exists.
     */
    private int populationSize;
    /**
     * Counts generations after the initial one; the loop runs from 1 to this value inclusive.
     */
    private int iterationNumber;
    /**
     * Turns on elitism, which carries the best individual into slot 0 of the next generation
     * unchanged.
     */
    private boolean elita;
    private Random random;

    public Parameters() {
        this.mutationRate = 0.005;
        this.crossoverRate = 0.95;
        this.populationSize = 500;
        this.iterationNumber = 100;
        this.elita = true;
        this.random = new Random();
    }

    public Parameters(double mutationRate, double crossoverRate, int populationSize, int iterationNumber, boolean elita, Random random) {
        this.mutationRate = mutationRate;
        this.crossoverRate = crossoverRate;
        this.populationSize = populationSize;
        this.iterationNumber = iterationNumber;
        this.elita = elita;
        this.random = random;
    }

    public double getMutationRate() {
        return mutationRate;
    }

    public void setMutationRate(double mutationRate) {
        this.mutationRate = mutationRate;
    }

    public double getCrossoverRate() {
        return crossoverRate;
    }

    public void setCrossoverRate(double crossoverRate) {
        this.crossoverRate = crossoverRate;
    }

    public int getPopulationSize() {
        return populationSize;
    }

    public void setPopulationSize(int populationSize) {
        this.populationSize = populationSize;
    }

    public int getIterationNumber() {
        return iterationNumber;
    }

    public void setIterationNumber(int iterationNumber) {
        this.iterationNumber = iterationNumber;
    }

    public boolean isElita() {
        return elita;
    }

    public void setElita(boolean elita) {
        this.elita = elita;
    }

    public Random getRandom() {
        return random;
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    @Override
    public String toString() {
        return "Parameters{" + "mutationRate=" + mutationRate + ", crossoverRate=" + crossoverRate + ", populationSize=" + populationSize + ", iterationNumber=" + iterationNumber + ", elita=" + elita + ", random=" + random + '}';
    }

}
