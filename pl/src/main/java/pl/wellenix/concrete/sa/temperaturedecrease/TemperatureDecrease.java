package pl.wellenix.concrete.sa.temperaturedecrease;

/**
 * Klasa abstrakcyjna TemperatureDecrease i jej podklasy
 * 
 */
public abstract class TemperatureDecrease
{
    /**
     * Krok temperatury używany do schodzenia z temperaturą w dół
     */
    private double temperatureStep;

    /**
     * Temperatura startowa
     */
    private final double startTemperature;
    
    /**
     * getTemperatureStep: Metoda getTemperatureStep zwraca wartość kroku
     * temperatury
     *
     * @return - krok temperatury używany do schodzenia z temperaturą w dół
     * 
     */
    public double getTemperatureStep()
    {
        // Returns 0.0 for schemas built with the single-argument constructor. Boltzmann and Cauchy
        // never read it.
        return temperatureStep;
    }
    
    /**
     * getStartTemperature: Metoda getStartTemperature zwraca wartość
     * temperatury startowej
     *
     * @return - temperatura startowa
     */
    public double getStartTemperature()
    {
        return startTemperature;
    }

    /**
     * Constructor TemperatureDecrease: Konstruktor TemperatureDecrease pobiera w
     * parametrach temperaturę startową i zapisuje ją.
     *
     * @param startTemperature  temperatura startowa
     */
    public TemperatureDecrease(double startTemperature)
    {
        // temperatureStep keeps its default 0.0. Subclasses whose formula uses the step must call
        // the two-argument constructor.
        this.startTemperature = startTemperature;
    }

    /**
     * Constructor TemperatureDecrease: Konstruktor TemperatureDecrease pobiera w
     * parametrach temperaturę startową i krok temperatury i zapisuje je.
     *
     * @param startTemperature  temperatura startowa
     * @param temperatureStep   krok temperatury używany do schodzenia z
     *                          temperaturą w dół
     */
    public TemperatureDecrease(double startTemperature, double temperatureStep)
    {
        // Neither value is validated. A step of 1 or more keeps the geometric and linear schemas
        // from lowering the temperature.
        this.startTemperature = startTemperature;
        this.temperatureStep = temperatureStep;
    }

    /**
     * getDecreasedTemperature: Abstrakcyjna metoda używana podczas przejścia
     * do innego poziomu temperatury. Jest implementowana przez klasy
     * dziedziczące. Pozwala na wyliczenie temperatury.
     * 
     * @param temperatureLevel - numeria poziomu temperatury
     * @param temperature   - obecna temperatura
     * @return - wartość nowej temperatury 
     * 
     */
    public abstract double getDecreasedTemperature(int temperatureLevel, double temperature);
}
