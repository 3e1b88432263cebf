/*
 * Hybrid-planner step that fixes some genes of a given Individual and asks Z3 for assignments of
 * the freed genes with higher quality, repeating until the solver stops answering sat. encode()
 * extends the base encoding with a QUALITY variable equal to the sum of the quality terms and a
 * conjunction of aggregate constraints. findBetter() combines an IndividualAssumption with
 * QualAssumptions built from the latest quality. It returns every Individual found and records
 * per-call sat, unsat, unknown, success and failure tallies in csv.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import pl.wellenix.concrete.smt.common.FunManager;
import pl.wellenix.concrete.smt.common.QualAssumption;
import pl.wellenix.concrete.smt.common.queryRepresentation.AggregateRep;
import pl.wellenix.concrete.smt.common.queryRepresentation.QualityRep;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

/**
 * Implementation for Hybrid Planner. Returns the best found at a time within assigned TL.
 * Method findBetter tries to find any Individual with Quality higher then the Ind. provided
 * as the argument to findBetter method.
 */
public class SMTConcretePlannerHP extends ASMTConcretePlanner {

    protected Collection<AggregateRep> aggregates;
    protected Collection<QualityRep> qualities;

    protected FunManager fm;
    protected Collection<Expr> aggrs;
    protected Collection<Expr> quals;

    protected Expr qualityExpr;
    /**
     * Quality of the most recent sat answer; it is also reused by the ReturnOne subclass.
     */
    protected double lastFound = 0;


    public SMTConcretePlannerHP(List<ServiceOffers> offers, IConcreteQueryWrapper data) {
        super(offers, data);
        aggregates = inputData.getAggreagates();
        qualities = inputData.getQualities();

    }

    /**
     * Requires run() to have been called. Each call clears previous assumptions, so only this
     * call's gene template and quality bounds are checked.
     */
    @Override
    public List<Individual> findBetter(Individual ind, List<Integer> which, int timeout) throws IOException {
        Log.log("Do zmiany: "+ind+", geny: "+which);
        List<Individual> wynik = new LinkedList<>();
        assumptions.clear();
        int[] template = prepareTemplate(ind, which);
        IndividualAssumption indas = new IndividualAssumption(template, vm);


        // The starting quality bound is the input Individual's score.
        QualAssumption qas = new QualAssumption(ind.getScore(), vm);

        indas.printSmtLib2(smt.getRequest());
        qas.printSmtLib2(smt.getRequest());

        assumptions.add(indas);
        assumptions.add(qas);

        boolean status = true;
        int x = 0;

        // A non-positive timeout leaves the solver's timeout setting unchanged.
        if(timeout > 0) {smt.setSoftTimeout(timeout);}

        boolean firstSat = false;

        // Ends at the first check that is not sat, whether the solver returns unsat or unknown;
        // each sat answer adds one Individual and a new QualAssumption.
        while(status) {
            status = checkSat();
            String sStatus = smt.getLastStatus();

            Log.log("Satisfiable; "+sStatus);


            // Statistics time is a running total, so the difference across the refresh gives this
            // check's solver time.
            double last = stats.getTime();
            stats = smt.getStatistics(stats);
            last = stats.getTime()-last;

            if (status) {
                /*jest odpowiedz*/
                csv.sat++;
                // success counts calls that had at least one sat answer, unlike sat, which counts
                // every sat answer.
                if(!firstSat) {
                    csv.success++;
                    firstSat = true;
                }
                csv.totSat+=last;
                // Once a call has had a sat answer, all its later time, including the final
                // non-sat check, counts toward success time.
                csv.totSuccess+=last;

                //czytamy wartosc QUALITY
                lastFound = smt.getRealValue(vm.getQuality().getName());
                Log.log("Quality val; "+String.format("%f", lastFound));
                csv.quality = lastFound;

                wynik.add(reconstructIndividual(ind.getSize(), lastFound));

                // The next check keeps the earlier QualAssumptions and adds one based on the
                // quality just found, so each later answer has to respect this bound too.
                QualAssumption qa = new QualAssumption(lastFound, vm);
                qa.printSmtLib2(smt.getRequest());

                assumptions.add(qa);

                x++;

                /*koniec jest odpowiedz*/

            } else {

                // The solver's status text separates unknown (for example after a timeout) from
                // unsat.
                if(sStatus.startsWith("unk")) {
                    //unknown
                    csv.unknown++;
                    csv.totUnknown+=last;
                } else {
                    //unsat
                    csv.unsat++;
                    csv.totUnsat+=last;
                }

                // Failure is counted, with its time, only when the call had no sat answer at all.
                if(!firstSat) {
                    csv.failure++;
                    csv.totFailure+=last;
                } else {
                    csv.totSuccess+=last;
                }

            }

            Log.log("Steps; "+x);
            csv.iterations = x;


            printStats();

        }

        return wynik;

    }


    /**
     * Builds QUALITY = sum of the quality terms, plus the aggregate conjunction. Declarations are
     * printed first, then the quality, aggregate and condition assertions, then the offers.
     */
    @Override
    protected  void encode() throws IOException {
        fm = new FunManager(smt.getRequest());
        SilbingExpression aggr;
        SilbingExpression qe = new SilbingExpression(Operator.ADD, null);
        // With a single quality term, a 0 is added so the ADD expression has two operands.
        if(qualities.size()==1) {
           qe.append(new Expr(0));
        }
        for(QualityRep q : qualities) {
            qe.append(q.encode(vm,fm));
        }
        qualityExpr = new Expr(Operator.EQ, new Expr(vm.getQuality()), qe);

        aggr = new SilbingExpression(Operator.AND, null);
        // With no aggregates, the conjunction is just true.
        if(aggregates != null && !aggregates.isEmpty()) {
            for(AggregateRep a : aggregates) {
                aggr.append(a.encode(vm,fm));
            }
        } else {
            aggr.append(new Expr(true));
        }

        // Printed after the quality and aggregate terms are encoded, because that encoding can
        // register further variables in vm.
        vm.printSmtLib2(smt.getRequest());

        smt.putAssertion(qualityExpr);
        smt.putAssertion(aggr);

        for (Expr e : conds) {
            smt.putAssertion(e);
        }

        Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - st) / 1000.0);
        encodeOffers();
        Log.log("EncodeOffers end; " + (System.currentTimeMillis() - st) / 1000.0);

    }

    @Override
    public int getSuccessCount() {
        return csv.success;
    }

    @Override
    public int getFailureCount() {
        return csv.failure;
    }

    @Override
    public double getSuccessTime() {
        return csv.totSuccess;
    }

    @Override
    public double getFailureTime() {
        return csv.totFailure;
    }
}
