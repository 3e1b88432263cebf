/*
 * Turns one solution into a named Boolean guard for assumption-based solving. Printing declares
 * the guard and asserts that it equals the negated conjunction of the solution's OID equalities.
 * The guard therefore excludes that solution only when its name, which toString returns, is passed
 * as an assumption.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;
import art.smt.formula.Operator;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.smt.common.VarManager;

/**
 * Used with assumption based interactive solver.
 */
public class BlockIndividualAssumption implements ISmtLib2Printable {
  private static final String VNAME = "BLOCK_INDAS_";
  /**
   * Shared by every instance, so each guard gets its own numeric suffix and therefore its own
   * name.
   */
  private static int counter = 0;
  private int id;
  private int[] ind;
  private VarManager vm;
  private Expr expr;
  
  public BlockIndividualAssumption(int[] ind, VarManager vm) {
    this.ind = ind;
    this.vm = vm;
    id = counter;
    counter += 1;
    encode();
  }
  
  @Override
  public void printSmtLib2(Appendable a) throws IOException {
    a.append("(declare-fun ").append(VNAME+id).append(" () Bool)\n");
    a.append("(assert (= ").append(VNAME+id).append(" ");
    expr.printSmtLib2(a);
    a.append("))\n");
  }
  
  private void encode() {
    List<Expr> list = new ArrayList<>(ind.length);
    for (int i = 0; i < ind.length; ++i) {
      // Negative values mark genes with no chosen offer and add no equality; for example, [3,-1,5]
      // excludes only gene 0 = 3 together with gene 2 = 5.
      if (ind[i] >= 0) {
        //must have int var
        VariableSet vs = vm.getvSet(i);
        Expr idVar = new Expr(vs.getExisting("OID"));
        Expr e = new Expr(Operator.EQ, idVar, new Expr(ind[i]));
        list.add(e);
      }
    }
    
    Expr ex = new SilbingExpression(Operator.AND, list);
    
    expr = Expr.not(ex);
  }
  
  @Override
  public String toString() {
    return VNAME + id;
  }

  ISmtLib2Printable getExpr() {
    return expr;
  }
  
}
