/*
 * Runs both SMT population generators on SmallProblem plus a fourth service that no expression
 * names. Each generator must return six distinct individuals. Their first three genes must point
 * at real offers and meet the concrete constraints, and the fourth gene must be -1. One generator
 * is built from the in-memory service list, the other from the offer sets read back through the
 * files offers(dir) writes.
 */
package pl.wellenix.hybrid.initialPopulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.hybrid.SmallProblem;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.offerGenerator.generationEngine.SteadyGenerationEngine;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

public class PopulationGeneratorsTest {

    @TempDir
    Path dir;

    @Test
    public void generatorsGiveDistinctIndividualsMeetingTheConstraints() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        // A fourth service that no expression names: the model holds no offer for it.
        Random random = new Random(7);
        ServiceOffers unnamed = new ServiceOffers("s3", 3, new SteadyGenerationEngine(0, 100, 0, 100, random));
        unnamed.generate(random, SmallProblem.OFFERS);
        // Added to the public list before the generators and offers(dir) are created, so both see
        // four services.
        p.services.add(unnamed);
        ISmtPopulationGenerator[] generators = {
            new SimpleSmtPopGen(p.services, p.wrapper()),
            new SimpleSmtPopGenAssert(p.offers(dir).getOfferSets(), p.wrapper())
        };
        for (ISmtPopulationGenerator generator : generators) {
            generator.run();
            List<Individual> population = generator.generatePopulation(6);
            // The solver is stopped right after generating, before the checks.
            generator.forceStop();
            assertEquals(6, population.size());
            Set<String> distinct = new HashSet<>();
            for (Individual ind : population) {
                int[] genes = ind.getGenes();
                assertEquals(-1, genes[3], generator + ": " + ind);
                for (int k = 0; k < SmallProblem.SERVICES; k++) {
                    assertNotNull(p.services.get(k).getOffer(genes[k]), generator + ": " + ind);
                }
                // The copy drops gene 3, whose -1 would be looked up as an offer index of the
                // fourth service inside meetsConstraints.
                assertTrue(p.meetsConstraints(Arrays.copyOf(genes, SmallProblem.SERVICES)), generator + ": " + ind);
                // Distinctness is judged on the whole gene array, including the -1.
                distinct.add(Arrays.toString(ind.getGenes()));
            }
            assertEquals(6, distinct.size(), generator.toString());
        }
    }
}
