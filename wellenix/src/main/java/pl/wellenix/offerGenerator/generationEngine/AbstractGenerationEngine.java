/*
 * Base for the value generators that fill offers. It holds the integer and real ranges plus a
 * Random source, and each subclass decides how generateInt and generateDouble draw within those
 * bounds.
 */
package pl.wellenix.offerGenerator.generationEngine;

import java.io.Serializable;
import java.util.Random;

public abstract class AbstractGenerationEngine implements Serializable{
    
    
    /**
     * These defaults never survive, because the only constructor assigns every bound.
     */
    private int maxInt = 100;
    private int minInt = 0;
    
    private double maxDouble = 100.0;
    private double minDouble = 0.0;
    
    private Random random;

    public AbstractGenerationEngine ( int minInt, int maxInt, double minDouble, double maxDouble, Random random)
    {
        this.minInt = minInt;
        this.maxInt = maxInt;
        this.minDouble = minDouble;
        this.maxDouble = maxDouble;
        this.random = random;
 
    }  
    
    public abstract int generateInt(); 
    public abstract double generateDouble(); 

    public int getMaxInt() {
        return maxInt;
    }

    public int getMinInt() {
        return minInt;
    }

    public double getMaxDouble() {
        return maxDouble;
    }

    public double getMinDouble() {
        return minDouble;
    }


    /**
     * DeterministicGenerationEngine passes null here, so this returns null for that subclass.
     */
    public Random getRandom() {
        return random;
    }
}
