/*
 * Conjoins the two encoders on the same solution: the result demands a difference in at least one
 * assigned gene and forbids every value the analyser counts more than maxOccur times.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;

import pl.wellenix.concrete.smt.common.VarManager;

/**
 * Combines whole individual blocking with frequency based blocking.
 */
public class CombinedIndividualBlocking implements IBlockIndividualEncoder {
  private BlockWholeIndividual bw;
  private BlockIndividualPartsFreq bp;
  
  public CombinedIndividualBlocking(VarManager vm, PopulationAnalyser analyser, int maxOccur) {
    bw = new BlockWholeIndividual(vm);
    bp = new BlockIndividualPartsFreq(vm, analyser, maxOccur);
  }
  
  @Override
  public Expr encode(int[] ind) {
    return bw.encode(ind).and( bp.encode(ind) );
  }
  
}
