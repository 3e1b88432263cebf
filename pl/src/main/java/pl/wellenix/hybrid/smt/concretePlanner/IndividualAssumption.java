/*
 * Builds a named Boolean that is true exactly when every assigned gene's service has that offer as
 * its OID. The name, or its negation after unsat(), is passed as an assumption literal to the
 * solver. printSmtLib2 must be sent to the solver before the name is used in a check.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;
import art.smt.formula.Operator;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.util.LinkedList;

import pl.wellenix.concrete.smt.common.VarManager;

/**
 * Represents assumption for Individual genes (not all needs to be assigned).
 */
public class IndividualAssumption implements ISmtLib2Printable {

    private static final String VNAME = "INDAS_";
    /**
     * Shared by every instance, so each assumption gets a distinct INDAS_ name within the process.
     */
    private static int counter = 0;

    private int id;
    private int[] template;
    /**
     * Chooses whether toString yields the name or its negation.
     */
    private boolean sat = true;
    private VarManager vm;
    private Expr indExpr;

    public IndividualAssumption(int[] template, VarManager vm) {
        this.template = template;
        this.vm = vm;
        id = counter;
        counter++;
        encode();
    }

    public void unsat() {
        this.sat = false;
    }

    @Override
    public void printSmtLib2(Appendable output) throws IOException {
        // Declares the Boolean and asserts that it equals the gene conjunction, so the constraint
        // only applies when the literal is assumed.
        output.append("(declare-fun ").append(VNAME+id).append(" () Bool)\n");
        output.append("(assert (= ").append(VNAME+id).append(" ");
        indExpr.printSmtLib2(output);
        output.append("))\n");

    }

    @Override
    public String toString() {
        // The string form is what checkSat collects, so flipping sat changes which literal is
        // checked.
        if (sat) {
            return VNAME + id;
        } else {
            return "(not " + VNAME + id + ")";
        }
    }

    private void encode() {
        LinkedList<Expr> list = new LinkedList<>();
        for (int i = 0; i < template.length; i++) {
            //template contains a negative value where no assignment
            int g = template[i];
            // A negative gene leaves that service free, letting the solver choose its offer.
            if (g >= 0) {
                Expr idVar = new Expr(vm.getvSet(i).getExisting("OID"));
                Expr e = new Expr(Operator.EQ, idVar, new Expr(g));
                list.add(e);
            }
        }
        // With every gene unassigned, the literal is simply true and constrains nothing.
        if(list.isEmpty()) {
            indExpr = new Expr(true);
        } else {
        indExpr = new SilbingExpression(Operator.AND, list);
        }
    }
}
