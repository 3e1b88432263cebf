/*
 * Scores a tuple of offers by pairing each selection constraint with a numeric formula at the same
 * index. Evaluation keeps the values of the formulas whose constraint holds for the tuple and
 * hands them to one aggregation function. Both list-based entry points wrap their input in an
 * OfferTuple first.
 */
package pl.wellenix.concrete.constraints;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

public class SingleQuality {
    /**
     * selectList and formList are parallel, so entry i of one belongs with entry i of the other;
     * add keeps them aligned by appending to both.
     */
    private final List<ConcreteConstraint> selectList;
    private final List<ConcreteExpr<Double>> formList;
    private final AggregationFunction fun;
    
    public SingleQuality(AggregationFunction fun) {
        this.fun = fun;
        selectList = new ArrayList<>();
        formList = new ArrayList<>();
    }
    
    public void add(ConcreteConstraint select, ConcreteExpr<Double> form) {
        selectList.add(select);
        formList.add(form);
    }
    
    public Double evaluate(List<Offer> offers) {
        return evaluate(new OfferTuple(offers));
    }
    
    public Double evaluateIOffer(List<IOffer> offers) {
        return evaluate(new OfferTuple(offers, 0));
    }
    
    public Double evaluate(OfferTuple offers) {
        List<Double> l = new ArrayList<> (selectList.size());
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).check(offers)) {
                l.add(formList.get(i).evaluate(offers, Double.class));
            }
        }
        
        // When no constraint matches, the aggregation function receives an empty list.
        return fun.compute(l);
    }

    @Override
    public String toString() {
        
        return "Select=" + selectList + "; Form=" + formList + "; AggrFun=" + fun;
    }

    /**
     * Returns the live list, so changes made through it affect later evaluations.
     */
    public List<ConcreteConstraint> getSelectList() {
        return selectList;
    }

    public List<ConcreteExpr<Double>> getFormList() {
        return formList;
    }

    public AggregationFunction getFun() {
        return fun;
    }


}
