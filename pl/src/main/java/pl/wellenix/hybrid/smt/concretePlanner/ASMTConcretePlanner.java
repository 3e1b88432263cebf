/*
 * Base for SMT concrete planners: each service's offers are turned into solver constraints, and
 * candidate assignments are read back from the solver model. The constructor checks the input,
 * registers the condition variables in the VarManager and parses the conditions. run() then starts
 * a Z3 session and calls encode(), which declares the variables, asserts the conditions and adds
 * one disjunction of offers per service. Subclasses fill the assumptions list and call checkSat();
 * reconstructIndividual() turns a satisfying model into an Individual. printStats() and the
 * getters report timings and counters collected in the shared csv record.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import art.smt.Statistics;
import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;
import art.smt.formula.Operator;
import art.smt.formula.Variable;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;
import art.smt.solvers.Z3InteractiveRun;
import art.smt.solvers.Z3Statistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import pl.wellenix.concrete.smt.common.VarManager;
import pl.wellenix.concrete.smt.common.utils.CSVExtended;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.hybrid.smt.IHybridSmtConcretePlanner;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

/**
 * Base class for concrete planners.
 */
public abstract class ASMTConcretePlanner implements IHybridSmtConcretePlanner {

    /**
     * One ServiceOffers per service; the list size sets the VarManager's service count, and index
     * i here matches vm.getvSet(i), vm.getInts(i) and vm.getReals(i).
     */
    protected List<ServiceOffers> offers;       /*main data: offers*/
    protected IConcreteQueryWrapper inputData;

    /**
     * Raw condition strings from the query; conds holds one parsed Expr for each of them, in the
     * same order.
     */
    protected Collection<String> conditions;    /*SMT encoded conditions*/
    protected VarManager vm;                    /*variable manager*/
    protected Collection<Expr> conds;           /*expression representing conditions*/

    /**
     * Created only in run(), so every method that uses it requires run() to have been called
     * first.
     */
    protected Z3InteractiveRun smt;             /*smt runner*/
    protected Statistics stats;                 /*statistics*/
    /**
     * Set when the planner is constructed; every elapsed time that is logged is measured from this
     * moment, not from run().
     */
    protected long st = System.currentTimeMillis(); /*simple timing start*/
    /**
     * Cleared and refilled by the subclasses for each search; checkSat() passes the toString() of
     * each element to the solver as an assumption literal.
     */
    protected List<ISmtLib2Printable> assumptions;  /*list of assumptions to be checked*/

    protected CSVExtended csv;



    /**
     * Fails fast on a null or empty offer list or an empty quality list; data must be non-null
     * because getQualities() is called on it before any other use.
     */
    public ASMTConcretePlanner(List<ServiceOffers> offers, IConcreteQueryWrapper data) {
        if(offers == null || offers.size() < 1) {
            throw new IllegalArgumentException("No offers!");
        }
        inputData = data;
        if(inputData.getQualities() == null || inputData.getQualities().size() < 1) {
            throw new IllegalArgumentException("No quality function!");
        }
        this.offers = offers;
        this.conditions = inputData.getConditions();

        int of = offers.size();
        vm = new VarManager(of);

        // A null condition collection is treated as "no conditions", and conds is left empty.
        conds = new ArrayList<>(conditions != null ? conditions.size() : 0);
        if (conditions != null) {
            for (String s : conditions) {
                // prepareExpr registers each variable in the condition with vm, so encode() will
                // declare it before the condition is asserted.
                conds.add(prepareExpr(s));
            }
        }

        stats = new Z3Statistics();
        assumptions = new LinkedList<>();
        csv = new CSVExtended();

        System.out.println("Planner: " + this.getClass().getSimpleName());


    }

    @Override
    public void run() throws IOException {
        // Each call starts a new solver process and encodes the whole problem again.
        smt = new Z3InteractiveRun();
        smt.start(false);
        encode();
    }

    @Override
    public void run(long seed) throws IOException {
        // The seed is set only after encode() has finished, so it takes effect on the checks that
        // follow.
        run();
        smt.setRandomSeed(seed);
    }

    protected boolean checkSat() {
        // Collecting into a set drops duplicate literals, for example two assumptions that print
        // the same name.
        Set<String> set = new HashSet<>();
        for(ISmtLib2Printable a : assumptions) {
            set.add(a.toString());
        }
        return smt.checkSat(set);
    }

    /**
     * Copies the genes and marks each listed position as -1 (unassigned); e.g. genes [4,2,7] with
     * list [1] give [4,-1,7]. Positions are not range-checked.
     */
    protected int[] prepareTemplate(Individual ind, List<Integer> list) {
        int[] genes = ind.getGenes();
        int[] wynik = Arrays.copyOf(genes, genes.length);
        for(int position : list) {
            wynik[position]=-1;
        }
        return wynik;
    }

    @Override
    public void forceStop() {
        smt.forceStop();
    }

    /**
     * Variables are registered before the Expr is built, so that VarManager.printSmtLib2 includes
     * their declarations.
     */
    protected final Expr prepareExpr(String s) {
        vm.extractAndPrepareVars(s);
        return new Expr(s);
    }

