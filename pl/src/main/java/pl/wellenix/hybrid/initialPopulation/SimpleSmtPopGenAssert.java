/*
 * Generates up to a requested number of candidate individuals by repeatedly asking an interactive
 * Z3 process for a model of the query constraints. The constructor turns the wrapper's condition
 * strings into expressions and registers their variables with the VarManager. run() starts the
 * solver and asserts the variable declarations, the conditions, and one disjunction per offer set
 * that ties that set's OID variable to one concrete offer. generatePopulation must follow run():
 * each round reads a model, turns the chosen offer ids into an int array, and asserts a blocking
 * formula for that array before the next check.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.Statistics;
import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.Variable;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;
import art.smt.solvers.Z3InteractiveRun;
import art.smt.solvers.Z3Statistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import pl.wellenix.concrete.smt.common.VarManager;
import pl.wellenix.concrete.smt.common.utils.CSVExtended;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;

/**
 * Simple pop. generator, using assertions as a blocking. Uses Z3 interactive
 * mode
 *
 */
public class SimpleSmtPopGenAssert implements ISmtPopulationGenerator {

    private IConcreteQueryWrapper qWrapper;
    /**
     * Set at construction, so every logged wall-clock and real-time figure is measured from here,
     * not from run().
     */
    private long st = System.currentTimeMillis();
    // Input data
    private Collection<String> conditions;
    private VarManager vm;
    // SMT state
    private Collection<Expr> conds;
    /**
     * Until the first refresh in generatePopulation this is a fresh Z3Statistics, and that is what
     * getMem, getTime and getSmtTime return.
     */
    private Statistics stats;

    private CSVExtended csv;
    /**
     * Created only in run(), so every method that talks to the solver needs run() to have been
     * called first.
     */
    private Z3InteractiveRun smt;
    private PopulationAnalyser analyser;
    private IBlockIndividualEncoder blockEncoder;
    private List<IOfferSet> offers;

    public SimpleSmtPopGenAssert(List<IOfferSet> offers, IConcreteQueryWrapper qWrapper) {
        this.qWrapper = qWrapper;
        this.offers = offers;
        // Rejects null or empty input; the analyser below also reads the first offer set, so at
        // least one set is required.
        if (offers == null || offers.size() < 1) {
            throw new IllegalArgumentException("No offers!");
        }
        // Prepeare conditions: containg variables, and so on
        this.conditions = this.qWrapper.getConditions();
        int of = this.offers.size();
        // Sized by the number of offer sets and by the offer count of the first set only.
        this.analyser = new PopulationAnalyser(of, this.offers.get(0).getOffers().size());

        this.vm = new VarManager(of);
        // A null condition collection is treated as empty, so only the offer constraints get
        // asserted.
        this.conds = new ArrayList<>(this.conditions == null ? 0 : this.conditions.size());
        if (this.conditions != null) {
            for (String s : this.conditions) {
                // prepareExpr registers each condition's variables in vm here, before encode()
                // prints vm's declarations, so every variable an assertion uses is declared before
                // it is asserted.
                this.conds.add(this.prepareExpr(s));
            }
        }
        this.stats = new Z3Statistics();
        this.csv = new CSVExtended();
        // The encoder shares vm, so blocking formulas use the same variables as the encoded
        // offers.
        this.blockEncoder = new BlockWholeIndividual(this.vm);
    }

    @Override
    public List<Individual> generatePopulation(int limit) throws IOException {
        // Start main loop
        LinkedList<Individual> wynik = new LinkedList<>();
        int x = 0;
        System.out.println("Start pop gen: " + (System.currentTimeMillis() - this.st) / 1000f);

        // Stops after limit models or as soon as checkSat returns false; a limit of zero or less
        // never queries the solver.
        while (limit > x && this.checkSat()) {
            x++;
            this.smt.submitCommand("(get-model)", true);
            Map<Integer, Integer> solution = this.parseModel(this.smt.getAnswer());

            //Part: log
            Log.log("Solution; " + solution.toString());
            Log.log("Steps; " + x);
            // Replaces stats with the solver's current figures, so the printed time reflects this
            // round.
            this.stats = this.smt.getStatistics(this.stats);
            System.out.println("Solution; " + solution.toString());
            System.out.println("Computed individual " + x);
            System.out.println("Wall time: " + (System.currentTimeMillis() - this.st) / 1000f);
            System.out.println("Time: " + this.stats.getTime());
            //end part: log
            int[] tab = new int[this.offers.size()];
            // One gene per offer set, and a set with no OID entry in the model gets -1; with three
            // sets and the model {0=4, 2=1} the array is [4, -1, 1].
            for (int i = 0; i < tab.length; i++) {
                Integer k = solution.get(i);
                if (k == null) {
                    tab[i] = -1;
                } else {
                    tab[i] = k;
                }
            }
            Individual i = new Individual(tab, -1.0);
            wynik.add(i);
            this.analyser.add(i);
            // This is the blocking step: the formula for this array is asserted before the next
            // checkSat, so later rounds look for a different individual.
            this.smt.putAssertion(this.blockEncoder.encode(tab));
        }
        // Loop is over
        this.stats = this.smt.getStatistics(this.stats);
        this.printStats();
        this.analyser.print();
        return wynik;
    }

