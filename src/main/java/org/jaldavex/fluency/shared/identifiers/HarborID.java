/*
 * Names a harbor by its owning widget id and harbor name. equals, hashCode and compareTo all use
 * only these two fields, so they agree with each other. toXML is the prefix DockID.toXML builds
 * on.
 */
package org.jaldavex.fluency.shared.identifiers;

/**
 * Identifies a harbor by its widget and its name. Equality ignores the property flag.
 */
public class HarborID implements Comparable<HarborID>
{
	private WidgetID widget;
	private String harbor;
	private boolean isPropertyHarbor;

	public HarborID(WidgetID widget, String harbor)
	{
		this(widget, harbor, false);
	}

	public HarborID(WidgetID widget, String harbor, boolean isPropertyHarbor)
	{
		this.widget = widget;
		this.harbor = harbor;
		this.isPropertyHarbor = isPropertyHarbor;
	}

	public WidgetID getWidget()
	{
		return widget;
	}

	public String getHarbor()
	{
		return harbor;
	}

	public boolean isPropertyHarbor()
	{
		return isPropertyHarbor;
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof HarborID)) return false;
		HarborID o = (HarborID)other;
		return widget.equals(o.widget) && harbor.equals(o.harbor);
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, so IDs that differ only in the property flag hash
		// alike.
		return 31 * widget.hashCode() + harbor.hashCode();
	}

	public int compareTo(HarborID other)
	{
		int byWidget = widget.compareTo(other.widget);
		if(byWidget != 0) return byWidget;
		return harbor.compareTo(other.harbor);
	}

	public String toXML()
	{
		// For widget 7 and harbor "out" this gives "7:out". The property flag is not written.
		return widget.toXML() + ":" + harbor;
	}

	@Override
	public String toString()
	{
		return toXML();
	}
}
