/*
 * Holds one offer as fixed references: its id, the id of the service it belongs to, and its
 * integer and double value arrays. The arrays are stored and returned as given, not copied, so a
 * change made through them is seen by every holder.
 */
package pl.wellenix.concrete;

import java.io.Serializable;

import wellenix.common.concrete.IOffer;

/**
 * An offer read from a benchmark file.
 */
public class Offer implements IOffer, Serializable {

    private final int id;
    private final int serviceId;
    private final long[] integerValues;
    private final double[] doubleValues;

    public Offer(int id, int serviceId, long[] integerValues, double[] doubleValues) {
        this.id = id;
        this.serviceId = serviceId;
        this.integerValues = integerValues;
        this.doubleValues = doubleValues;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getServiceId() {
        return serviceId;
    }

    @Override
    public long[] getIntegerValues() {
        return integerValues;
    }

    @Override
    public double[] getDoubleValues() {
        return doubleValues;
    }

}
