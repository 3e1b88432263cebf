/*
 * Random-reset mutation: each gene position is independently redrawn, with the given probability,
 * to an offer index valid for that position's offer set, changing the passed individual in place.
 */
package pl.wellenix.concrete.ga.operators;

import java.util.List;
import java.util.Random;

import pl.wellenix.concrete.ga.ga.Individual;

import wellenix.common.concrete.IOfferSet;

public class Mutation {

    private final Random rand;
    private final List<IOfferSet> offers;

    
    public Mutation(Random rand, List<IOfferSet> offers) {
        this.rand = rand;
        this.offers = offers;
    }

    public Individual mutate(Individual osobnik, double probability) {                      
        
        for (int i = 0; i < osobnik.getLength(); i++)
        {
            if (rand.nextDouble() <= probability)
            {
                // Gene i indexes offer set i, so offers needs at least getLength() entries; an
                // empty set makes nextInt throw.
                int wartosc = rand.nextInt(offers.get(i).getOffers().size());
                osobnik.getGene(i).setValue(wartosc);
            }
        }        
        return osobnik;        
    }

}
