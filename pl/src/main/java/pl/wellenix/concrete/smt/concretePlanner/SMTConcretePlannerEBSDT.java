/*
 * Searches for the highest reachable quality of a service composition by bisecting a quality bound
 * in an interactive Z3 process. The constructor checks its inputs, registers the variables in the
 * condition and dependency strings, and sets a first bound. run() starts the solver, then encode()
 * declares the variables, asserts quality, aggregates, conditions, dependencies and the offer
 * choices, and adds a bound assumption. Each step checks satisfiability under every assumption so
 * far. A model raises min and unsat lowers max, until the gap is within delta or the solver stops.
 * Progress goes to Log and to the shared CSVResult.
 */
package pl.wellenix.concrete.smt.concretePlanner;

import art.smt.Statistics;
import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.Variable;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;
import art.smt.incremental.ISolverExploiting;
import art.smt.incremental.SmtInteractiveRun;
import art.smt.solvers.Z3InteractiveRun;
import art.smt.solvers.Z3Statistics;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import pl.wellenix.concrete.smt.common.FunManager;
import pl.wellenix.concrete.smt.common.MinMaxEstimator;
import pl.wellenix.concrete.smt.common.QualAssumption;
import pl.wellenix.concrete.smt.common.VarManager;
import pl.wellenix.concrete.smt.common.queryRepresentation.AggregateRep;
import pl.wellenix.concrete.smt.common.queryRepresentation.QualityRep;
import pl.wellenix.concrete.smt.common.utils.CSVResult;
import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

public class SMTConcretePlannerEBSDT implements ISolverExploiting
{
	// problem
	List<ServiceOffers> offers;
	Collection<AggregateRep> aggregates;
	Collection<QualityRep> qualities;
	Collection<String> conditions;
	Collection<String> dependencies;

	// prepared
	VarManager vm;
	FunManager fm;
	Collection<Expr> aggrs;
	Collection<Expr> quals;
	Collection<Expr> conds;
	Collection<Expr> deps;
	SmtInteractiveRun smt;
	Expr qualityExpr;

	// statistics
	Statistics stats;
	long st;
	protected Map<String, String> mapDebug = new LinkedHashMap<>();

	int timeout = -1;
	/**
	 * The constructor replaces this starting value with the midpoint of min and max.
	 */
	double bound = -999999999999999.0;
	double lastFound = 0;
	double max, min, delta;

	CSVResult csv;

	/**
	 * Order matters here: the unsat branch of run() reads the last element as the assumption just
	 * asserted.
	 */
	List<QualAssumption> assumptions = new ArrayList<>();
	MinMaxEstimator est;

	SMTConcretePlannerEBSDT(List<ServiceOffers> offers, IConcreteQueryWrapper qWrapper, int timeout, CSVResult csv, double min, double max, double delta)
	{
		// This path passes no dependencies, so deps ends up empty.
		this(offers, qWrapper.getAggreagates(), qWrapper.getQualities(), qWrapper.getConditions(), null, timeout, csv, min, max, delta);
	}

	public SMTConcretePlannerEBSDT(List<ServiceOffers> offers,
			Collection<AggregateRep> aggregates, Collection<QualityRep> qualities, Collection<String> conditions,
			Collection<String> dependencies, int timeout, CSVResult csv, double min, double max, double delta)
	{
		st = System.currentTimeMillis();
		this.timeout = timeout;
		this.max = max;
		this.min = min;
		// For example, min 0 and max 100 give a first bound of 50.
		this.bound = min + (max - min) / 2.0;
		this.delta = delta;
		if (delta < 0)
			throw new IllegalArgumentException("Delta < 0");
		this.csv = csv;
		if (offers == null || offers.size() < 1)
			throw new IllegalArgumentException("No offers!");
		if (qualities == null || qualities.size() < 1)
			throw new IllegalArgumentException("No quality function!");
		this.offers = offers;
		this.aggregates = aggregates;
		this.qualities = qualities;
		this.conditions = conditions;
		this.dependencies = dependencies;

		int of = offers.size();
		// Sizes the variable manager by the number of services, before prepareExpr registers the
		// variables found in the condition and dependency strings.
		vm = new VarManager(of);

		if (conditions != null)
		{
			conds = new ArrayList<>(conditions.size());
			for (String s : conditions)
				conds.add(prepareExpr(s));
		} else
			conds = new ArrayList<>(0);

		if (dependencies != null)
		{
			deps = new ArrayList<>(dependencies.size());
			for (String s : dependencies)
				deps.add(prepareExpr(s));
		} else
			deps = new ArrayList<>(0);
		stats = new Z3Statistics();
	}

