/*
 * Names a Boolean AS_<id> that printSmtLib2 declares and asserts equal to quality > bound.
 * toString yields that literal, or its negation once unsat is called, for use as a solver
 * assumption. Each new instance takes the next value of a static counter, so ids differ between
 * instances.
 */
package pl.wellenix.concrete.smt.common;

import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;

import java.io.IOException;

public class QualAssumption implements ISmtLib2Printable{
    private static final String VNAME = "AS_";
    private static int counter = 0;
    private int id;
    private double bound;
    private boolean sat = true;
    private VarManager vm;

    public QualAssumption(double bound, VarManager vm) {
        this.bound = bound;
        this.vm = vm;
        this.id = counter;
        counter++;
    }
    
    public void unsat(){
        this.sat = false;
    }
    

    public void printSmtLib2(Appendable output) throws IOException {
        output.append("(declare-fun ").append(VNAME+id).append(" () Bool)\n");
        output.append("(assert (= ").append(VNAME+id).append("(> ").append(vm.getQuality().getName()).append(" ");
        // Expr prints the bound as a plain decimal; the exponent form is not SMT-LIB.
        new Expr(bound).printSmtLib2(output);
        output.append(")))\n");
    }

    @Override
    public String toString() {
        if (sat)
            return VNAME+id;
        return "(not "+VNAME+id+")";
    }
    
    
    
    
}
