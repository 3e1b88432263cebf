/*
 * Single-point crossover: picks one cut point and builds two new individuals, each taking the
 * genes before the cut from one parent and the rest from the other.
 */
package pl.wellenix.concrete.ga.operators;

import java.util.Random;

import pl.wellenix.concrete.ga.ga.Individual;

public class Crossover implements ICrossoverOperator {

    private final Random rand;

    public Crossover(Random rand) {
        this.rand = rand;
    }

    @Override
    public Individual[] crossover(Individual individualOne, Individual individualTwo) {    
        
        int dlugosc = individualOne.getLength();
        Individual[] tab = new Individual[2];
                
        tab[0] = new Individual(dlugosc);
        tab[1] = new Individual(dlugosc);
        
        // The cut lies in 0 to length-1; at 0 the first child takes every gene from individualTwo
        // and the second every gene from individualOne. Length comes from individualOne, so
        // individualTwo must be at least as long.
        int punkt = rand.nextInt(dlugosc);
        
        for (int i = 0; i < punkt; i++)
            tab[0].setGene(individualOne.getGene(i), i);
        
        for (int i = punkt; i < dlugosc; i++)
            tab[0].setGene(individualTwo.getGene(i), i); 
        
        for (int i = 0; i < punkt; i++)
            tab[1].setGene(individualTwo.getGene(i), i);
        
        for (int i = punkt; i < dlugosc; i++)
            tab[1].setGene(individualOne.getGene(i), i);
        
        return tab;     
    }
    
}
