package pl.wellenix.concrete.sa.temperaturedecrease;

/**
 * Schemat Cauchy'ego: temperatura startowa dzielona przez numer poziomu
 * temperatury.
 */
public class CauchySchema extends TemperatureDecrease
{

    /**
     * Konstruktor CauchySchema pobiera w parametrach temperaturę startową i
     * przekazuje ją do klasy bazowej TemperatureDecrease poprzez konstruktor
     * bazowy.
     * 
     * @param startTemperature
     */
    public CauchySchema(double startTemperature)
    {
        super(startTemperature);
    }

    @Override
    public double getDecreasedTemperature(int temperatureLevel, double temperature)
    {
        // The current temperature is ignored and level 0 gives infinity. Example: start 100 at
        // level 4 gives 25.
        return getStartTemperature() / temperatureLevel;
    }
    
}
