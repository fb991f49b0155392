package org.jaldavex.fluency.shared.identifiers;

/**
 * Identifies a dock by its name, its class and its harbor. The harbor is null for a dock
 * that is not in a harbor yet.
 */
public class DockID implements Comparable<DockID>
{
	private String dock;
	private Class dockClass;
	private HarborID harbor;

	public DockID(String dock, Class dockClass, HarborID harbor)
	{
		this.dock = dock;
		this.dockClass = dockClass;
		this.harbor = harbor;
	}

	public DockID(WidgetID widget, Class dockClass, String harbor, String dock)
	{
		this(dock, dockClass, new HarborID(widget, harbor));
	}

	public WidgetID getWidget()
	{
		return harbor.getWidget();
	}

	public HarborID getHarbor()
	{
		return harbor;
	}

	public String getDock()
	{
		return dock;
	}

	public Class getDockClass()
	{
		return dockClass;
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof DockID)) return false;
		DockID o = (DockID)other;
		// Equality and hashCode ignore dockClass, so two ids differing only in class are equal.
		return dock.equals(o.dock) && (harbor == null ? o.harbor == null : harbor.equals(o.harbor));
	}

	@Override
	public int hashCode()
	{
		return 31 * (harbor == null ? 0 : harbor.hashCode()) + dock.hashCode();
	}

	public int compareTo(DockID other)
	{
		int byHarbor = harbor.compareTo(other.harbor);
		if(byHarbor != 0) return byHarbor;
		return dock.compareTo(other.dock);
	}

	/**
	 * widget:harbor:dock:dockClass, the form the loaders split on ':'.
	 */
	public String toXML()
	{
		// Without a harbor the text still has four fields: "::dock:class". With widget 5 and
		// harbor "in" it reads "5:in:dock:class".
		String where = harbor == null ? ":" : harbor.toXML();
		return where + ":" + dock + ":" + dockClass.getName();
	}

	@Override
	public String toString()
	{
		return toXML();
	}
}
