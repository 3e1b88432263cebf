/*
 * Builds individuals whose gene j is a uniform random index into offer set j, so every gene is a
 * valid offer position. Each offer set must be non-empty, because nextInt throws on a zero bound.
 */
package pl.wellenix.concrete.ga.ga;

import java.util.Random;

import wellenix.common.concrete.IOffers;

public class RandomIndividualGenerator {

    private final int length;
    private final Random random;
    private final IOffers ioffers;

    public RandomIndividualGenerator(Random random, IOffers ioffers) {
        this.random = random;
        this.ioffers = ioffers;
        length = ioffers.getOfferSets().size();
    }

    public Individual generate() {
        Individual ind = new Individual(length);
        for (int j = 0; j < length; j++) {
            int wartosc = random.nextInt(ioffers.getOfferSets().get(j).getOffers().size());
            ind.setGene(new Gene(wartosc), j);
        }
        return ind;
    }
}
