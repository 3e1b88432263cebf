/*
 * Contract for altering an individual with a given probability.
 */
package pl.wellenix.concrete.ga.operators;

import pl.wellenix.concrete.ga.ga.Individual;

public abstract class IMutationOperator {

    public abstract Individual mutate(Individual ind, double Pm);

}
