/*
 * Builds a disjunction of inequalities, one per gene with a nonnegative value, so any further
 * solution must differ from this one in at least one assigned gene.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.smt.common.VarManager;

public class BlockWholeIndividual implements IBlockIndividualEncoder {
  
  private VarManager vm;
  
  public BlockWholeIndividual(VarManager vm) {
    this.vm = vm;
  }
  
  @Override
  public Expr encode(int[] ind) {
    List<Expr> list = new ArrayList<>( ind.length );
    
    for(int i=0;i<ind.length;++i){
      // Genes with negative values are left free; for [3,-1,5] the result says gene 0's OID is not
      // 3 or gene 2's OID is not 5.
      if( ind[i] >= 0 ){
        //must have int var
        VariableSet vs = vm.getvSet(i);
        Expr idVar = new Expr( vs.getExisting("OID") );
        //TODO: extend for concrete vars
        Expr e = new Expr(Operator.NOT, new Expr(Operator.EQ, idVar, new Expr(ind[i]) ), null );
        list.add( e );
      }
    }
    
    return new SilbingExpression( Operator.OR, list );
  }
  
}
