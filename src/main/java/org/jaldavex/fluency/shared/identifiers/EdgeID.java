/*
 * Names one edge slot of one widget. isValid accepts 0..3, the same four slots EdgeSet fills, and
 * EdgeSet.add rejects anything else.
 */
package org.jaldavex.fluency.shared.identifiers;

/**
 * Identifies one of the four edges (0..3) of a widget.
 */
public class EdgeID implements Comparable<EdgeID>
{
	private WidgetID widget;
	private int edge;

	public EdgeID(WidgetID widget, int edge)
	{
		this.widget = widget;
		this.edge = edge;
	}

	public WidgetID getWidget()
	{
		return widget;
	}

	public int getEdge()
	{
		return edge;
	}

	public boolean isValid()
	{
		return edge >= 0 && edge <= 3;
	}

	/**
	 * Orders by widget first, then by edge number.
	 */
	public int compareTo(EdgeID other)
	{
		int byWidget = widget.compareTo(other.widget);
		if(byWidget != 0) return byWidget;
		return edge - other.edge;
	}
}
