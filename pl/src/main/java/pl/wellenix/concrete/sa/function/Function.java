/*
 * Abstract scoring contract: subclasses set a fitness on the given individual, and the class
 * stores the variable count for callers.
 */
package pl.wellenix.concrete.sa.function;

import pl.wellenix.concrete.sa.individual.SAIndividual;

public abstract class Function {
    private final int numberOfVariables;

    public Function(int numberOfVariables){
        this.numberOfVariables = numberOfVariables;
    }
    
    public abstract void evalFunction(SAIndividual sAIndividual);

    public int getNumberOfVariables() {
        return numberOfVariables;
    }
    
    
}
