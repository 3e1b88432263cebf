/*
 * Forbids the solution's value at one uniformly random gene index, so a later solution must differ
 * at that gene; the seeded constructor makes the choice reproducible.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.VariableSet;

import java.util.Random;

import pl.wellenix.concrete.smt.common.VarManager;

public class BlockRandomPartOfIndividual implements IBlockIndividualEncoder {
  private VarManager vm;
  private Random rand;
  
  public BlockRandomPartOfIndividual(VarManager vm) {
    this.vm = vm;
    rand = new Random();
  }
  
  public BlockRandomPartOfIndividual(VarManager vm, long seed) {
    this.vm = vm;
    rand = new Random(seed);
  }
  
  @Override
  public Expr encode(int[] ind) {
    // The array must be non-empty, since Random.nextInt rejects a bound of zero.
    int i = rand.nextInt( ind.length );
    //must have int var
    VariableSet vs = vm.getvSet(i);
    Expr idVar = new Expr( vs.getExisting("OID") );
    //TODO: extend for concrete vars
    return new Expr(Operator.NOT, new Expr(Operator.EQ, idVar, new Expr( ind[i] ) ), null );
  }
}
