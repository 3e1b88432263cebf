/*
 * Uniform generator: integers are drawn from minInt..maxInt inclusive and reals from [minDouble,
 * maxDouble).
 */
package pl.wellenix.offerGenerator.generationEngine;

import java.io.Serializable;
import java.util.Random;

public class SteadyGenerationEngine extends AbstractGenerationEngine implements Serializable{
    
        
    public SteadyGenerationEngine( int minInt, int maxInt, double minDouble,  double maxDouble, Random random)
    {
        super(minInt, maxInt, minDouble, maxDouble, random);
        
    }


    @Override
    public int generateInt() {
        
        int tempInt = (getMaxInt() - getMinInt());
        // nextInt needs a positive bound, so a maxInt below minInt throws
        // IllegalArgumentException; equal bounds always return minInt.
        return getRandom().nextInt(tempInt + 1) + getMinInt();
    }

    @Override
    public double generateDouble(){
        
       
        double  tempDouble =(getMaxDouble() - getMinDouble());
        return getRandom().nextDouble() * tempDouble + getMinDouble();
    }

}
