/*
 * Enumerates distinct solutions of an offer-selection problem with an interactive z3 process and
 * returns them as individuals. The constructor parses condition strings and registers their
 * variables. Run then starts z3 and sends declarations, the conditions and one disjunction of
 * offers per service. GeneratePopulation repeatedly checks satisfiability under all blocking
 * assumptions so far, reads the OID values from the model into a gene array, and adds a new
 * assumption that excludes that array. Run must come first, since it alone creates the solver
 * session.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.Statistics;
import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;
import art.smt.formula.Operator;
import art.smt.formula.Variable;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;
import art.smt.incremental.SmtInteractiveRun;
import art.smt.solvers.Z3Statistics;

import java.io.IOException;
import java.util.ArrayList;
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
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

public class SimpleSmtPopGen implements ISmtPopulationGenerator {
  private IConcreteQueryWrapper qWrapper;
  private List<ServiceOffers> offers;
  /**
   * Construction time in milliseconds; the real-time logs measure from here.
   */
  private long st = System.currentTimeMillis();
  private Collection<String> conditions;
  private VarManager vm;
  private Collection<Expr> conds;
  private Statistics stats;
  /**
   * Grows by one guard per found solution; all their names are sent with each check.
   */
  private List<ISmtLib2Printable> assumptions;
  private CSVExtended csv;
  private SmtInteractiveRun smt;
  
  public SimpleSmtPopGen(List<ServiceOffers> offers, IConcreteQueryWrapper qWrapper) {
    this.qWrapper = qWrapper;
    this.offers = offers;
    
    if (offers == null || offers.size() < 1) {
      throw new IllegalArgumentException("No offers!");
    }
    
    conditions = qWrapper.getConditions();
    int of = offers.size();
    vm = new VarManager( of );// perhaps also extend with opt vars?
    // Condition strings may be null, giving no extra assertions.
    conds = new ArrayList<>( conditions == null ? 0 : conditions.size() );
    
    if (conditions != null) {
      for (String s : conditions) {
        conds.add( prepareExpr(s) );
      }
    } 
    
    stats = new Z3Statistics();
    assumptions = new LinkedList<>();
    csv = new CSVExtended();
    //solver not set yet;
  }
  
  @Override
  public List<Individual> generatePopulation(int popSize) throws IOException {
    LinkedList<Individual> wynik = new LinkedList<>();
    int x = 0;
    
    // checkSat runs before the size test, so reaching popSize still costs one more check; a
    // popSize of 3 with only 2 distinct solutions returns 2 individuals.
    while (checkSat() && popSize > x) {
      ++x;
      
      smt.submitCommand("(get-model)", true);
      Map<Integer, Integer> solution = parseModel(smt.getAnswer());
      Log.log("Solution; " + solution.toString());
      Log.log("Steps; " + x);
      stats = smt.getStatistics(stats);
      printStats();

      // construct individual
      int[] tab = new int[offers.size()];

      for (int i = 0; i < tab.length; ++i) {
        Integer k = solution.get(i);

        // A gene missing from the model is stored as -1, which the blocking guard ignores.
        if (k == null) {
          tab[i] = -1;
        } else {
          tab[i] = k;
        }
      }

      wynik.add(new Individual(tab, -1.0)); //with -1, fitness is not necessary at this stage
      // block this solution
      BlockIndividualAssumption blockInd = new BlockIndividualAssumption(tab, vm);
      // Written straight into the solver request, so the guard exists before the next check names
      // it.
      blockInd.printSmtLib2(smt.getRequest());
      assumptions.add(blockInd);
    }
    
    return wynik;
  }
  
  private Expr prepareExpr(String s) {
    vm.extractAndPrepareVars(s);
    return new Expr(s);
  }

  protected void printStats() {
    Log.log("Z3 Mem; " + String.format("%f", stats.getMem()));
    Log.log("Z3 time; " + String.format("%f", stats.getTime()));
    // Wall time since construction, converted from milliseconds to seconds.
    double rt = (System.currentTimeMillis() - st) / 1000.0;
    Log.log("Real time; " + String.format("%f", rt));
  }
  
  @Override
  public void run() throws IOException {
    String[] args = new String[4];
    args[0] = "z3";
    args[1] = "-in";
    args[2] = "-smt2";
    args[3] = "";
    
    smt = new SmtInteractiveRun(args);
    smt.start(false);
    encode();
  }
  
  @Override
  public void forceStop() {
    smt.forceStop();
  }
  
  private void encode() throws IOException {
    // Declarations go first because SMT-LIB requires symbols to be declared before assertions use
    // them.
    vm.printSmtLib2( smt.getRequest() );
    
    for (Expr e : conds) {
      smt.putAssertion(e);
    }
    
    Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - st) / 1000.0);
    encodeOffers();
    Log.log("EncodeOffers end; " + (System.currentTimeMillis() - st) / 1000.0);
  }
  
  private void encodeOffers() throws IOException {
    for (int i = 0; i < offers.size(); ++i) {
      VariableSet vs = vm.getvSet(i);
      
      Map<Integer, Variable> iMap = vm.getInts(i);
      Map<Integer, Variable> rMap = vm.getReals(i);

      // skip opt querry
      if (iMap.isEmpty() && rMap.isEmpty()) {
        continue;
      }
      
      // Each service gets one assertion: its OID and attribute variables must match some listed
      // offer's id and values. For offers 7 and 9 this asserts (or (and OID=7 ...) (and OID=9
      // ...)).
      SilbingExpression serviceOfferExpr = new SilbingExpression( Operator.OR, null );
      
      for (Offer o : offers.get(i).getOffers()) {
        //each service offer encode
        SilbingExpression offerExpr = new SilbingExpression( Operator.AND, null );
        Expr idVar = new Expr( vs.getExisting("OID") ); 
        offerExpr.append( new Expr(Operator.EQ, idVar, new Expr( o.getId() ) ) );
        
        for (int j : iMap.keySet()) {
          Variable v = iMap.get(j);
          // Key j indexes the offer's value array, so each offer must carry a value at every
          // registered index.
          offerExpr.append( new Expr( Operator.EQ, new Expr(v), new Expr(o.getIntValues()[j])) );
        }
        
        for (int j : rMap.keySet()) {
          Variable v = rMap.get(j);
          offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getDoubleValues()[j])));
        }

        serviceOfferExpr.append(offerExpr);
      }

      smt.putAssertion(serviceOfferExpr);
    }
  }
  
  private boolean checkSat() {
    Set<String> set = new HashSet<>();
    
    // toString of each guard is its declared name; the set drops duplicates.
    for (ISmtLib2Printable a : assumptions) {
      set.add(a.toString());
    }
    
    return smt.checkSat(set);
  }
  
  private Map<Integer, Integer> parseModel(String s) {
    Map<Integer, Integer> map = new LinkedHashMap<>();
    Scanner sc = new Scanner(s);
    
    while (sc.hasNextLine()) {
      String line = sc.nextLine();
      
      if (!line.contains("OID")) {
        continue;
      }
      
      // Worked example: for a line holding OID_3 followed by a space, b skips OID and one
      // separator character, so the substring is 3. The following model line, say 5), becomes 5,
      // which maps gene 3 to offer 5.
      int b = line.indexOf("OID") + "OID".length() + 1;
      int e = line.indexOf(' ', b);
      int i = Integer.parseInt(line.substring(b, e));
      String idl = sc.nextLine().replace(')', ' ');
      int id = Integer.parseInt(idl.trim());
      map.put(i, id);
    }
    
    return map;
  }

  @Override
  public double getSmtTime() {
    // Reports solver time from the statistics last fetched in generatePopulation.
    return stats.getTime();
  }
}
