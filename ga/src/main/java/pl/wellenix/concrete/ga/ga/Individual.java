/*
 * Represents a candidate plan as a fixed-length array of genes, one per offer set, together with
 * the fitness last stored by FitnessFunction. copy makes a deep copy, including fresh Gene
 * objects, so the GA can overwrite population slots without genes being shared between
 * individuals. Ordering compares fitness only, lower first.
 */
package pl.wellenix.concrete.ga.ga;

import java.io.Serializable;

public class Individual implements Serializable, Comparable<Individual> {

    private int length;
    private Gene[] gens;
    private double fitness;

    /**
     * Leaves gens null, so the object is usable only as a target for copy.
     */
    public Individual() {
    }

    public Individual(int lenght) {
        this.length = lenght;
        this.gens = new Gene[length];
    }

    /**
     * Every gene of the source must be non-null, since Gene.copy throws on null.
     */
    public void copy(Individual individual) {
        if (individual == null) {
            throw new RuntimeException("parametr null w copy(Individual individual)");
        }
        this.length = individual.getLength();
        this.fitness = individual.getFitness();
        this.gens = new Gene[individual.getLength()];
        for (int i = 0; i < this.getLength(); i++) {
            this.gens[i] = new Gene();
            this.gens[i].copy(individual.gens[i]);
        }
    }

    public void setGene(Gene gene, int index) {
        gens[index] = gene;
    }

    public Gene getGene(int index) {
        return gens[index];
    }

    public int getLength() {
        return length;
    }

    public double getFitness() {
        return fitness;
    }

    public void setFitness(double fitness) {
        this.fitness = fitness;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Individual{" + "length=" + length + ", gens=");

        for (int i = 0; i < this.gens.length; i++) {
            sb.append(this.gens[i]);
        }
        sb.append(", fitness=" + fitness + "}");
        return sb.toString();
    }

    /**
     * Equal fitnesses compare as 0, and a NaN fitness compares as 0 with anything because both
     * tests are false.
     */
    @Override
    public int compareTo(Individual ind) {
        if (this.getFitness() < ind.getFitness()) {
            return -1;
        } else if (this.getFitness() > ind.getFitness()) {
            return 1;
        } else {
            return 0;
        }

    }
}