    protected void encode() throws IOException {
        // Declarations must reach the solver before any assertion that refers to them.
        vm.printSmtLib2(smt.getRequest());
        for (Expr e : conds) {
            smt.putAssertion(e);
        }

        Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - st) / 1000.0);
        encodeOffers();
        Log.log("EncodeOffers end; " + (System.currentTimeMillis() - st) / 1000.0);

    }



    protected void printStats() {
        Log.log("Z3 Mem; " + String.format("%f", stats.getMem()));
        csv.mem = stats.getMem();

        Log.log("Z3 time; " + String.format("%f", stats.getTime()));
        csv.time = stats.getTime();

        // Wall-clock seconds since construction, stored alongside the solver's own time and memory
        // figures.
        double rt = (System.currentTimeMillis()-st)/1000.0;

        Log.log("Real time; " + String.format("%f", rt));
        csv.totalTime = rt;
    }



    /**
     * Scans the model text line by line and maps the service index to the chosen offer id. For a
     * line containing OID, the character right after "OID" is skipped and the text up to the next
     * space is the index. The following line, with ')' blanked out and trimmed, is the id. For
     * example, "OID_3 () Int" followed by "  5)" gives 3→5. A malformed number throws
     * NumberFormatException.
     */
    protected Map<Integer, Integer> parseModel(String s) {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        Scanner sc = new Scanner(s);
        String line;
        String idl;
        int id;
        int kl;
        while (sc.hasNextLine()) {
            line = sc.nextLine();

            if (line.contains("OID")) {
                int b = line.indexOf("OID") + "OID".length() + 1;
                int e = line.indexOf(' ', b);
                kl = Integer.parseInt(line.substring(b, e));
                // The value is read from the line after the OID match, not from the same line.
                idl = sc.nextLine().replace(')', ' ');
                id = Integer.parseInt(idl.trim());

                map.put(kl, id);
            }
        }

        return map;
    }

    /**
     * Requests the model for the last satisfiable check and builds an Individual with one gene per
     * service, using indQuality as its score.
     */
    protected Individual reconstructIndividual(int indSize, double indQuality) {

        smt.submitCommand("(get-model)", true);
        Map<Integer, Integer> solution = parseModel(smt.getAnswer());

        Log.log("Solution; "+solution.toString());

        int[] tab = new int[indSize];
        for (int i = 0; i < tab.length; i++) {
            Integer k = solution.get(i);
            // A service absent from the model gets -1, the same "unassigned" marker that
            // prepareTemplate uses.
            if (k == null) {
                tab[i] = -1;
            } else {
                tab[i] = k;
            }
        }

        return new Individual(tab, indQuality);
    }

    /**
     * For each service, asserts that its OID and qualifying variables together equal one of its
     * offers: an OR over offers, each an AND of equalities.
     */
    protected void encodeOffers() throws IOException {
        SilbingExpression serviceOfferExpr, offerExpr;
        Expr idVar;

        VariableSet vs;
        Map<Integer, Variable> iMap;
        Map<Integer, Variable> rMap;

        for (int i = 0; i < offers.size(); i++) {

            vs = vm.getvSet(i);
            iMap = vm.getInts(i);
            rMap = vm.getReals(i);

            // Services with neither int nor real variables get no assertion here, so their OID is
            // not tied to any offer by this method.
            if(!(iMap.isEmpty() && rMap.isEmpty())) {


                serviceOfferExpr = new SilbingExpression(Operator.OR, null);

                Variable v;
                for (Offer o : offers.get(i).getOffers()) {
                    //logiczne AND dla pojedynczej oferty z serwisu S_i

                    offerExpr = new SilbingExpression(Operator.AND, null);

                    // Assumes VarManager has already created the OID variable for service i;
                    // getExisting looks it up rather than creating it.
                    idVar = new Expr(vs.getExisting("OID"));
                    offerExpr.append(new Expr(Operator.EQ, idVar, new Expr(o.getId())));

                    //dla kolejnych zmiennych kwalifikujacych
                    for (int j : iMap.keySet()) {
                        v = iMap.get(j);
                        // j is both the variable key and the index into the offer's value array,
                        // so keys must lie within that array's bounds.
                        offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getIntValues()[j])));
                    }

                    for (int j : rMap.keySet()) {
                        v = rMap.get(j);
                        offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getDoubleValues()[j])));
                    }

                    //dodajemy oferte do reprezentacji aktualnego serwisu
                    serviceOfferExpr.append(offerExpr);
                }

                //append service presentation to the final formula
                smt.putAssertion(serviceOfferExpr);

            }
        }

    }



    /**
     * Total time and memory come from the solver statistics; the sat, unsat and unknown figures
     * come from the csv counters that the subclasses update.
     */
    @Override
    public double getTotalTime() {return stats.getTime();}

    @Override
    public double getMem() {return stats.getMem();}

    @Override
    public double getSatTime() {return csv.totSat;}

    @Override
    public double getUnsatTime() {return csv.totUnsat;}

    @Override
    public double getUnknownTime() {
        return csv.totUnknown;
    }

    @Override
    public int getSatCount() {return csv.sat;}

    @Override
    public int getUnsatCount() {return csv.unsat;}

    @Override
    public int getUnknownCount() {
        return csv.unknown;
    }


}
