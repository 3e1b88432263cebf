package pl.wellenix.hybrid.initialPopulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.hybrid.SmallProblem;
import pl.wellenix.hybrid.exchange.Individual;

public class PopulationGeneratorsTest {

    @TempDir
    Path dir;

    @Test
    public void generatorsGiveDistinctIndividualsMeetingTheConstraints() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        ISmtPopulationGenerator[] generators = {
            new SimpleSmtPopGen(p.services, p.wrapper()),
            new SimpleSmtPopGenAssert(p.offers(dir).getOfferSets(), p.wrapper())
        };
        for (ISmtPopulationGenerator generator : generators) {
            generator.run();
            List<Individual> population = generator.generatePopulation(6);
            generator.forceStop();
            assertEquals(6, population.size());
            Set<String> distinct = new HashSet<>();
            for (Individual ind : population) {
                assertTrue(p.meetsConstraints(ind.getGenes()), generator + ": " + ind);
                distinct.add(Arrays.toString(ind.getGenes()));
            }
            assertEquals(6, distinct.size(), generator.toString());
        }
    }
}
