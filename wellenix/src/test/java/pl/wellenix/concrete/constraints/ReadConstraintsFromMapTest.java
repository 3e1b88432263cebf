/*
 * Checks that ReadConstraintsFromMap builds concrete constraints, a quality and an optional
 * aggregate from a properties map, and then evaluates them on small offer lists. The formulas
 * address offers by list position, o[k], and ints by index, i[n]. The first test reads a full map
 * with no aggregate. The second shows that each numbered Qselect/Qform or Aselect/Aform pair ends
 * at the first missing key, and that the aggregate is compared with Alimit.
 */
package pl.wellenix.concrete.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pl.wellenix.concrete.Offer;

import wellenix.common.concrete.IOffer;

public class ReadConstraintsFromMapTest {

    /** Offer k has int values {first, second}. */
    static List<IOffer> offers(long[]... ints) {
        // Only i[0] and i[1] are read by the formulas here, so the single double 0.5 * k never
        // matters.
        List<IOffer> list = new ArrayList<>();
        for (int k = 0; k < ints.length; k++) {
            list.add(new Offer(0, k, ints[k], new double[]{0.5 * k}));
        }
        return list;
    }

    /**
     * The keys go in out of order, and a HashMap keeps no order anyway, so the reader has to find
     * each pair by its number. The three cc constraints ask for the second ints to rise from offer
     * to offer.
     */
    private static Map<String, String> mapLikeMain() {
        Map<String, String> properties = new HashMap<>();
        properties.put("Qselect1", "true");
        properties.put("Qselect3", "false");
        properties.put("Qselect4", "true");
        properties.put("Qselect2", "false");
        properties.put("Qform1", "o[0].i[0] + o[0].i[1]");
        properties.put("Qform3", "o[2].i[0] + o[2].i[1]");
        properties.put("Qform2", "o[1].i[0] + o[1].i[1]");
        properties.put("Qform4", "o[3].i[0] + o[3].i[1]");
        properties.put("Qaggr", "SUM");
        properties.put("cc1", "o[0].i[1] < o[1].i[1]");
        properties.put("cc2", "o[1].i[1] < o[2].i[1]");
        properties.put("cc3", "o[2].i[1] < o[3].i[1]");
        return properties;
    }

    /**
     * Counts the constraints whose check holds for the list, always called with 0 as the second
     * argument.
     */
    private static int satisfied(List<ConcreteConstraint> constraints, List<IOffer> offers) {
        int n = 0;
        for (ConcreteConstraint cc : constraints) {
            if (cc.check(offers, 0)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void readsMapAndEvaluatesConstraintsAndQuality() {
        ReadConstraintsFromMap rd = new ReadConstraintsFromMap(mapLikeMain());

        // With no A keys the aggregate is null; four select entries match the four Qselect/Qform
        // pairs.
        assertEquals(3, rd.getConstraints().size());
        assertEquals(4, rd.getQuality().getSelectList().size());
        assertEquals(AggregationFunction.SUM, rd.getQuality().getFun());
        assertNull(rd.getAggregate());

        List<IOffer> good = offers(new long[]{1, 2}, new long[]{10, 3}, new long[]{100, 4}, new long[]{1000, 5});
        // The second ints 2 < 3 < 4 < 5 meet all three constraints; the quality sums the selected
        // pairs, (1 + 2) + (1000 + 5) = 1008.
        assertEquals(3, satisfied(rd.getConstraints(), good));
        // only the first and the fourth pair are selected
        assertEquals(1008.0, rd.getQuality().evaluateIOffer(good), 1e-9);

        // The third offer's 1 breaks cc2 (3 < 1) while cc1 (2 < 3) and cc3 (1 < 5) still hold,
        // giving 2.
        List<IOffer> bad = offers(new long[]{1, 2}, new long[]{10, 3}, new long[]{100, 1}, new long[]{1000, 5});
        assertEquals(2, satisfied(rd.getConstraints(), bad));
    }

    @Test
    public void numberedPairsStopAtFirstGapAndAggregateIsChecked() {
        // Dropping Qform3 ends the quality at two pairs although Qselect3, Qselect4 and Qform4
        // remain. Aform3 has no Aselect3, so the aggregate also stops at two.
        Map<String, String> properties = mapLikeMain();
        properties.remove("Qform3");
        properties.put("Qaggr", "MAX");
        properties.put("Aaggr", "MIN");
        properties.put("Aoperator", ">=");
        properties.put("Alimit", "3");
        properties.put("Aselect1", "true");
        properties.put("Aform1", "o[0].i[1]");
        properties.put("Aselect2", "o[1].i[0] > 5");
        properties.put("Aform2", "o[1].i[1]");
        properties.put("Aform3", "o[2].i[1]");
        ReadConstraintsFromMap rd = new ReadConstraintsFromMap(properties);

        assertEquals(2, rd.getQuality().getSelectList().size());
        assertEquals(2, rd.getAggregate().getSelectList().size());

        // Aselect2 holds here because o[1].i[0] is 10, above 5.
        List<IOffer> offers = offers(new long[]{1, 4}, new long[]{10, 3}, new long[]{100, 0});
        // MAX over the selected first pair: 1 + 4
        assertEquals(5.0, rd.getQuality().evaluateIOffer(offers), 1e-9);
        // MIN of 4 and 3 is 3, which meets >= 3
        assertTrue(rd.getAggregate().check(offers, 0));
        // The second offer's 2 lowers the MIN to 2, below the limit of 3.
        List<IOffer> low = offers(new long[]{1, 4}, new long[]{10, 2}, new long[]{100, 0});
        assertFalse(rd.getAggregate().check(low, 0));
        // with the second select false only 4 counts
        List<IOffer> unselected = offers(new long[]{1, 4}, new long[]{1, 2}, new long[]{100, 0});
        // Here o[1].i[0] is 1, not above 5, so the MIN is taken over 4 alone and 4 >= 3 holds,
        // while 2 would have failed.
        assertTrue(rd.getAggregate().check(unselected, 0));
    }
}
