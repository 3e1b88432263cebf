package pl.wellenix.concrete.sa.temperaturedecrease;

/**
 * Schemat Boltzmanna: temperatura startowa dzielona przez logarytm numeru
 * poziomu temperatury.
 */
public class BoltzmannSchema extends TemperatureDecrease
{

    /**
     * Konstruktor BoltzmannSchema pobiera w parametrach temperaturę startową i
     * przekazuje ją do klasy bazowej TemperatureDecrease poprzez konstruktor
     * bazowy.
     * 
     * @param startTemperature
     */
    public BoltzmannSchema(double startTemperature)
    {
        super(startTemperature);
    }

    @Override
    public double getDecreasedTemperature(int temperatureLevel, double temperature)
    {
        // The current temperature is ignored. Level 1 gives ln 1 = 0 and an infinite result, so
        // levels must start above 1. Example: start 100 at level 3 gives 100 / 1.0986 ≈ 91.0.
        return getStartTemperature() / Math.log(temperatureLevel);
    }
    
}
