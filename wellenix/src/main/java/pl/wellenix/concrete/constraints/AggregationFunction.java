/*
 * Reduces a list of doubles to one value by maximum, minimum or sum, with compute choosing the
 * private method that matches the constant. A null or empty list gives a fixed result instead of
 * an exception: MIN_VALUE for MAX, MAX_VALUE for MIN and 0 for SUM.
 */
package pl.wellenix.concrete.constraints;

import java.util.Collections;
import java.util.List;

public enum AggregationFunction {

    MAX,
    MIN,
    SUM;

    public static final double MAX_VALUE = 999999999999999d;
    public static final double MIN_VALUE = -999999999999999d;

    public Double compute(List<Double> list) {
        switch (this) {
            case MAX:
                return this.computeMax(list);
            case MIN:
                return this.computeMin(list);
            case SUM:
                return this.computeSum(list);
            default:
                throw new RuntimeException("Unsupported agregation operator: " + this);
        }
    }

    private Double computeMax(List<Double> list) {
        if (list == null || list.isEmpty()) {
            return MIN_VALUE;
        }
        return Collections.max(list);
    }

    private Double computeMin(List<Double> list) {
        if (list == null || list.isEmpty()) {
            return MAX_VALUE;
        }
        return Collections.min(list);
    }

    /**
     * Each element is unboxed, so a null entry throws; for example [1.5, 2.5] sums to 4.0.
     */
    private Double computeSum(List<Double> list) {
        if (list == null || list.isEmpty()) {
            return 0d;
        }
        double sum = 0d;
        for (Double d : list) {
            sum += d;
        }
        return sum;
    }

}
