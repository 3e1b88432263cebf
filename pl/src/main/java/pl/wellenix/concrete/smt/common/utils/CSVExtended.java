/*
 * Adds solver-outcome counters and totals to a CSVResult row, appending eleven columns to both the
 * header and the data line, in the same order.
 */
package pl.wellenix.concrete.smt.common.utils;

public class CSVExtended extends CSVResult
{
	public int timeout;
	public int toChange;
	public int sat;
	public int unsat;
	public int unknown;
	public int success;
	public int failure;
	public double totSat;
	public double totUnsat;
	public double totUnknown;
	public double totSuccess;
	public double totFailure;

	@Override
	public String header()
	{
		return super.header() + "; timeout; toChange; sat; unsat; unknown; totSat; totUnsat; totUnknown; avgSat; avgUnsat; avgUnknown";
	}

	@Override
	public String toString()
	{
		// Each average divides a total by its count and prints 0 when that count is zero. For
		// example, sat 4 and totSat 10.0 give an avgSat of 2.5.
		return super.toString()
				+ String.format(";%d;%d;%d;%d;%d;%f;%f;%f;%f;%f;%f", timeout, toChange, sat, unsat, unknown, totSat, totUnsat, totUnknown, sat != 0 ? totSat / sat : 0, unsat != 0 ? totUnsat / unsat : 0, unknown != 0 ? totUnknown
						/ unknown : 0);
	}
}
