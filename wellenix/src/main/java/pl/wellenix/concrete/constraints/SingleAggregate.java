package pl.wellenix.concrete.constraints;

import java.util.List;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

/**
 * Representation of Aggregate phrase
 *
 * relop ::= "&gt;=" | "&gt;" | "==" | "&lt;" | "&lt;=" | "!=" <br> aggr ::= aggr_op conc_constraint relop limit
 *
 */
public class SingleAggregate extends SingleQuality {

    /**
     * Kept as text and placed between the aggregated value and the limit. It must be a SpEL
     * relational operator.
     */
    private final String operator;

    private final double limit;

    public SingleAggregate(AggregationFunction fun, String operator, double limit) {
        super(fun);
        this.operator = operator;
        this.limit = limit;
    }

    //czy zagregowana wartosc spelnia ograniczenie
    public boolean check(List<Offer> offers) {
        return check(new OfferTuple(offers));
    }

    public boolean check(List<IOffer> offers, int genomeId) {
        return check(new OfferTuple(offers, genomeId));
    }

    public boolean check(OfferTuple offers) {
        // The aggregate is turned into text and reparsed on every call. For aggr 12.0, operator <=
        // and limit 15.0, the parsed string is 12.0<=15.0, which yields true.
        double aggr = super.evaluate(offers);
        //tworzymy wyrazenie logiczne: wartosc zagregowana, operator i limit
        return (new ConcreteConstraint("" + aggr + operator + limit).check(offers));
    }

    @Override
    public String toString() {
        return super.toString() + " operator=" + operator + ", limit=" + limit;
    }

    public String getOperator() {
        return operator;
    }

    public double getLimit() {
        return limit;
    }

}
