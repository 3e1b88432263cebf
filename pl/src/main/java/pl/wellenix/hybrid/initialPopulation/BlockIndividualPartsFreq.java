/*
 * Builds a constraint that forbids, gene by gene, each value of the given solution that the
 * population analyser has counted more than maxOccur times; with nothing to forbid it returns the
 * constant true.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.VariableSet;
import art.smt.formula.operators.SilbingExpression;

import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.smt.common.VarManager;

public class BlockIndividualPartsFreq implements IBlockIndividualEncoder {
  private VarManager vm;
  private PopulationAnalyser analyser;
  private int maxOccur;
  
  public BlockIndividualPartsFreq(VarManager vm, PopulationAnalyser analyser, int maxOccur) {
    this.vm = vm;
    this.analyser = analyser;
    this.maxOccur = maxOccur;
  }
  
  @Override
  public Expr encode(int[] ind) {
    List<Expr> list = new ArrayList<>( ind.length );
    
    for(int i=0;i<ind.length;++i){
      // The test is strict: with maxOccur 2, a value seen 3 times is forbidden but one seen twice
      // is not; negative values are never forbidden.
      if( ind[i] >= 0 && analyser.getOccurs(i, ind[i]) > maxOccur ){
        //block only gene values that occur too often
        //must have int var
        VariableSet vs = vm.getvSet(i);
        Expr idVar = new Expr( vs.getExisting("OID") );
        //TODO: extend for concrete vars
        Expr e = new Expr(Operator.EQ, idVar, new Expr(ind[i]) );
        list.add( Expr.not(e) );
      }
    }
    
    if( ! list.isEmpty() )
      return new SilbingExpression( Operator.AND, list );
    else
      return new Expr(true);
  }
  
}
