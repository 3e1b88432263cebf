/*
 * Holds one run's results as public fields and prints them as a semicolon-separated row whose nine
 * columns match header() in order.
 */
package pl.wellenix.concrete.smt.common.utils;

public class CSVResult
{
	public int length;
	public int offers;
	public int iterations;
	public double percent;
	public double time;
	public double mem;
	public double quality;
	public double best60;
	public double best120;
	public double bound;
	public double totalTime;
	public boolean maxFound = false;

	public String header()
	{
		return "length; offers; iterations; percent; time; mem; quality; totalTime; maxFound";
	}

	@Override
	public String toString()
	{
		// The %f fields print with six decimals, and maxFound prints as true or false.
		return String.format("%d;%d;%d;%f;%f;%f;%f;%f;%b", length, offers, iterations, percent, time, mem, quality, totalTime, maxFound);
	}
}
