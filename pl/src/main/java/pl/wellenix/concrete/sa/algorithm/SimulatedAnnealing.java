/*
 * Maximizes the Function's fitness by simulated annealing, choosing one offer index for each offer
 * set. run fills the unset entries of a start individual at random. In each outer round it scores
 * internalIterationNumber neighbours, each built around one random position, accepts better ones
 * outright and worse ones by the Metropolis rule, and then cools the temperature. With elita set,
 * a separate individual keeps the best seen and is the one returned. The volatile stop flag can be
 * set from another thread and is polled once per round.
 */
package pl.wellenix.concrete.sa.algorithm;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import pl.wellenix.concrete.sa.function.FitnessFunction;
import pl.wellenix.concrete.sa.function.Function;
import pl.wellenix.concrete.sa.individual.IntegerIndividual;
import pl.wellenix.concrete.sa.individual.SAIndividual;
import pl.wellenix.concrete.sa.temperaturedecrease.TemperatureDecrease;

import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.IOffers;

public class SimulatedAnnealing {
    //Zespolenie funkcji z algorytmem
    private final Parameters parameters;
    private final Function function;
    private final TemperatureDecrease temperatureDecrease;
    private final Random random;
    private volatile boolean stop;
    private final IOffers offers;
    /**
     * Both stay -1 until run sets them: smtTime right after the first individual is made, quality
     * only if all rounds finish.
     */
    private double smtTime;
    private double quality;
    {
        stop = false;
        smtTime = -1;
        quality = -1;
    }

    public SimulatedAnnealing(Parameters parameters, Function function, TemperatureDecrease temperatureDecrease,IOffers offers) {
        
        this.parameters = parameters;
        this.function = function;
        this.temperatureDecrease = temperatureDecrease;
        this.offers = offers;
        //Random
        if (parameters.getSeed() == 0) {
            random = new Random();
        } else {
            random = new Random(parameters.getSeed());
        }
    }

    public int[] run() {
        int ile = offers.getOfferSets().size();
        // Holds zeros until the end of run, so a stopped run returns an all-zero array.
        int[] wynik = new int[ile];
        //Zmienne wewnetrzne
        double currentTemperature = temperatureDecrease.getStartTemperature();
        int counter = 0;
        //Inicjalizacja policzenie rozwiazania poczatkowego
        SAIndividual currentIndividual; 
        currentIndividual = getInstance(random, parameters);
        this.smtTime = IntegerIndividual.getSmtTime();
        this.changeIndividual(currentIndividual);
        function.evalFunction(currentIndividual);
        //okreslenie liczby iteracji
        int internalNumber = this.initalizeIterationNumber(parameters);
        
        // Created only to hold the best solution, and overwritten at once with the start
        // individual's fitness and vector.
        SAIndividual elita = getInstance(random,parameters);
        elita.update(currentIndividual.getFitness(), currentIndividual.getVector());
        //glowna petla
        do {
            // Stop is checked only between outer rounds, so up to internalNumber more evaluations
            // can run after setStop.
            if(this.stop == true)
                return wynik;
            int internalCounter = 0;
            do {
                SAIndividual newIndividual = getNeighbour(currentIndividual, parameters, random);
                function.evalFunction(newIndividual);
                //sprawdzamy czy jest lepsze od najlepszego a jesli tak to je zapisujemy
                if( parameters.isElita()&&isBetter(elita.getFitness(),newIndividual.getFitness())) {
                    elita.update(newIndividual.getFitness(), newIndividual.getVector());
                }
                //sprawdzamy czy nowy jest lepsze i zapisujemy do nastepnej iteracji
                if (isBetter(currentIndividual.getFitness(), newIndividual.getFitness())) {
                    currentIndividual.update(newIndividual.getFitness(), newIndividual.getVector());
                } //schemat metropolisa
                else if (random.nextDouble() < Math.exp((newIndividual.getFitness() - currentIndividual.getFitness()) / currentTemperature)
                        && newIndividual.getFitness() > 1) 
                {
                    currentIndividual.update(newIndividual.getFitness(), newIndividual.getVector());
                }    
            } while (++internalCounter != internalNumber);
            //Obnizenie temperatury
            counter++;
            currentTemperature =  temperatureDecrease.getDecreasedTemperature(counter, currentTemperature);
            
        } while (parameters.getIterationNumber() != counter);
        if(parameters.isElita())
            {
                wynik = Arrays.copyOf(elita.getVector(), ile);
                // Evaluating the returned individual again makes the FitnessFunction's stored
                // quality value match it, and the cast below reads that value.
                function.evalFunction(elita);
            }
        else
            {
                wynik = Arrays.copyOf(currentIndividual.getVector(),ile);
                function.evalFunction(currentIndividual);
            }
        quality = ((FitnessFunction)function).getQualityValue();
        return wynik;
    }

    /**
     * Replaces each -1 entry with a random index below its offer set's size. It then stores the
     * vector with a placeholder fitness of 0.5 and evaluates it to get a real score.
     */
    private void changeIndividual(SAIndividual individual) {
        List<IOfferSet> offerSets = offers.getOfferSets();
        int[] vector = individual.getVector();
        for (int i = 0; i < vector.length; i++) {
            if (vector[i] == -1) {
                vector[i] = random.nextInt(offerSets.get(i).getOffers().size());
            }
        }
        individual.update(0.5, vector);
        function.evalFunction(individual);
    }

    private int initalizeIterationNumber(Parameters parameters) {
        return parameters.getInternalIterationNumber();
    }

    private SAIndividual getInstance(Random random, Parameters parameters) {
        return IntegerIndividual.getInstance(random, parameters, offers);
    }

    /**
     * Picks a random offer-set position and passes that set's offer count, so the new index can be
     * drawn in range.
     */
    private SAIndividual getNeighbour(SAIndividual individual, Parameters parameters, Random random) {
        int index = IntegerIndividual.getRandom(offers.getOfferSets().size(), random);
        
        return IntegerIndividual.getNeighbour(individual, index, parameters,offers.getOfferSets().get(index).getOffers().size());
    }

    private boolean isBetter(double bestFitness, double newFitness) {
        return (bestFitness < newFitness);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public double getSmtTime() {
        return smtTime;
    }

    public double getQuality() {
        return quality;
    }
    
}
