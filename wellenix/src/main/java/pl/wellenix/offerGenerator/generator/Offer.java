/*
 * One generated offer of a service: an id, the owning service id, and ten integer plus ten real
 * values filled by its generation engine. generate draws every value and also widens the static
 * extremes Util.maxInt, minInt, maxDouble and minDouble, so those track every offer generated so
 * far in the process. equals and hashCode cover all fields, the engine included.
 */
package pl.wellenix.offerGenerator.generator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import pl.wellenix.offerGenerator.generationEngine.AbstractGenerationEngine;

public class Offer implements Serializable{
    
    private int id;
    private int serviceId;
    /**
     * There are always ten entries, and the filter tools index into this array directly.
     */
    private int [] intValues = new int[10];
    private double [] doubleValues = new double[10];
    
    private AbstractGenerationEngine generationEngine;
    
    public Offer (int id, int serviceId, AbstractGenerationEngine generationEngine){
        
        this.id = id;
        this.serviceId = serviceId;
        this.generationEngine = generationEngine; 
        // The check comes after the assignments, so a null engine fails at construction instead of
        // at the first generate call.
        if (this.generationEngine == null){
            throw new RuntimeException("generationEngine = null");
        }     
    }
    
    /**
     * Values come from generationEngine in order, integers first, then reals. Calling this again
     * overwrites the values, while the Util extremes only ever widen.
     */
    public void generate(Random random){
         
        for (int i = 0; i < intValues.length; i++){
            intValues[i] = generationEngine.generateInt();
            if (intValues[i] > Util.maxInt){
                Util.maxInt = intValues[i];
            }
            if (intValues[i] < Util.minInt){
                Util.minInt = intValues[i];
            }
        }
        for (int i = 0; i < doubleValues.length; i++){
            doubleValues[i] = generationEngine.generateDouble();
            if (doubleValues[i] > Util.maxDouble){
                Util.maxDouble = doubleValues[i];
            }
            if (doubleValues[i] < Util.minDouble){
                Util.minDouble = doubleValues[i];
            }
        }
    }

    public int getId() {
        return id;
    }
    
    public int getServiceId() {
        return serviceId;
    }

    /**
     * Returns the internal array itself, so writes made by the caller change this offer.
     */
    public int[] getIntValues() {
        return intValues;
    }

    public double[] getDoubleValues() {
        return doubleValues;
    }

    
    
    @Override
    public String toString() {
        
        StringBuilder sb = new StringBuilder("\nOffer{" + "id=" + id + ", serviceId=" + serviceId + ", \t" + "intValues=[");
        for (int v : intValues) {
            sb.append(' ').append(v);
        }
        sb.append(" ], \t\tdoubleValues=[");
        for (double d : doubleValues) {
            sb.append(' ').append(d);
        }
        sb.append(" ];");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + this.id;
        hash = 29 * hash + this.serviceId;
        hash = 29 * hash + Arrays.hashCode(this.intValues);
        hash = 29 * hash + Arrays.hashCode(this.doubleValues);
        // Kept in step with equals, which checks the same five fields.
        hash = 29 * hash + Objects.hashCode(this.generationEngine);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Offer other = (Offer) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.serviceId != other.serviceId) {
            return false;
        }
        if (!Arrays.equals(this.intValues, other.intValues)) {
            return false;
        }
        if (!Arrays.equals(this.doubleValues, other.doubleValues)) {
            return false;
        }
        // None of the shown engine classes override equals, so this compares engine references;
        // equal values from different engine instances don't make two offers equal.
        if (!Objects.equals(this.generationEngine, other.generationEngine)) {
            return false;
        }
        return true;
    }
    
    
}
