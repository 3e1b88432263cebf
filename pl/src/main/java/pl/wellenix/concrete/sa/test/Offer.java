/*
 * Test offer with an id, a service id and 256 random integer and 256 random double attribute
 * values, filled once at construction.
 */
package pl.wellenix.concrete.sa.test;

import java.util.Random;

import wellenix.common.concrete.IOffer;

/** 
 * Klasa, atrapa oferty
 * 
 */
public class Offer implements IOffer
{
    private final int id;
    private final int serviceId;
    private final long[] integerValues;
    private final double[] doubleValues;

    public Offer(int id, int serviceId)
    {
        this.id = id;
        this.serviceId = serviceId;
        this.integerValues = new long[256];
        this.doubleValues = new double[256];
        init();
    }

    private void init()
    {
        // A new unseeded Random per offer, so the values change from run to run.
        Random rand = new Random();
        int suma = 0;
        for (int i = 0; i < integerValues.length; i++)
{
            // Integer values fall in 0..99, double values in [0.0, 1.0).
            integerValues[i] = rand.nextInt(100);
            if (integerValues[i] == 0)
{
                    suma++;
}
            doubleValues[i] = rand.nextDouble();
        }
    }
    
    /**
     * Metoda implementacja interfejsu.
     * 
     * @return 
     */
    public int getId()
{
        return id;
    }

    /**
     * Metoda implementacja interfejsu.
     *
     * @return 
     */
    public int getServiceId()
    {
        return serviceId;
    }

    /**
     * Metoda implementacja interfejsu.
     * 
     * @return 
     */
    public long[] getIntegerValues()
    {
        // Returns the array itself, so a caller can change this offer's values.
        return integerValues;
    }

    /**
     * Metoda implementacja interfejsu.
     * 
     * @return 
     */
    public double[] getDoubleValues()
    {
        return doubleValues;
    }

}