    /**
     * Converting String cond. to SMT-LIB and collecting variable names.
     *
     * @param s
     * @return
     */
    private Expr prepareExpr(String s) {
        this.vm.extractAndPrepareVars(s);
        return new Expr(s);
    }

    protected void printStats() {
        Log.log("Z3 Mem; " + String.format("%f", this.stats.getMem()));
        Log.log("Z3 time; " + String.format("%f", this.stats.getTime()));
        // Wall clock since construction, in seconds, so it includes encoding and parsing time as
        // well as solver time.
        double rt = (System.currentTimeMillis() - this.st) / 1000.0;
        Log.log("Real time; " + String.format("%f", rt));
    }

    @Override
    public void run() throws IOException {
        this.smt = new Z3InteractiveRun();
        this.smt.start(false);
        // Encoding runs right after start, so all assertions are in place before
        // generatePopulation's first checkSat.
        this.encode();
    }

    @Override
    public void forceStop() {
        this.smt.forceStop();
    }

    // Encode variables, constraints
    private void encode() throws IOException {
        // Declarations go first because the conditions and offer constraints asserted below refer
        // to the variables vm prints here.
        this.vm.printSmtLib2(this.smt.getRequest());
        for (Expr e : this.conds) {
            this.smt.putAssertion(e);
        }
        Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - this.st) / 1000.0);
        this.encodeOffers();
        Log.log("EncodeOffers end; " + (System.currentTimeMillis() - this.st) / 1000.0);
    }

    /**
     * For each offer set i, asserts an OR over its offers of AND(OID = offer id, each integer
     * variable = the offer's integer value at that index, each real variable = the offer's double
     * value at that index), so picking an offer fixes every attribute variable of the set; offers
     * 5 and 8 with one integer variable at index 0 give OR(AND(OID=5, v0=value of 5), AND(OID=8,
     * v0=value of 8)).
     */
    private void encodeOffers() throws IOException {
        // w ramach kazdego eOfertSetu encoduję OPCJĄ sumę ofert
        for (int i = 0; i < this.offers.size(); i++) {
            VariableSet vs = this.vm.getvSet(i);
            Variable v;
            Map<Integer, Variable> iMap = this.vm.getInts(i);
            Map<Integer, Variable> rMap = this.vm.getReals(i);
            // Zalozenie: jest co najmniej jedna zmienna, rzeczywista lub calkowita
            if (!(iMap.isEmpty() && rMap.isEmpty())) {
                // Offer sets with no integer or real variable get no assertion from this method.
                SilbingExpression serviceOfferExpr = new SilbingExpression(Operator.OR, null);
                // rzeczywiscie i calkowitoliczbowe
                for (IOffer o : this.offers.get(i).getOffers()) {
                    SilbingExpression offerExpr = new SilbingExpression(Operator.AND, null);
                    // Each offer set has its own OID variable, taken from that set's VariableSet.
                    Expr idVar = new Expr(vs.getExisting("OID"));
                    offerExpr.append(new Expr(Operator.EQ, idVar, new Expr(o.getId())));
                    for (int j : iMap.keySet()) {
                        v = iMap.get(j);
                        // Only the indexes vm registered for this set are constrained; the offer's
                        // other value columns are ignored.
                        offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr((int) o.getIntegerValues()[j])));
                    }
                    for (int j : rMap.keySet()) {
                        v = rMap.get(j);
                        offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getDoubleValues()[j])));
                    }
                    serviceOfferExpr.append(offerExpr);
                }
                this.smt.putAssertion(serviceOfferExpr);
            }
        }
    }

    // main cycle control
    private boolean checkSat() {
        return this.smt.checkSat();
    }

    /**
     * Returns individual representation of model
     *
     * @param modelString
     * @return
     */
    private Map<Integer, Integer> parseModel(String modelString) {
        // Keys are offer-set indexes and values are offer ids, in the order the model lists them.
        Map<Integer, Integer> map = new LinkedHashMap<>();
        Scanner sc = new Scanner(modelString);
        while (sc.hasNextLine()) {
            String line = sc.nextLine();
            if (line.contains("OID")) {
                // b skips the OID text plus one separator character and e is the next space; for
                // the line "(define-fun OID_3 () Int" the text between them is "3".
                int b = line.indexOf("OID") + "OID".length() + 1;
                int e = line.indexOf(' ', b);
                int i = Integer.parseInt(line.substring(b, e));
                // the offer id value is on the following line
                String idl = sc.nextLine().replace(')', ' ');
                // The value sits on the following line, where closing parentheses become spaces
                // and are trimmed, so "    7)" yields 7; a repeated index overwrites the earlier
                // entry.
                int id = Integer.parseInt(idl.trim());
                map.put(i, id);
            }
        }
        return map;
    }

    // Read offer ids from the solver and return individual
    private Map<Integer, Integer> getSolution() {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < this.offers.size(); i++) {
            map.put(i, this.smt.getInt("OID_" + i));
        }
        return map;
    }

    /**
     *
     * @return solver memory usage
     */
    public double getMem() {
        // Reports the statistics from the most recent refresh, not a live solver query.
        return this.stats.getMem();
    }

    /**
     *
     * @return smt solver execution time
     */
    public double getTime() {
        return this.stats.getTime();
    }

    @Override
    public double getSmtTime() {
        return this.stats.getTime();
    }

}
