package pl.wellenix.concrete.sa.temperaturedecrease;

/**
 * Schemat geometryczny: temperatura mnożona przez krok temperatury podniesiony
 * do potęgi numeru poziomu temperatury.
 */
public class GeometricSchema extends TemperatureDecrease
{

    /**
     * GeometricSchema: Konstruktor GeometricSchema pobiera w parametrach
     * temperaturę startową i krok temperatury a następnie przekazuje je do klasy
     * bazowej TemperatureDecrease.
     * 
     * @param startTemperature  temperatura startowa
     * @param temperatureStep   krok temperatury używany do schodzenia z 
     *                          temperaturą w dół
     */
    public GeometricSchema(double startTemperature, double temperatureStep)
    {
        super(startTemperature, temperatureStep);
    }

    @Override
    public double getDecreasedTemperature(int temperatureLevel, double temperature)
    {
        // Multiplies the current temperature rather than the start temperature, so the drops
        // compound. Example: 100 with step 0.9 at level 2 gives 81. A step of 1 or more does not
        // lower the temperature.
        return temperature * Math.pow(getTemperatureStep(), temperatureLevel);
    }
    
}
