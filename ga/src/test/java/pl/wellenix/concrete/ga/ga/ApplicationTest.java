/*
 * Drives the genetic module end to end on a small fixed instance: three services of five offers
 * each, two integer values per offer, with the quality formula and constraints given as property
 * strings. One test compares the module's answer with an exhaustive search over all 125 plans, one
 * checks the unconstrained optimum, and one expects NoSolutionException for a constraint no offer
 * can meet. Each run uses a seeded Random so the outcome repeats.
 */
package pl.wellenix.concrete.ga.ga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

import pl.wellenix.concrete.Offer;
import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.ga.test.OfferSet;
import pl.wellenix.concrete.ga.test.Offers;

import wellenix.common.concrete.IConreteResult;
import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.NoSolutionException;
import wellenix.common.module.IModule;

public class ApplicationTest {

    /** Three services of five offers; value n of offer j of service k is ints[k][n][j]. */
    private static final long[][][] INTS = {
        {{5, 1, 9, 3, 7}, {2, 8, 4, 6, 0}},
        {{4, 6, 2, 8, 0}, {3, 1, 9, 5, 7}},
        {{1, 2, 3, 4, 5}, {6, 2, 8, 4, 0}}
    };

    static Offers offers(Map<String, String> properties) {
        List<IOfferSet> sets = new ArrayList<>();
        for (int k = 0; k < INTS.length; k++) {
            List<IOffer> list = new ArrayList<>();
            for (int j = 0; j < INTS[k][0].length; j++) {
                // Offer id j and service id k match the list positions, which the module relies
                // on: gene i is looked up by service id i and then used as a position in that
                // set's list.
                list.add(new Offer(j, k, new long[]{INTS[k][0][j], INTS[k][1][j]}, new double[0]));
            }
            sets.add(new OfferSet("s" + k, list));
        }
        return new Offers(properties, sets);
    }

    private static Map<String, String> properties(String cc1) {
        Map<String, String> properties = new HashMap<>();
        properties.put("cc1", cc1);
        properties.put("cc2", "o[1].i[1] + o[2].i[1] <= 10");
        properties.put("Qaggr", "SUM");
        properties.put("Qselect1", "true");
        properties.put("Qform1", "o[0].i[1] + o[1].i[1] + o[2].i[1]");
        return properties;
    }

    /**
     * Each gene is used as a position in service k's offer list; with these offers a position
     * equals the offer id.
     */
    private static List<IOffer> plan(Offers offers, int... genes) {
        List<IOffer> plan = new ArrayList<>();
        for (int k = 0; k < genes.length; k++) {
            plan.add(offers.getOfferSets().get(k).getOffers().get(genes[k]));
        }
        return plan;
    }

    /**
     * True only if every constraint holds; with no constraints it returns true.
     */
    private static boolean meets(ReadConstraintsFromMap rd, List<IOffer> plan) {
        for (ConcreteConstraint cc : rd.getConstraints()) {
            if (!cc.check(plan, 0)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void moduleFindsTheBestPlanMeetingTheConstraints() throws NoSolutionException {
        // Read as written, the best plan takes offer 1 of service 0 (i[0] 1, i[1] 8) with offers
        // of services 1 and 2 whose i[1] values sum to at most 10; the largest such sum is 9, so
        // the optimum is 17.
        Offers offers = offers(properties("o[0].i[0] < o[1].i[0]"));
        ReadConstraintsFromMap rd = new ReadConstraintsFromMap(offers.getProperties());
        // Stays -1 if no plan meets the constraints, which would make the final assertion fail.
        double best = -1;
        for (int a = 0; a < 5; a++) {
            for (int b = 0; b < 5; b++) {
                for (int c = 0; c < 5; c++) {
                    List<IOffer> plan = plan(offers, a, b, c);
                    if (meets(rd, plan)) {
                        best = Math.max(best, rd.getQuality().evaluateIOffer(plan));
                    }
                }
            }
        }

        Application ga = new Application(new Parameters(0.05, 0.9, 30, 40, true, new Random(1)), offers);
        IModule module = ga;
        module.run();
        IConreteResult result = ga;
        // getResult holds one offer position per service, in service order.
        List<IOffer> plan = plan(offers, result.getResult());
        assertTrue(meets(rd, plan));
        assertEquals(rd.getQuality().evaluateIOffer(plan), result.getQuality(), 1e-9);
        // The seeded run must reach the exhaustive optimum, not merely a feasible plan.
        assertEquals(best, result.getQuality(), 1e-9);
        assertEquals(0, result.getSmtTime());
    }

    @Test
    public void withoutConstraintsTheBestOfAllPlansIsFound() throws NoSolutionException {
        Map<String, String> properties = properties("true");
        // Both constraints are dropped, so the cc1 text passed above never matters and only
        // quality decides.
        properties.remove("cc1");
        properties.remove("cc2");
        Application ga = new Application(new Parameters(0.05, 0.9, 30, 40, true, new Random(1)), offers(properties));
        ga.run();
        // 8 + 9 + 8
        assertEquals(25, ga.getQuality(), 1e-9);
    }

    @Test
    public void unmetConstraintEndsInNoSolution() {
        // Service 0's i[0] values reach at most 9, so no plan meets this constraint and run throws
        // after the search.
        Application ga = new Application(new Parameters(0.05, 0.9, 10, 5, true, new Random(1)),
                offers(properties("o[0].i[0] > 100")));
        assertThrows(NoSolutionException.class, ga::run);
    }
}
