/*
 * Hybrid-planner step that searches by bisection for a higher-quality completion of a partially
 * fixed Individual. encode() adds the quality and aggregate constraints and can first narrow the
 * quality range with a MinMaxEstimator. findBetter() keeps [min, max] with bound as the midpoint.
 * A sat answer raises min to the found quality, and an unsat answer lowers max to bound; each step
 * adds a QualAssumption at the new bound. The loop stops on an unknown answer or once the range or
 * the bound gap is within delta, and it returns every Individual found along the way.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import pl.wellenix.concrete.smt.common.FunManager;
import pl.wellenix.concrete.smt.common.MinMaxEstimator;
import pl.wellenix.concrete.smt.common.QualAssumption;
import pl.wellenix.concrete.smt.common.queryRepresentation.AggregateRep;
import pl.wellenix.concrete.smt.common.queryRepresentation.QualityRep;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

/**
 * Implementation for Hybrid Planner that uses binary search to find best Individual and returns this
 * achieved at interruption time.
 * Method findBetter tries to find any Individual with Quality higher then the Ind. provided
 * as the argument to findBetter method.
 */
public class SMTConcretePlannerHPBinSearch extends ASMTConcretePlanner {

    private Collection<AggregateRep> aggregates;
    private Collection<QualityRep> qualities;

    private FunManager fm;
    private Collection<Expr> aggrs;
    private Collection<Expr> quals;

    private Expr qualityExpr;
    /**
     * Current bisection state: min is the best quality proven reachable, max is the upper limit,
     * bound is their midpoint passed to QualAssumption.
     */
    private double bound= 0;
    private double lastFound = 0;
    private double max = Double.MAX_VALUE;
    /**
     * Upper limit from the constructor; it restores max at each findBetter call when estimation is
     * off.
     */
    private double gMax = Double.MAX_VALUE;
    private double min = Double.MIN_VALUE;
    /**
     * Convergence tolerance; it must be non-negative.
     */
    private double delta = 1.0;

    MinMaxEstimator est;
    private boolean estimate;

    /**
     * The initial bound is the midpoint; e.g. min 0 and max 100 give 50. It is recomputed in
     * encode() when estimation is on and again in each findBetter call.
     */
    public SMTConcretePlannerHPBinSearch(List<ServiceOffers> offers, IConcreteQueryWrapper data,
                                         double min, double max, double delta, boolean estimate) {
        super(offers, data);
        this.max = max;
        gMax = max;
        this.min = min;
        bound = min+((max-min)/2);
        this.delta = delta;
        this.estimate = estimate;

        if(delta < 0) {
            throw new IllegalArgumentException("Delta < 0");
        }

        aggregates = inputData.getAggreagates();
        qualities = inputData.getQualities();

    }


