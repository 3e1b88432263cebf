/*
 * Variant of SMTConcretePlannerHP that makes one check per findBetter call. It fixes the chosen
 * genes, requires quality relative to the input score, and returns at most one Individual: the
 * solver's first answer, with no further improvement. Its success and failure getters are derived
 * from the raw sat, unsat and unknown counters, not from the per-call success tallies of the
 * parent.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import pl.wellenix.concrete.smt.common.QualAssumption;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

/**
 * Implementation for Hybrid Planner. Method findBetter tries to find any Individual
 * with Quality higher then the Ind. provided as the argument to findBetter method.
 * This variant doesn't find the best solution but only the first the solver returns.
 */
public class SMTConcretePlannerHPReturnOne extends SMTConcretePlannerHP {
    public SMTConcretePlannerHPReturnOne(List<ServiceOffers> offers, IConcreteQueryWrapper data) {
        super(offers, data);
    }

    @Override
    public List<Individual> findBetter(Individual ind, List<Integer> which, int timeout) throws IOException {
        List<Individual> wynik = new LinkedList<>();
        assumptions.clear();
        int[] template = prepareTemplate(ind, which);
        IndividualAssumption indas = new IndividualAssumption(template, vm);

        QualAssumption qas = new QualAssumption(ind.getScore(), vm);

        indas.printSmtLib2(smt.getRequest());
        qas.printSmtLib2(smt.getRequest());

        assumptions.add(indas);
        assumptions.add(qas);

        // A non-positive timeout leaves the solver's current timeout setting unchanged.
        if(timeout > 0) {smt.setSoftTimeout(timeout);}

        // Only one check is made. Statistics are refreshed right after it, and the difference in
        // total time gives this check's duration.
        boolean status = checkSat();
        double last = stats.getTime();
        stats = smt.getStatistics(stats);
        last = stats.getTime()-last;

        String sStatus = smt.getLastStatus();
        Log.log("Satisfiable; "+sStatus);

        // On sat, the model becomes the single returned Individual; otherwise the list stays
        // empty.
        if (status) {
            /*jest odpowiedz*/
            csv.sat++;
            csv.totSat+=last;


            //czytamy wartosc QUALITY
            lastFound = smt.getRealValue(vm.getQuality().getName());
            Log.log("Quality val; "+String.format("%f", lastFound));
            csv.quality = lastFound;

            wynik.add(reconstructIndividual(ind.getSize(), lastFound));

            /*koniec jest odpowiedz*/

        } else {

            if(sStatus.startsWith("unk")) {
                //unknown
                csv.unknown++;
                csv.totUnknown+=last;
            } else {
                //unsat
                csv.unsat++;
                csv.totUnsat+=last;
            }

        }

        printStats();

        return wynik;
    }

    /**
     * Since each call makes one check, the sat count equals the number of successful calls.
     */
    @Override
    public int getSuccessCount() {
        return csv.sat;
    }

    @Override
    public int getFailureCount() {
        return csv.unknown+csv.unsat;
    }

    @Override
    public double getSuccessTime() {
        return csv.totSat;
    }

    /**
     * Failure time is the sum of the unsat and unknown time totals, matching getFailureCount's sum
     * of the two counts.
     */
    @Override
    public double getFailureTime() {
        return csv.totUnsat+csv.totUnknown;
    }
}