	public void run() throws IOException
	{
		// When there is no timeout, the fourth argument stays an empty string.
		String[] args = { "z3", "-in", "-smt2", "" };
		if (timeout > 0)
			args[3] = "-T:" + timeout;
		smt = new Z3InteractiveRun(args);
		smt.start(false);

		fm = new FunManager(smt.getRequest());
		// encode(true) may replace min, max and bound with its estimator's figures before the
		// first check.
		encode(true);
		int x = 0;

		do
		{
			Log.log("Bound; " + bound);
			Log.log("LastFound; " + lastFound);
			Log.log("Min; " + min);
			Log.log("Max; " + max);
			boolean status = checkSat();
			if (status)
			{
				Log.log("Satisfiable; YES");
				smt.submitCommand("(get-model)", true);
				Log.log("Solution; " + parseModel(smt.getAnswer()).toString());
				String q = smt.getValue(vm.getQuality().getName());
				Log.log("Quality expr; " + q);
				lastFound = smt.getRealValue(vm.getQuality().getName());
				Log.log("Quality val; " + String.format("%f", lastFound));
				csv.quality = lastFound;
				// assumption for next iteration
				min = lastFound;
				bound = min + (max - min) / 2.0;
				QualAssumption qa = new QualAssumption(bound, this.vm);
				qa.printSmtLib2(smt.getRequest());
				assumptions.add(qa);
				x++;
				stats = smt.getStatistics(stats);
				Log.log("Steps; " + x);
				csv.iterations = x;
				printStats();

			} else if (!smt.isAlive())
			{
				Log.log("Timeout; Timeout");
				printStats();
				break;
			} else
			{
				Log.log("Satisfiable; NO");
				// retrieve assumption just put
				QualAssumption qa = assumptions.get(assumptions.size() - 1);
				qa.unsat();
				// new assumption
				max = bound;
				bound = min + (max - min) / 2.0;
				qa = new QualAssumption(bound, this.vm);
				qa.printSmtLib2(smt.getRequest());
				assumptions.add(qa);
				x++;
				stats = smt.getStatistics(stats);
				Log.log("Steps; " + x);
				csv.iterations = x;
				printStats();
			}
		} while (Math.abs(bound - lastFound) > delta && (max - min) > delta);
		if (Math.abs(bound - lastFound) <= delta || (max - min) <= delta)
		{
			csv.maxFound = true;
			smt.forceStop();
		}
	}

	protected void encode(boolean estimate) throws IOException
	{
		SilbingExpression qe = new SilbingExpression(Operator.ADD, null);
		// With a single quality term, a 0 is added so the ADD always has at least two operands.
		if (qualities.size() == 1)
			qe.append(new Expr(0));
		for (QualityRep q : qualities)
			qe.append(q.encode(vm, fm));
		qualityExpr = new Expr(Operator.EQ, new Expr(vm.getQuality()), qe);
		SilbingExpression aggr = new SilbingExpression(Operator.AND, null);
		if (aggregates != null && !aggregates.isEmpty())
		{
			for (AggregateRep a : aggregates)
				aggr.append(a.encode(vm, fm));
		} else
			aggr.append(new Expr(true));

		// Declares the variables first, because the assertions below refer to them.
		vm.printSmtLib2(smt.getRequest());
		if (estimate)
		{
			// The estimator receives the quality equation as SMT-LIB text, and its Qmin and Qmax
			// replace the interval.
			est = new MinMaxEstimator(min, max, this.smt);
			StringWriter sw = new StringWriter(100);
			qualityExpr.printSmtLib2(sw);
			est.compute(sw.toString());
			min = est.getQmin();
			max = est.getQmax();
			bound = (min + max) / 2;
		}

		smt.putAssertion(qualityExpr);
		smt.putAssertion(aggr);
		for (Expr e : conds)
			smt.putAssertion(e);
		for (Expr e : deps)
			smt.putAssertion(e);

		// add first bound
		QualAssumption qa = new QualAssumption(bound, this.vm);
		qa.printSmtLib2(smt.getRequest());
		assumptions.add(qa);

		Log.log("EncodeOffers begin; " + (System.currentTimeMillis() - st) / 1000.0);
		encodeOffers();
		Log.log("EncodeOffers end; " + (System.currentTimeMillis() - st) / 1000.0);
	}

