package pl.wellenix.concrete.sa.individual;

import java.util.Random;

/**
 * Klasa abstrakcyjna SAIndividual jest korzeniem klas IntegerIndividual
 */
public abstract class SAIndividual
{
    /**
     * Wektor zawierający wartości i wskaźnik inexeksu implementacji usługi
     */
    private int[] vector;

    /**
     * Wskaźnik jakości
     */
    private double fitness;

    /**
     * Obiekt używany do generowania losowych liczb
     */
    private final Random random;

    /**
     * Konstruktor config klasy SAIndividual
     * 
     * @param vector
     *            - wektor z liczbami całkowitymi
     * @param random
     *            - losowy wskaźnika
     */
    public SAIndividual(int[] vector, Random random)
    {
        // Stores the caller's array without copying, so later changes to it alter this individual.
        this.vector = vector;
        this.random = random;
    }

    /**
     * Metoda update pobiera w parametrach nowy wskaźnik finess i nowy wektor i
     * kopiuje je do pól wynikowego wektora
     * 
     * @param fitness
     *            - wskaźnik okreslajacy jakosc zlozenia uslug
     * @param vector
     *            - nowy wektor osobnika
     */
    public void update(double fitness, int[] vector)
    {
        this.fitness = fitness;
        // Copies values into the existing array so that references from getVector see the new
        // genes. The source must be at least this.vector.length long, and any extra elements are
        // ignored.
        System.arraycopy(vector, 0, this.vector, 0, this.vector.length);
    }

    /**
     * Metoda getVector zwraca wektor liczb całkowitych
     * 
     * @return the vector
     */
    public int[] getVector()
    {
        // Returns the internal array, not a copy.
        return vector;
    }

    /**
     * Metoda setVector pozwala ustawić nowy wektor
     * 
     * @param vector
     */
    protected void setVector(int[] vector)
    {
        this.vector = vector;
    }

    /**
     * Metoda getVectorLength zwraca długość wektora
     * 
     * @return - długość wektora
     */
    public int getVectorLength()
    {
        return vector.length;
    }

    /**
     * Metoda getFitness zwraca wskaźnik finess
     * 
     * @return the fitness - wskaźnik określający jakość
     */
    public double getFitness()
    {
        // Stays 0.0 until update or setFitness is called.
        return fitness;
    }
    
    /**
     * Metoda setFitness używana do ręcznego ustawienia wartości wskaźnika.
     * 
     * @param fitness - jakość rozwiązania
     */
    public void setFitness(double fitness) {
        this.fitness = fitness;
    }

    /**
     * Metoda getRandom zwraca obiekt używany do generowania losowych wartosci
     * 
     * @return the random - obiektr klasy Random
     */
    public Random getRandom()
    {
        return random;
    }
}
