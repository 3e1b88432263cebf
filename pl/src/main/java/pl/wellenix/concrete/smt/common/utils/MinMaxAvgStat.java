/*
 * Keeps the running minimum, maximum and mean of every value passed to update(), and prints them
 * with three decimals after the name.
 */
package pl.wellenix.concrete.smt.common.utils;

public class MinMaxAvgStat extends AStatistics
{

	/**
	 * The minimum and maximum start at opposite extremes, so the first update sets both of them.
	 */
	protected double min = Double.MAX_VALUE;
	protected double max = -Double.MAX_VALUE;
	protected double avg;

	public MinMaxAvgStat(String _name)
	{
		super(_name, 0.0);
		counter = 0.0;
		avg = 0.0;
	}

	@Override
	public void update(double v)
	{
		value += v;
		counter++;
		// For example, updates with 2 and then 4 give value 6, counter 2 and avg 3.
		avg = value / counter;
		if (v > max)
			max = v;
		if (v < min)
			min = v;
	}

	@Override
	public String toString()
	{
		return String.format("%s;%.3f;%.3f;%.3f", name, min, max, avg);
	}

	public static String header()
	{
		return " ;MIN;MAX;AVG";
	}
}
