/*
 * Steps through evenly spaced values instead of drawing at random. Each call returns the current
 * counter, advances it by the step, and resets it to the minimum once it reaches the maximum.
 */
package pl.wellenix.offerGenerator.generationEngine;

public class DeterministicGenerationEngine  extends AbstractGenerationEngine  {
    
    private int intCount;
    private int intStep;
    private double dbCount;
    private double dbStep;
    
    public DeterministicGenerationEngine( int minInt, int maxInt, double minDouble,  double maxDouble, int intStep, double dbStep)
    {
        super(minInt, maxInt, minDouble, maxDouble, null);
        this.intCount = minInt;
        this.dbCount = minDouble;
        this.intStep = intStep;
        this.dbStep =  dbStep;   
    }
    
 
    @Override
    public int generateInt() {
        int wynik = intCount;
        intCount += intStep;
        // With min 0, max 10 and step 3 the sequence is 0, 3, 6, 9, 0, and so on; the maximum
        // itself is never returned.
        if (intCount >= getMaxInt()){
            intCount = getMinInt();
        }
        return wynik;

    }

    @Override
    public double generateDouble(){
        
        double wynik = dbCount;
        dbCount += dbStep;
        if (dbCount >= getMaxDouble()){
            dbCount = getMinDouble();
        }
        return wynik;
    }
}
