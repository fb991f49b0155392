package org.jaldavex.fluency.engine.core.layout;

/**
 * How two edges are joined in a layout.
 */
public class EdgeConnection
{
	/**
	 * Kept for LayoutController subclasses, which receive it as left or right.
	 */
	private boolean first;
	private boolean second;
	private double value;

	public EdgeConnection(boolean first, boolean second, double value)
	{
		this.first = first;
		this.second = second;
		this.value = value;
	}
}
