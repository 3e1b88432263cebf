/*
 * Wraps one annealing run as a module. run builds a FitnessFunction from an Experiment over the
 * offers and a cooling schema named in Parameters, then executes SimulatedAnnealing. It copies the
 * result, smtTime and quality into fields that the interface getters return. stopModule forwards a
 * stop request to the running instance.
 */
package pl.wellenix.concrete.sa.application;

import java.io.IOException;
import java.util.Arrays;

import pl.wellenix.concrete.sa.algorithm.Parameters;
import pl.wellenix.concrete.sa.algorithm.SimulatedAnnealing;
import pl.wellenix.concrete.sa.function.FitnessFunction;
import pl.wellenix.concrete.sa.function.Function;
import pl.wellenix.concrete.sa.temperaturedecrease.BoltzmannSchema;
import pl.wellenix.concrete.sa.temperaturedecrease.CauchySchema;
import pl.wellenix.concrete.sa.temperaturedecrease.GeometricSchema;
import pl.wellenix.concrete.sa.temperaturedecrease.LinearSchema;
import pl.wellenix.concrete.sa.temperaturedecrease.TemperatureDecrease;
import pl.wellenix.concrete.sa.test.Input;
import pl.wellenix.concrete.sa.util.Experiment;

import wellenix.common.concrete.IConreteResult;
import wellenix.common.concrete.IOffers;
import wellenix.common.module.IModule;

public class Application implements IConreteResult, IModule{
    
    private int[] wynik;
    private final Parameters parameters;
    /**
     * Marked volatile so that stopModule, called from another thread, sees the instance run has
     * just created.
     */
    private volatile SimulatedAnnealing instance;
    
    private final IOffers ioffers;
    
    private double smtTime;
    private double quality;
    
    public Application(Parameters parameters, IOffers ioffers){
        this.parameters = parameters;
        this.ioffers = ioffers;
    }
    
    public void run(){
        // A new SimulatedAnnealing is built on every call, so each run starts from fresh state.
        this.instance = new SimulatedAnnealing(parameters, selectFunction(), selectTemperatureDecreasingSchema(),ioffers);
        wynik = instance.run();
        this.smtTime = instance.getSmtTime();
        this.quality = instance.getQuality();
    }
    
    private Function selectFunction() {
        //select function
        Experiment exp = new Experiment(ioffers);
        // The variable count passed to the function is the number of offer sets, with one chosen
        // index for each.
        return new FitnessFunction(ioffers.getOfferSets().size(), 
                exp.getQuality(),
                exp.getAggregation(),
                ioffers.getOfferSets(),
                exp.getComplexConstraintsSet()
        );
    }
    
    private TemperatureDecrease selectTemperatureDecreasingSchema() {
        String SchemaName = this.parameters.getTemperatureDecreaseSchemaName();
        // Switching on a null name throws NullPointerException, and an unknown name falls through
        // to the geometric schema. Boltzmann and Cauchy take only the start temperature, so
        // temperatureStep affects just the linear and geometric schemas.
        switch (SchemaName) {
            case "boltzmann":
                return new BoltzmannSchema(parameters.getStartTemperature());
            case "cauchy":
                return new CauchySchema(parameters.getStartTemperature());
            case "linear":
                return new LinearSchema(parameters.getStartTemperature(), parameters.getTemperatureStep());
            case "geometric":
                return new GeometricSchema(parameters.getStartTemperature(), parameters.getTemperatureStep());
            default:
                return new GeometricSchema(parameters.getStartTemperature(), parameters.getTemperatureStep());
        }
    }
    
    public static void main(String[] args) throws IOException {

        //create Parameters
        Parameters parameters = new Parameters();
        
        //create Input 
        Input input = new Input();
        //create SimulatedAnnealing
        Application se = new Application(parameters,input.getOffers());
        se.run();
        
        System.out.println("Result: ");
        Arrays.stream(se.wynik).forEach((i) -> {System.out.print(i+" ");});
        System.out.println("");
        
    }

    @Override
    public int[] getResult() {
        // Null until run has completed once.
        return this.wynik;
    }

    /**
     * Before run() has created the instance there is nothing to stop.
     */
    @Override
    public void stopModule() {
        if (this.instance != null) {
            this.instance.setStop(true);
        }
    }

    @Override
    public double getSmtTime() {
        // Both getters return 0 before run, and afterwards the values copied from the last
        // SimulatedAnnealing.
        return this.smtTime;
    }

    @Override
    public double getQuality() {
        return this.quality;
    }
    
}
