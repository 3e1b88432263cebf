/*
 * Checks that the EBSDT planner, bisecting the quality range 0 to 100 with delta 1, finds a
 * maximum. That maximum must not exceed the brute-force best and must lie at most 2 × delta below
 * it, both without and with a solver timeout.
 */
package pl.wellenix.concrete.smt.concretePlanner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import pl.wellenix.concrete.smt.common.utils.CSVResult;
import pl.wellenix.hybrid.SmallProblem;

public class SMTConcretePlannerEBSDTTest {

    @Test
    public void bisectsToWithinTwiceDeltaOfTheOptimum() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        double best = p.best();
        double delta = 1.0;
        // 0: no -T option; 60: Z3 runs with -T:60
        for (int timeout : new int[]{0, 60}) {
            CSVResult csv = new CSVResult();
            // A new planner and a new CSVResult are made for each timeout, so results from the
            // first run never leak into the second.
            SMTConcretePlannerEBSDT planner = new SMTConcretePlannerEBSDT(p.services, p.wrapper(), timeout, csv, 0, 100, delta);
            planner.run();
            planner.forceStop();
            assertTrue(csv.maxFound);
            // The 1e-6 allows rounding above the best; below it, the gap may be at most 2 × 1.0 =
            // 2.0.
            assertTrue(csv.quality <= best + 1e-6 && best - csv.quality <= 2 * delta, "quality " + csv.quality + ", best " + best);
            assertTrue(csv.iterations > 0);
        }
    }
}
