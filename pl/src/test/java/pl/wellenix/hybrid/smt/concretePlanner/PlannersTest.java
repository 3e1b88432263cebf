/*
 * Tests the HP family of SMT concrete planners on SmallProblem, each starting from the
 * lowest-quality plan that meets everything. worst and assertImproves are public so the exchange
 * test can use them; findBetter wraps one run, search and stop. HP must reach the brute-force
 * optimum through strictly rising results under SUM and MAX, including an aggregate with a second,
 * conditional select. The return-one variant must give a single result. The no-quality variant
 * must keep the fixed gene. Binary search must stop within 2 × delta, with and without estimating.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import pl.wellenix.hybrid.SmallProblem;
import pl.wellenix.hybrid.exchange.Individual;

public class PlannersTest {

    /**
     * The gene positions of all three services, so nothing is held fixed.
     */
    private static final List<Integer> ALL = List.of(0, 1, 2);

    /** The plan of lowest quality that meets the constraints and the aggregate. */
    public static Individual worst(SmallProblem p) {
        Individual worst = null;
        for (int a = 0; a < SmallProblem.OFFERS; a++) {
            for (int b = 0; b < SmallProblem.OFFERS; b++) {
                for (int c = 0; c < SmallProblem.OFFERS; c++) {
                    int[] genes = {a, b, c};
                    // The strict < keeps the first of any plans with equal quality, in a, b, c
                    // order. worst stays null if no plan meets everything.
                    if (p.meetsAll(genes) && (worst == null || p.quality(genes) < worst.getScore())) {
                        worst = new Individual(genes, p.quality(genes));
                    }
                }
            }
        }
        return worst;
    }

    private static List<Individual> findBetter(ASMTConcretePlanner planner, Individual ind, List<Integer> free)
            throws IOException {
        // run() must come before findBetter. The finally clause stops the solver even when the
        // search throws.
        planner.run();
        try {
            return planner.findBetter(ind, free, 0);
        } finally {
            planner.forceStop();
        }
    }

    /** Each found plan meets everything, beats the start and carries its own quality. */
    public static void assertImproves(SmallProblem p, Individual start, List<Individual> found) {
        assertFalse(found.isEmpty());
        for (Individual ind : found) {
            assertTrue(p.meetsAll(ind.getGenes()), ind.toString());
            // Strictly greater: a plan merely equal to the start does not count as an improvement.
            assertTrue(ind.getScore() > start.getScore(), ind.toString());
            assertEquals(p.quality(ind.getGenes()), ind.getScore(), 1e-6);
        }
    }

    @Test
    public void hpFindsEveryImprovementUpToTheOptimum() throws IOException {
        for (String aggr : new String[]{"SUM", "MAX"}) {
            SmallProblem p = new SmallProblem(aggr);
            Individual start = worst(p);
            List<Individual> found = findBetter(new SMTConcretePlannerHP(p.services, p.wrapper()), start, ALL);
            assertImproves(p, start, found);
            // Each result must beat the one before, so the list rises strictly to the optimum.
            for (int i = 1; i < found.size(); i++) {
                assertTrue(found.get(i).getScore() > found.get(i - 1).getScore());
            }
            assertEquals(p.best(), found.get(found.size() - 1).getScore(), 1e-6, aggr);
        }
    }

    @Test
    public void aggregateHoldsWhenOnlySomeOfItsSelectsAre() throws IOException {
        // Lowers the aggregate limit to 60 and adds a second aggregate pair whose select,
        // o[2].i[2] > 60, a plan may or may not satisfy. The planner must still agree with rd's
        // brute-force check.
        SmallProblem p = new SmallProblem("SUM", "Alimit", "60", "Aselect2", "o[2].i[2] > 60", "Aform2", "o[2].i[2]");
        Individual start = worst(p);
        List<Individual> found = findBetter(new SMTConcretePlannerHP(p.services, p.wrapper()), start, ALL);
        assertImproves(p, start, found);
        assertEquals(p.best(), found.get(found.size() - 1).getScore(), 1e-6);
    }

    @Test
    public void returnOneGivesTheFirstImprovement() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        Individual start = worst(p);
        List<Individual> found = findBetter(new SMTConcretePlannerHPReturnOne(p.services, p.wrapper()), start, ALL);
        assertEquals(1, found.size());
        assertImproves(p, start, found);
    }

    @Test
    public void noQualityKeepsTheFixedGenesAndTheConstraints() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        Individual start = worst(p);
        List<Individual> found = findBetter(new SMTConcretePlannerHPnoQuality(p.services, p.wrapper()), start,
                List.of(1, 2));
        assertEquals(1, found.size());
        assertEquals(start.getGenes()[0], found.get(0).getGenes()[0]);
        // Only the concrete constraints are asserted, not the aggregate and not an improvement in
        // quality.
        assertTrue(p.meetsConstraints(found.get(0).getGenes()));
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    public void binSearchEndsWithinItsStoppingRule() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        Individual start = worst(p);
        double delta = 1.0;
        for (boolean estimate : new boolean[]{false, true}) {
            // a max of 1e8 gives bounds that Double.toString prints in exponent form
            for (double max : new double[]{estimate ? 100 : 1000, 1e8}) {
                // Lower bound 0 and upper bound max, with a stopping width of delta = 1.0.
                List<Individual> found = findBetter(new SMTConcretePlannerHPBinSearch(p.services, p.wrapper(),
                        0, max, delta, estimate), start, ALL);
                assertImproves(p, start, found);
                // the optimum lies in [lastFound, max], and the loop stops once (max - lastFound) / 2
                // or max - lastFound is within delta
                assertTrue(p.best() - found.get(found.size() - 1).getScore() <= 2 * delta, "estimate " + estimate);
            }
        }
    }
}
