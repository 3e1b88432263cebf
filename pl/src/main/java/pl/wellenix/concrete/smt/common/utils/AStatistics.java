/*
 * Base for named running statistics: subclasses fold each value passed to update() into value and
 * counter, and print the result.
 */
package pl.wellenix.concrete.smt.common.utils;

public abstract class AStatistics
{
	protected String name;
	protected double value;
	protected double counter = 0.0;

	public AStatistics(String name, double value)
	{
		this.name = name;
		this.value = value;
	}

	abstract public void update(double v);

	@Override
	abstract public String toString();
}
