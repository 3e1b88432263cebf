/*
 * Test offer carrying an id, a service id, 256 random integer values in 0 to 99 and 256 random
 * doubles in [0, 1).
 */
package pl.wellenix.concrete.ga.test;

import java.util.Random;

import wellenix.common.concrete.IOffer;

public class Offer implements IOffer {

    private final int id;
    private final int serviceId;
    private final long[] integerValues;
    private final double[] doubleValues;

    public Offer(int id, int serviceId) {
        this.id = id;
        this.serviceId = serviceId;
        this.integerValues = new long[256];
        this.doubleValues = new double[256];
        init();
    }

    private void init() {

        // An unseeded Random, so values differ between runs and between offers.
        Random rand = new Random();

        int suma = 0;
        for (int i = 0; i < integerValues.length; i++) {
            integerValues[i] = rand.nextInt(100);
            if (integerValues[i] == 0) {
                suma++;
            }
            doubleValues[i] = rand.nextDouble();
        }

    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getServiceId() {
        return serviceId;
    }

    /**
     * Returns the internal array, so a caller's changes alter this offer.
     */
    public long[] getIntegerValues() {
        return integerValues;
    }

    public double[] getDoubleValues() {
        return doubleValues;
    }

}
