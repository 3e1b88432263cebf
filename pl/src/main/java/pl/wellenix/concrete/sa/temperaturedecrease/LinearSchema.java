package pl.wellenix.concrete.sa.temperaturedecrease;

/**
 * Schemat liniowy: obecna temperatura mnożona przez krok temperatury.
 */
public class LinearSchema extends TemperatureDecrease
{
    
    /**
     * Constructor LinearSchema: Konstruktor LinearSchema pobiera w parametrach
     * temperaturę startową i krok temperatury a następnie przekazuje je do klasy
     * bazowej TemperatureDecrease.
     * 
     * @param startTemperature  temperatura startowa
     * @param temperatureStep   krok temperatury używany do schodzenia
     *                          z temperaturą w dół
     */
    public LinearSchema(double startTemperature, double temperatureStep)
    {
        super(startTemperature, temperatureStep);
    }
    
    @Override
    public double getDecreasedTemperature(int temperatureLevel, double temperature) {
        // The level is ignored and every call multiplies by the step once. Example: step 0.9 turns
        // 100 into 90, then 81.
        return temperature * getTemperatureStep();
    }
    
}
