/*
 * Runs the simulated-annealing Application on SmallProblem's offers and checks its plan and
 * reported quality against the problem's own evaluation. The offers are read back through files
 * written to a JUnit temporary directory. The first test keeps the constraints and checks that
 * they hold. The second removes the constraints and the aggregate, so the annealing's result can
 * be compared with the highest quality over all 512 plans.
 */
package pl.wellenix.concrete.sa.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.concrete.sa.algorithm.Parameters;
import pl.wellenix.hybrid.SmallProblem;

public class ApplicationTest {

    @TempDir
    Path dir;

    @Test
    public void seededAnnealingReturnsAPlanMeetingTheConstraintsWithItsQuality() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        Parameters parameters = new Parameters();
        // A fixed seed makes the run repeatable, so the assertions do not depend on chance.
        parameters.setSeed(7);
        parameters.setTemperatureDecreaseSchemaName("geometric");
        Application sa = new Application(parameters, p.offers(dir));
        sa.run();
        int[] plan = sa.getResult();
        assertEquals(SmallProblem.SERVICES, plan.length);
        assertTrue(p.meetsConstraints(plan));
        // The quality Application reports must equal the quality recomputed from its own plan,
        // within 1e-9.
        assertEquals(p.quality(plan), sa.getQuality(), 1e-9);
        assertTrue(sa.getSmtTime() >= 0);
    }

    @Test
    public void withoutConstraintsTheAnnealingReachesTheBestOfAllPlans() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        // Drops cc1, cc2 and every key starting with A, leaving only the Q keys. This must come
        // before offers(dir), which copies the map when it writes the properties file.
        p.properties.keySet().removeIf(k -> k.startsWith("cc") || k.startsWith("A"));
        Parameters parameters = new Parameters();
        parameters.setSeed(7);
        Application sa = new Application(parameters, p.offers(dir));
        sa.run();
        // Starts at -Double.MAX_VALUE so the first quality replaces it. The three loops try 8 × 8
        // × 8 = 512 plans.
        double best = -Double.MAX_VALUE;
        for (int a = 0; a < SmallProblem.OFFERS; a++) {
            for (int b = 0; b < SmallProblem.OFFERS; b++) {
                for (int c = 0; c < SmallProblem.OFFERS; c++) {
                    best = Math.max(best, p.quality(new int[]{a, b, c}));
                }
            }
        }
        assertEquals(best, sa.getQuality(), 1e-9);
    }
}