    @Override
    protected  void encode() throws IOException {
        fm = new FunManager(smt.getRequest());
        SilbingExpression aggr;
        SilbingExpression qe = new SilbingExpression(Operator.ADD, null);
        if(qualities.size()==1) {
            qe.append(new Expr(0));
        }
        for(QualityRep q : qualities) {
            qe.append(q.encode(vm,fm));
        }
        qualityExpr = new Expr(Operator.EQ, new Expr(vm.getQuality()), qe);

        aggr = new SilbingExpression(Operator.AND, null);
        if(aggregates != null && !aggregates.isEmpty()) {
            for(AggregateRep a : aggregates) {
                aggr.append(a.encode(vm,fm));
            }
        } else {
            aggr.append(new Expr(true));
        }

        vm.printSmtLib2(smt.getRequest());

        // Estimation runs before the main assertions are added, and it replaces min, max and bound
        // with the estimated range.
        if(estimate) {
            Log.log("Estimate begin; " + (System.currentTimeMillis() - st) / 1000.0);
            est = new MinMaxEstimator(min, max, smt);
            StringWriter sw = new StringWriter(100);
            qualityExpr.printSmtLib2(sw);

            est.compute(sw.toString());
            min = est.getQmin();
            max = est.getQmax();
            bound = (min + max) / 2;
            Log.log("Estimate computed; " + (System.currentTimeMillis() - st) / 1000.0);
        }

        smt.putAssertion(qualityExpr);
        smt.putAssertion(aggr);

        for (Expr e : conds) {
            smt.putAssertion(e);
        }

        // This bound assumption is discarded when findBetter clears the list; the search bound is
        // set there instead.
        QualAssumption qa = new QualAssumption(bound, vm);
        qa.printSmtLib2(smt.getRequest());
        assumptions.add(qa);

        Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - st) / 1000.0);
        encodeOffers();
        Log.log("EncodeOffers end; " + (System.currentTimeMillis() - st) / 1000.0);

    }

    @Override
    public List<Individual> findBetter(Individual ind, List<Integer> which,int timeout) throws IOException {

        int x = 0;
        if(timeout > 0) {smt.setSoftTimeout(timeout);}

        // Each call restarts from the full upper limit, estimated or given, rather than from the
        // previous call's narrowed max.
        if(estimate) {
            max = est.getQmax();
        } else {
            max = gMax;
        }
        // The input Individual's score is the lower end, and lastFound starts there, so the first
        // loop test compares bound to that score.
        min = ind.getScore();
        bound = (min+max)/2.0;
        lastFound = min;

        Log.log("Do zmiany: "+ind+", geny: "+which);
        List<Individual> wynik = new LinkedList<>();
        assumptions.clear();
        int[] template = prepareTemplate(ind, which);
        IndividualAssumption indas = new IndividualAssumption(template, vm);



        // The first bound is the midpoint between the score and max.
        QualAssumption qas = new QualAssumption(bound, vm);

        indas.printSmtLib2(smt.getRequest());
        qas.printSmtLib2(smt.getRequest());

        assumptions.add(indas);
        assumptions.add(qas);


        boolean status;
        double solvingTime = 0;

        boolean firstSat = false;

        // Runs at least once. Every pass adds exactly one QualAssumption at the end of the list,
        // so the last element is always the current bound's assumption.
        do {

            Log.log("Bound; "+bound);
            Log.log("LastFound; "+lastFound);
            Log.log("Min; "+min);
            Log.log("Max; "+max);

            status = checkSat();

            String sStatus = smt.getLastStatus();
            Log.log("Satisfiable; "+sStatus);
            double last = stats.getTime();
            stats = smt.getStatistics(stats);
            last = stats.getTime()-last;
            solvingTime+=last;

            printStats();

            x++;
            Log.log("Steps; "+x);
            csv.iterations = x;


            if (status) {



                /*jest odpowiedz*/
                csv.sat++;
                if(!firstSat) {
                    csv.success++;
                    firstSat = true;
                }
                csv.totSat+=last;


                //czytamy wartosc QUALITY
                lastFound = smt.getRealValue(vm.getQuality().getName());
                Log.log("Quality val; "+String.format("%f", lastFound));
                csv.quality = lastFound;

                wynik.add(reconstructIndividual(ind.getSize(), lastFound));
                // Example: score 10, max 30 gives bound 20; sat at quality 24 gives min 24 and
                // bound 27; then unsat gives max 27 and bound 25.5; with delta 1, |25.5-24| = 1.5
                // and 3 > 1, so the search continues.
                min = lastFound;
                bound = (min+max)/2.0;

                QualAssumption qa = new QualAssumption(bound, vm);
                qa.printSmtLib2(smt.getRequest());

                assumptions.add(qa);

                /*koniec jest odpowiedz*/

            } else {
                // An unknown answer ends the search at once without changing the range.
                if(sStatus.startsWith("unk")) {

                    csv.unknown++;
                    csv.totUnknown+=last;
                    break;
                } else {
                    //unsat
                    ((QualAssumption) assumptions.get(assumptions.size()-1)).unsat();

                    // After the current bound's assumption is marked unsat, it stays in the list;
                    // the range is then halved downward and a new assumption at the lower bound is
                    // added.
                    max = bound;
                    bound = (max+min)/2.0;

                    QualAssumption qa = new QualAssumption(bound, vm);
                    qa.printSmtLib2(smt.getRequest());

                    assumptions.add(qa);


                    csv.unsat++;
                    csv.totUnsat+=last;
                }
            }

        } while(((Math.abs(bound-lastFound) > delta) && ((max-min)>delta)));


        // maxFound is set only when a convergence test holds; an unknown break with a wide range
        // leaves it unset, and it is not reset here.
        if((Math.abs(bound-lastFound)<=delta) || ((max-min)<=delta)) {
            csv.maxFound = true;
        }

        // Success or failure is counted once per call, and all of that call's solving time goes to
        // the matching total.
        if(!firstSat) {
            csv.failure++;
            csv.totFailure+=solvingTime;
        } else {
            csv.totSuccess+=solvingTime;
        }

        return wynik;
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
