/*
 * Random generator biased toward the low end. Each draw first decides, with probability percent,
 * whether to use only the lower third of the range, then draws uniformly within the chosen span.
 */
package pl.wellenix.offerGenerator.generationEngine;

import java.io.Serializable;
import java.util.Random;

public class CustomGenerationEngine extends AbstractGenerationEngine implements Serializable {
    
     // probability of drawing from the lower third of the range only
     private double percent;
    
    public CustomGenerationEngine( int minInt, int maxInt, double minDouble,  double maxDouble, Random random , double percent)

    {
        super(minInt, maxInt, minDouble, maxDouble, random);
        this.percent = percent;
        
    }


    @Override
    public int generateInt() {
        double temp = getRandom().nextDouble();
        int tempInt;
        if (temp < percent)
        {
            // With min 0 and max 100, integer division makes the narrow span 33, giving values
            // 0..33; otherwise values run 0..100, both ends inclusive.
            tempInt = (getMaxInt() - getMinInt()) / 3;
              
        }
        
        else
        {
            tempInt = (getMaxInt() - getMinInt());
        }
        return getRandom().nextInt(tempInt + 1) + getMinInt();
    }

    @Override
    public double generateDouble(){
        double temp = getRandom().nextDouble();
        double tempDouble;
        if (temp < percent)
        {
            tempDouble = (getMaxDouble() - getMinDouble()) / 3.0;
              
        }
    
        else
        {
            tempDouble =(getMaxDouble() - getMinDouble());
        }
        // Real values lie in [min, min + span), so maxDouble itself is never returned.
        return getRandom().nextDouble() * tempDouble + getMinDouble();
    }
}
