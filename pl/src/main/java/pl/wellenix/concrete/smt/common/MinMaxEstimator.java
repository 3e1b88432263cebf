/*
 * Estimates the range of the quality value when the query variables sit at an end of [min, max],
 * using repeated solver checks. compute rewrites the quality formula twice, once per estimate,
 * then tightens both bounds until the solver finds no better model. getQmin and getQmax return the
 * last values found.
 */
package pl.wellenix.concrete.smt.common;

import art.smt.formula.Expr;
import art.smt.incremental.SmtInteractiveRun;

import java.io.IOException;

import pl.wellenix.concrete.smt.common.utils.Log;

public class MinMaxEstimator { 
    private double min, max, qmin, qmax;
    private SmtInteractiveRun smt;

    public MinMaxEstimator(double min, double max, SmtInteractiveRun smt) {
        this.min = min;
	this.max = max;
        this.smt = smt;
    }

    public void compute(String q) throws IOException{
        // All variable tokens share one replacement, e.g. _VAR_2_R_1 and _VAR_5_I_0 both become
        // EST1_0, so each copy takes a single common value.
        String exprMin = q.replaceAll("_VAR_\\d*_(I|R)_\\d*", "EST1_0");
        exprMin = exprMin.replaceAll("QUALITY_0", "EST_MIN_0");
        String exprMax = q.replaceAll("_VAR_\\d*_(I|R)_\\d*", "EST2_0");
        exprMax = exprMax.replaceAll("QUALITY_0", "EST_MAX_0");
        smt.putAssertion(new Expr("(or (= EST1_0 " + num(min) + ") (= EST1_0 " + num(max) + "))"));
        smt.putAssertion(new Expr("(or (= EST2_0 " + num(min) + ") (= EST2_0 " + num(max) + "))"));
        smt.putAssertion(new Expr(exprMin));
        smt.putAssertion(new Expr(exprMax));
        // Assertions made before push stay after pop; only the blocking constraints added in the
        // loop are removed.
        smt.push(); 
        // If the first check is unsatisfiable, qmin and qmax keep their earlier values, 0.0 on a
        // new instance.
        while (smt.checkSat()){
            qmin = smt.getRealValue("EST_MIN_0");
            qmax = smt.getRealValue("EST_MAX_0");
            smt.putAssertion(new Expr("(or (< EST_MIN_0 " + num(qmin) + ") (> EST_MAX_0 " + num(qmax) + "))"));
        }
        smt.pop();
        Log.log("qmin="+qmin);
        Log.log("qmax="+qmax);
    }

    /**
     * The number as an SMT-LIB literal, never in the exponent form that Double.toString may give.
     */
    private static String num(double v) throws IOException {
        StringBuilder sb = new StringBuilder();
        new Expr(v).printSmtLib2(sb);
        return sb.toString();
    }

    public double getQmin() {
        return qmin;
    }

    public double getQmax() {
        return qmax;
    }

    

}
