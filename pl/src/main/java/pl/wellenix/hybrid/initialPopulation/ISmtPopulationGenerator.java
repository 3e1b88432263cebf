/*
 * Draws a population of individuals from a solver and reports solver time; SimpleSmtPopGen
 * requires run before generatePopulation or forceStop.
 */
package pl.wellenix.hybrid.initialPopulation;

import art.smt.incremental.ISolverExploiting;

import java.io.IOException;
import java.util.List;

import pl.wellenix.hybrid.exchange.Individual;

public interface ISmtPopulationGenerator extends ISolverExploiting {
  public abstract List<Individual> generatePopulation(int popSize) throws IOException;
  public void run() throws IOException;
  public double getSmtTime();
}