	private void printStats()
	{
		Log.log("Z3 Mem; " + String.format("%f", stats.getMem()));
		csv.mem = stats.getMem();
		Log.log("Z3 time; " + String.format("%f", stats.getTime()));
		csv.time = stats.getTime();
		// Solver time below 61 files the current quality as best60, below 121 as best120, and
		// later results update neither.
		if (csv.time < 61)
			csv.best60 = csv.quality;
		else if (csv.time < 121)
			csv.best120 = csv.quality;

		double rt = (System.currentTimeMillis() - st) / 1000.0;
		Log.log("Real time; " + String.format("%f", rt));
		csv.totalTime = rt;
	}

	private Expr prepareExpr(String s)
	{
		// Registers the variables used in the string before it is wrapped, so that vm declares
		// them with the rest.
		vm.extractAndPrepareVars(s);
		return new Expr(s);
	}

	@Override
	public void forceStop()
	{
		smt.forceStop();
	}

	private void encodeOffers() throws IOException
	{
		for (int i = 0; i < offers.size(); i++)
		{
			VariableSet vs = vm.getvSet(i);
			Map<Integer, Variable> iMap = vm.getInts(i);
			Map<Integer, Variable> rMap = vm.getReals(i);
			// Services with none of their int or real attributes in use get no constraint.
			if (iMap.isEmpty() && rMap.isEmpty())
				continue;
			// For each service, asserts that exactly one offer's row holds. For example, offers 3
			// and 7 with int attribute 0 become (or (and OID=3 v0=a3) (and OID=7 v0=a7)).
			SilbingExpression serviceOfferExpr = new SilbingExpression(Operator.OR, null);
			for (Offer o : offers.get(i).getOffers())
			{
				SilbingExpression offerExpr = new SilbingExpression(Operator.AND, null);
				Expr idVar = new Expr(vs.getExisting("OID"));
				offerExpr.append(new Expr(Operator.EQ, idVar, new Expr(o.getId())));
				for (int j : iMap.keySet())
				{
					Variable v = iMap.get(j);
					offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getIntValues()[j])));
				}
				for (int j : rMap.keySet())
				{
					Variable v = rMap.get(j);
					offerExpr.append(new Expr(Operator.EQ, new Expr(v), new Expr(o.getDoubleValues()[j])));
				}
				serviceOfferExpr.append(offerExpr);
			}
			smt.putAssertion(serviceOfferExpr);
		}
	}

	private Map<Integer, Integer> parseModel(String s)
	{
		Map<Integer, Integer> map = new LinkedHashMap<>();

		Scanner sc = new Scanner(s);
		while (sc.hasNextLine())
		{
			String line = sc.nextLine();
			if (line.contains("OID"))
			{
				// The service index starts one character after "OID" and runs to the next space,
				// so a line containing "OID_2 " yields 2.
				int b = line.indexOf("OID") + "OID".length() + 1;
				int e = line.indexOf(' ', b);
				int i = Integer.parseInt(line.substring(b, e));
				// The value sits on the following line. Closing parentheses become spaces and are
				// trimmed, so a line "5))" parses as 5.
				String idl = sc.nextLine().replace(')', ' ');
				int id = Integer.parseInt(idl.trim());
				map.put(i, id);
			}
			boolean debug = true;
			if (debug)
				if (line.contains("_VAR_"))
				{
					int b = line.indexOf("_VAR_");
					int e = line.indexOf(' ', b);
					// The variable name runs from "_VAR_" to the next space, and its value from
					// the next line is kept as text in mapDebug.
					String vname = line.substring(b, e);
					String idl = sc.nextLine().replace(')', ' ');
					mapDebug.put(vname, idl.trim());
				}
		}
		return map;
	}

	public Map<String, String> getMapDebug()
	{
		return mapDebug;
	}

	public String getValue(String varName)
	{
		return mapDebug.get(varName);
	}

	public void printDebug()
	{
		Map<String, String> m = getMapDebug();
		System.out.println(m);
		List<String> vars = new ArrayList<>(m.keySet());
		Collections.sort(vars);
		for (String s : vars)
			System.out.println(s + " = " + m.get(s));
	}

	private boolean checkSat()
	{
		Set<String> set = new HashSet<>();
		// Passes every assumption added so far by its string form, and identical strings collapse
		// in the set.
		for (QualAssumption qa : assumptions)
			set.add(qa.toString());
		return smt.checkSat(set);
	}

}
