/*
 * Holds one offer index, the position chosen within one offer set. copy takes the value from
 * another gene rather than sharing the object, and it throws on null.
 */
package pl.wellenix.concrete.ga.ga;

import java.io.Serializable;

public class Gene implements Serializable {

    private int value;

    public Gene(int value) {
        this.value = value;
    }

    public Gene() {
    }

    public void copy(Gene gene) {
        if (gene != null) {
            this.value = gene.getValue();
        } else {
            throw new RuntimeException("przekazano wartosc gene = null");
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Gene{" + "value=" + value + '}';
    }

}
