package pl.wellenix.hybrid.smt;

import art.smt.incremental.ISolverExploiting;

import java.io.IOException;
import java.util.List;

import pl.wellenix.hybrid.exchange.Individual;

/**
 * Interface for hybrid planner
 *
 *
 */
public interface IHybridSmtConcretePlanner extends ISolverExploiting {

    /**
     * Searchung to find individual with optimality not worse than given
     * individual.
     *
     * @param ind
     * @param clusterInds
     * @param maxSolutionsCount limit fo generated solutions
     * @return
     */
    public List<Individual> findBetter(Individual ind, List<Integer> clusterInds, int maxSolutionsCount) throws IOException;

    /**
     * Generating, clearing, etc...
     */
    public void run() throws IOException;

    /**
     * Same as run(), bounded by the given number of milliseconds.
     */
    public void run(long millisLimit) throws IOException;

    public double getTotalTime();

    public double getMem();

    public double getSatTime();

    public double getUnsatTime();

    public double getUnknownTime();

    public int getSatCount();

    public int getUnsatCount();

    public int getUnknownCount();

    /**
     * Success and failure figures are reported apart from the sat, unsat and unknown solver
     * counts.
     */
    public int getSuccessCount();

    public int getFailureCount();

    public double getSuccessTime();

    public double getFailureTime();
}
