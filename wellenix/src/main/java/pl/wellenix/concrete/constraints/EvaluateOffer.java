/*
 * Holds one offer as plain int and double arrays, i and r, which expressions index directly. The
 * Offer and IOffer constructors copy the source values, so later changes to the source don't reach
 * this object, while the package-private setters keep the very array passed in.
 */
package pl.wellenix.concrete.constraints;

import java.util.Arrays;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

/**
 * Oferta w postaci uzywanej przy wyliczaniu wyrazen: tablice wartosci
 * calkowitych (i) i rzeczywistych (r).
 */
public class EvaluateOffer {

    public int[] i;
    public double[] r;

    public EvaluateOffer() {
        i = new int[10];
        r = new double[10];
    }

    public EvaluateOffer(int intCount, int doubleCount) {
        i = new int[intCount];
        r = new double[doubleCount];
    }

    public EvaluateOffer(Offer offer) {
        this.i = Arrays.copyOf(offer.getIntValues(), offer.getIntValues().length);
        this.r = Arrays.copyOf(offer.getDoubleValues(), offer.getDoubleValues().length);
    }

    public EvaluateOffer(IOffer offer) {
        this.i = new int[offer.getIntegerValues().length];
        for (int it = 0; it < offer.getIntegerValues().length; it++) {
            // Each integer value goes through an (int) cast to fit the int array.
            this.i[it] = (int) offer.getIntegerValues()[it];
        }
        this.r = Arrays.copyOf(offer.getDoubleValues(), offer.getDoubleValues().length);
    }

    public int getIntCount() {
        return i.length;
    }

    public int getRealCount() {
        return r.length;
    }

    void setI(int[] i) {
        this.i = i;
    }

    void setR(double[] r) {
        this.r = r;
    }

}
