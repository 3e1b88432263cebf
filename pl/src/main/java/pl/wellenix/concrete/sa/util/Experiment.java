/*
 * Reads the quality, aggregate and constraint definitions from the offers' properties map once at
 * construction and records how many services the plan has; the getters then only return these
 * stored results.
 */
package pl.wellenix.concrete.sa.util;

import java.util.List;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.constraints.SingleAggregate;
import pl.wellenix.concrete.constraints.SingleQuality;

import wellenix.common.concrete.IOffers;

/**
 * Klasa Experiment pobiera parametry eksperymentu i tworzy obiekty niezbędne
 * do wykonania eksperymentu
 *
 */
public class Experiment
{
    private final SingleQuality quality;
    private final SingleAggregate aggregation;
    private final List<ConcreteConstraint> constraints;
    /**
     * Set only by initServiceOffers during construction; equal to the number of offer sets, e.g.
     * 15 for the sets built by Input.
     */
    private int SERVICE_NUMBER_IN_PLAN;
    private final ReadConstraintsFromMap rd;
    
    /**
     * Konstruktor config klasy Experiment
     * 
     * @param ioffers
     */
    public Experiment(IOffers ioffers) {
        rd = new ReadConstraintsFromMap(ioffers.getProperties());
        this.quality = rd.getQuality();
        this.aggregation = rd.getAggregate();
        this.constraints = rd.getConstraints();
        // The service count comes from the offer set list, not the properties, so it matches the
        // vector length of an IntegerIndividual built from the same offers.
        this.initServiceOffers(ioffers);
    }
    
    private void initServiceOffers(IOffers ioffers) {
        this.SERVICE_NUMBER_IN_PLAN = ioffers.getOfferSets().size();
    }

    public SingleQuality getQuality()
    {
        return quality;
    }

    public SingleAggregate getAggregation()
    {
        return aggregation;
    }

    public List<ConcreteConstraint> getComplexConstraintsSet()
    {
        return constraints;
    }

    /**
     * Metoda getSERVICE_NUMBER_IN_PLAN zwraca liczbę usług stojących do
     * skomponowania uslugi złożonej.
     * 
     * @return 
     */
    public int getSERVICE_NUMBER_IN_PLAN()
    {
        return SERVICE_NUMBER_IN_PLAN;
    }
    
}
