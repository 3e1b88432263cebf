package pl.wellenix.concrete.constraints;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

/* istnieja trzy sposoby przekazywania ofert do metody check
    1. jako lista obiektow typu Offer
    2. jako lista obiektow typu IOffer
    3. jako obiekt klasy OfferTuple
 */
public class ConcreteConstraint extends ConcreteExpr<Boolean> {
 
    

    private final List<Integer> dependentGenes; //indeksy genów od których zależy to ograniczenie
    

    public ConcreteConstraint(String exprString) {
        super(exprString);
        // Holds the o[...] indices read by the expression, in HashSet order rather than the order
        // they appear in the text.
        dependentGenes = new ArrayList<>(super.getOfferSetsUsed());
    }

    /**
     * Every overload ends in the same SpEL evaluation. Lists are first copied into an OfferTuple.
     */
    public boolean check(OfferTuple offers) {
        return super.evaluate(offers, Boolean.class);
    }

    //wyliczanie ograniczeń z listy obiektów Offer 
    //przyjmuje że kolejność w liście odpowiada numeracji zmiennych w wyrażeniach
    public boolean check(List<Offer> offers) {
        return super.evaluate(offers, Boolean.class);
    }

    //wyliczanie ograniczeń z listy obiektów IOffer 
    public boolean check(List<IOffer> offers, int genomeId) {
        // genomeId is passed on, but the OfferTuple ignores it.
        return super.evaluate(offers, Boolean.class, genomeId);
    }

    public List<Integer> getDependentGenes() {
        return dependentGenes;
    }

    @Override
    public String toString() {
        return "ConcreteConstraint{" + "dependentGenes=" + dependentGenes + '}';
    }
    
}
