/*
 * Checks that SimpleHybridExchange, backed by a running HP planner, frees only the genes it
 * should. Starting from the worst valid plan, each call must return improving plans that differ
 * from the start only where allowed. The cases are one random gene, an explicit list, a list
 * padded with random genes, and counts above the plan's three genes, where the last result must be
 * the brute-force optimum.
 */
package pl.wellenix.hybrid.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import pl.wellenix.hybrid.SmallProblem;
import pl.wellenix.hybrid.smt.concretePlanner.PlannersTest;
import pl.wellenix.hybrid.smt.concretePlanner.SMTConcretePlannerHP;

public class SimpleHybridExchangeTest {

    /**
     * Collects the positions where the two gene arrays differ; to must have at least
     * from.getSize() genes.
     */
    private static List<Integer> changed(Individual from, Individual to) {
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < from.getSize(); i++) {
            if (from.getGenes()[i] != to.getGenes()[i]) {
                changed.add(i);
            }
        }
        return changed;
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    public void eachFormFreesOnlyItsGenes() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        Individual start = PlannersTest.worst(p);
        SMTConcretePlannerHP planner = new SMTConcretePlannerHP(p.services, p.wrapper());
        planner.run();
        SimpleHybridExchange exchange = new SimpleHybridExchange(planner, 3);
        try {
            // One gene freed at random, so each result may differ from the start in at most one
            // position.
            List<Individual> random = exchange.getIndividuals(start, 1, 0);
            PlannersTest.assertImproves(p, start, random);
            for (Individual ind : random) {
                assertTrue(changed(start, ind).size() <= 1, ind.toString());
            }

            List<Individual> listed = exchange.getIndividuals(start, List.of(2), 0);
            PlannersTest.assertImproves(p, start, listed);
            for (Individual ind : listed) {
                assertTrue(List.of(2).containsAll(changed(start, ind)), ind.toString());
            }

            // gene 2 and one more at random
            List<Individual> padded = exchange.getIndividuals(start, List.of(2), 2, 0);
            PlannersTest.assertImproves(p, start, padded);
            List<Integer> union = new ArrayList<>();
            for (Individual ind : padded) {
                for (int g : changed(start, ind)) {
                    if (!union.contains(g)) {
                        union.add(g);
                    }
                }
            }
            // The union is taken over all results, so every padded result must stay within the
            // same two genes: gene 2 plus one other.
            assertTrue(union.size() <= 2, union.toString());

            // more genes than the plan has: all of them are freed
            for (List<Individual> all : List.of(exchange.getIndividuals(start, 5, 0),
                    exchange.getIndividuals(start, List.of(2), 5, 0))) {
                PlannersTest.assertImproves(p, start, all);
                // The last result must be the optimum, which holds only if results come in order
                // of improvement.
                assertEquals(p.best(), all.get(all.size() - 1).getScore(), 1e-6);
            }
        } finally {
            // Runs even when an assertion fails, so the solver is always stopped.
            planner.forceStop();
        }
    }
}
