/*
 * Holds the settings for one annealing run in mutable fields whose defaults come from an instance
 * initializer. SimulatedAnnealing reads the iteration counts, seed and elita flag, while
 * Application reads the schema name, start temperature and step to build the cooling schema.
 */
package pl.wellenix.concrete.sa.algorithm;

public final class Parameters {

    private int iterationNumber;
    private int internalIterationNumber;
    private double startTemperature;
    private double temperatureStep;
    private long seed;
    private boolean elita;
    private String TemperatureDecreaseSchemaName;

    public String getTemperatureDecreaseSchemaName() {
        return TemperatureDecreaseSchemaName;
    }

    public boolean isElita() {
        return elita;
    }

    public long getSeed() {
        return seed;
    }

    {
        // Defaults give 500 outer rounds of 40 neighbour steps each, so 20000 candidate
        // evaluations in a full run.
        iterationNumber = 500;
        internalIterationNumber = 40;
        startTemperature = 1.0;
        temperatureStep = 0.98;
        // Zero means SimulatedAnnealing builds an unseeded Random; any other value makes runs
        // repeatable.
        seed = 0;
        elita = true;
        // Application matches this name against boltzmann, cauchy, linear and geometric, and falls
        // back to geometric for any other name.
        TemperatureDecreaseSchemaName = "linear";
    }

    public int getIterationNumber() {
        return iterationNumber;
    }

    public int getInternalIterationNumber() {
        return internalIterationNumber;
    }

    public double getStartTemperature() {
        return startTemperature;
    }

    public double getTemperatureStep() {
        return temperatureStep;
    }

    //SETTERS
    public void setIterationNumber(int iterationNumber) {
        this.iterationNumber = iterationNumber;
    }

    public void setInternalIterationNumber(int internalIterationNumber) {
        this.internalIterationNumber = internalIterationNumber;
    }

    public void setStartTemperature(double startTemperature) {
        this.startTemperature = startTemperature;
    }

    public void setTemperatureStep(double temperatureStep) {
        this.temperatureStep = temperatureStep;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setElita(boolean elita) {
        this.elita = elita;
    }

    public void setTemperatureDecreaseSchemaName(String TemperatureDecreaseSchemaName) {
        this.TemperatureDecreaseSchemaName = TemperatureDecreaseSchemaName;
    }
}
