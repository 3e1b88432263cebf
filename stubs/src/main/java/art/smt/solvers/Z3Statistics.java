/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.solvers;

import art.smt.Statistics;

/**
 * Statistics of a Z3 run, starting at zero.
 */
public class Z3Statistics extends Statistics {
}
