package pl.wellenix.concrete.sa.individual;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Random;

import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.sa.algorithm.Parameters;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.initialPopulation.ISmtPopulationGenerator;
import pl.wellenix.hybrid.initialPopulation.SimpleSmtPopGenAssert;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.hybrid.smt.QueryWrapperSmtLibNewFormat;

import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.IOffers;

/**
 * Klasa IntegerIndividual dostarcza metody do pracy z wektorem liczb całkowitych
 *
 */
public class IntegerIndividual extends SAIndividual
{
    /**
     * Shared by all instances and overwritten by every getInstance call, so it holds only the SMT
     * time of the most recent generation.
     */
    private static double smtTime;
    
    /**
     * IntegerIndividual: Privejt constructor
     */
    private IntegerIndividual(int[] vector, Random random)
    {
        super(vector, random);
    }

    /**
     * Tworzy nowy obiekt IntegerIndividual z wartościami wygenerowanymi przez
     * solver SMT
     * 
     * @param random - obiekt używany do gererowania losowych wartości
     * @param parameters - parametry programu
     * @return new IntegerIndividual
     */
    public static SAIndividual getInstance(Random random, Parameters parameters, IOffers ioffers)
    {
        ReadConstraintsFromMap rd = new ReadConstraintsFromMap(ioffers.getProperties());
        // One gene per offer set. Positions the generator does not fill stay 0.
        int[] vectorTemp = new int[ioffers.getOfferSets().size()];
        int numberOfGeneratedIndividuals = 1;
        IConcreteQueryWrapper qWrapper = new QueryWrapperSmtLibNewFormat(rd);
        List<IOfferSet> offers = ioffers.getOfferSets();
        ISmtPopulationGenerator generator
            = new SimpleSmtPopGenAssert(offers, qWrapper);

        try
        {
            generator.run();
            // Only one individual is requested because the annealing works on a single solution.
            List<Individual> individuals = generator.generatePopulation(1);


            // The time is read before the size check, so it is recorded even when generation
            // yields nothing.
            smtTime = generator.getSmtTime();
            // This exception is not caught by the IOException handler below, but the finally block
            // still stops the generator.
            if (individuals.size() < 1) {
                throw new RuntimeException("nie wygenerowano osobnika");
            }
            Individual ind = individuals.get(0);
            // The generator must not return more genes than there are offer sets, otherwise this
            // copy throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < ind.getGenes().length; i++)
            {
                vectorTemp[i] = ind.getGenes()[i];
            }
        }
        catch (IOException ex)
        {
            // No individual is made from a failed generation.
            throw new UncheckedIOException(ex);
        } finally {
            // Runs on every exit path, including the empty-result exception.
            generator.forceStop();
        }
        return new IntegerIndividual(vectorTemp, random);
    }

    /**
     * Tworzy nowy obiekt IntegerIndividual poprzez klonowanie danego obiektu i
     * wymuatowanie jedno z wartości w wektorze liczb całkowitych.
     * 
     * @param individual
     * @param index - indeks komórki która zostanie zmodyfikowana
     * @param parameters - parametry programu
     * @param max - max liczba całkowita
     * @return new IntegerIndividual
     */
    public static SAIndividual getNeighbour(SAIndividual individual, int index,
            Parameters parameters, int max)
    {
        // The vector is copied so that mutating the neighbour leaves the source individual
        // unchanged. Only the Random object is shared.
        int[] vectorTemp = new int[individual.getVectorLength()];
        System.arraycopy(individual.getVector(), 0, vectorTemp, 0, individual
                .getVectorLength());
        IntegerIndividual individualTemp = new IntegerIndividual(vectorTemp,
                individual.getRandom());
        // Replaces one gene with a value in [0, max). Index must lie within the vector and max
        // must be positive.
        individualTemp.muteIndividual(index, max);
        return individualTemp;
    }

    /**
     * Zwraca losową liczbę całkowitą z zakresu <0, limt-1>
     * 
     * @param limit - limit
     * @param random
     * @return liczba całkowita z zakresu <0, limt-1>
     */
    public static int getRandom(int limit, Random random)
    {
        // The limit must be positive, or nextInt throws IllegalArgumentException.
        return random.nextInt(limit);
    }

    /**
     * Metoda wymuatowuje jedno z wartości w wektorze
     * 
     * @param index - indeks komórki która zostanie zmodyfikowana
     * @param max - max liczba całkowita
     */
    private void muteIndividual(int index, int max)
    {
        // This is the stored array itself, so the change happens in place. setVector then stores
        // the same reference again.
        int[] temporaryVector = getVector();
        temporaryVector[index] = getRandom().nextInt(max);
        setVector(temporaryVector);
    }

    public static double getSmtTime()
    {
        return smtTime;
    }
    
    
}
