/*
 * Tests the genetic operators and SimpleGA on hand-built individuals. The crossover and tournament
 * tests replay a Random with the same seed to predict each draw the operator makes, so they depend
 * on the order and bounds of those draws. The last test runs a whole search on two services whose
 * best plan is planted as the first generated individual, once with elitism and once without, and
 * compares what survives.
 */
package pl.wellenix.concrete.ga.operators;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import pl.wellenix.concrete.Offer;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.ga.ga.FitnessFunction;
import pl.wellenix.concrete.ga.ga.Gene;
import pl.wellenix.concrete.ga.ga.Individual;
import pl.wellenix.concrete.ga.ga.Parameters;
import pl.wellenix.concrete.ga.ga.RandomIndividualGenerator;
import pl.wellenix.concrete.ga.ga.SimpleGA;
import pl.wellenix.concrete.ga.test.OfferSet;
import pl.wellenix.concrete.ga.test.Offers;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

public class OperatorsTest {

    /**
     * Sets genes and fitness directly, without a fitness function, so selection can be tested on
     * chosen values.
     */
    private static Individual individual(double fitness, int... genes) {
        Individual ind = new Individual(genes.length);
        for (int i = 0; i < genes.length; i++) {
            ind.setGene(new Gene(genes[i]), i);
        }
        ind.setFitness(fitness);
        return ind;
    }

    private static int[] genes(Individual ind) {
        int[] genes = new int[ind.getLength()];
        for (int i = 0; i < genes.length; i++) {
            genes[i] = ind.getGene(i).getValue();
        }
        return genes;
    }

    @Test
    public void crossoverSwapsTheTailsAtTheCut() {
        Individual[] children = new Crossover(new Random(4)).crossover(
                individual(0, 0, 1, 2, 3, 4), individual(0, 10, 11, 12, 13, 14));
        // Replays the single cut the operator draws from the same seed. Genes before the cut stay
        // with their parent and the rest are swapped; with a cut of 2 the first child would be {0,
        // 1, 12, 13, 14}.
        int cut = new Random(4).nextInt(5);
        for (int i = 0; i < 5; i++) {
            assertEquals(i < cut ? i : 10 + i, genes(children[0])[i]);
            assertEquals(i < cut ? 10 + i : i, genes(children[1])[i]);
        }
    }

    @Test
    public void tournamentKeepsTheFitterOfTwoCopies() {
        // Fitness equals the array value and gene 0 holds the index, so each winner traces back to
        // the pair drawn. The repeated 1 covers a tie.
        double[] fitness = {3, 1, 4, 1, 5, 9};
        Individual[] population = new Individual[fitness.length];
        for (int i = 0; i < fitness.length; i++) {
            population[i] = individual(fitness[i], i);
        }
        Individual[] selected = new TournamentSelection(new Random(2)).select(population);
        Random draws = new Random(2);
        for (Individual winner : selected) {
            // Two draws per winner, in order: if they were 5 and 2, the winner must have fitness
            // max(9, 4) = 9.
            int a = draws.nextInt(fitness.length);
            int b = draws.nextInt(fitness.length);
            assertEquals(Math.max(fitness[a], fitness[b]), winner.getFitness());
            // The winner must be a copy, so later changes to it cannot alter the population.
            assertNotSame(population[a], winner);
            assertNotSame(population[b], winner);
        }
    }

    /** Two services of ten offers, offer j valued 10 * j; the first individual is the best, {9, 9}. */
    private static Individual runWithFullMutation(boolean elita) {
        List<IOfferSet> sets = new ArrayList<>();
        for (int k = 0; k < 2; k++) {
            List<IOffer> list = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                // Offer j has value 10 * j, so the largest plan value is 90 + 90 = 180 at {9, 9}.
                list.add(new Offer(j, k, new long[]{10 * j}, new double[0]));
            }
            sets.add(new OfferSet("s" + k, list));
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("Qaggr", "SUM");
        properties.put("Qselect1", "true");
        properties.put("Qform1", "o[0].i[0] + o[1].i[0]");
        Offers offers = new Offers(properties, sets);
        // One Random is shared by the generator and all operators, so the result depends on the
        // order of every draw.
        Random random = new Random(8);
        RandomIndividualGenerator generator = new RandomIndividualGenerator(random, offers) {
            private boolean first = true;

            @Override
            public Individual generate() {
                // Only the first call returns the planted best {9, 9}; every later call draws
                // randomly.
                if (first) {
                    first = false;
                    return individual(0, 9, 9);
                }
                return super.generate();
            }
        };
        // Weights {1, 0, 0, 0} with a null aggregate and null constraints make fitness equal the
        // quality sum alone.
        FitnessFunction fitness = new FitnessFunction(new ReadConstraintsFromMap(properties).getQuality(), null,
                offers, new double[]{1, 0, 0, 0}, null);
        // Each call builds a fresh Random(8), so only elita differs between the two runs and any
        // difference in the best comes from it.
        SimpleGA ga = new SimpleGA(generator, fitness, new Crossover(random), new Mutation(random, sets),
                new TournamentSelection(random), new Parameters(1.0, 0.9, 6, 20, elita, random));
        ga.run();
        return ga.getBest();
    }

    @Test
    public void elitismKeepsTheBestIndividualThroughFullMutation() {
        Individual best = runWithFullMutation(true);
        // With elitism the planted {9, 9} is expected to come out as the best, with fitness 180.
        assertArrayEquals(new int[]{9, 9}, genes(best));
        assertEquals(180, best.getFitness(), 1e-9);
        // without elitism the run ends with a full individual too, only not the kept one
        Individual lost = runWithFullMutation(false);
        assertEquals(2, lost.getLength());
        // Without elitism the planted best is expected to be lost, leaving a lower fitness.
        assertTrue(lost.getFitness() < 180);
    }
}
