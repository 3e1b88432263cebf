/*
 * Contract for combining two parent individuals into offspring.
 */
package pl.wellenix.concrete.ga.operators;

import pl.wellenix.concrete.ga.ga.Individual;

public interface ICrossoverOperator {

    public Individual[] crossover(Individual ind1, Individual ind2);

}
