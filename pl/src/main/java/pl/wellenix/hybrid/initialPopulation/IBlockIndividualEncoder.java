/*
 * Maps a solution's gene array to a solver constraint that restricts further solutions.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;

public interface IBlockIndividualEncoder {
  public Expr encode(int[] ind);
}
