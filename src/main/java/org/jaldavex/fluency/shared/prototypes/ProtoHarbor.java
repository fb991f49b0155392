/*
 * Describes a harbor by name, definition, input and output dock lists, ID and two flags, and finds
 * a list's default dock by scanning it. Equality and hashing read only the name, definition and
 * the two dock lists, so harbors with different IDs can still be equal.
 */
package org.jaldavex.fluency.shared.prototypes;

import java.util.List;

import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;

/**
 * Editor-side description of a harbor. Two prototypes are equal when name, definition and docks
 * match; the ID and the flags are left out.
 */
public class ProtoHarbor
{
	private String name;
	private String def;
	private List<ProtoDock> inDocks;
	private List<ProtoDock> outDocks;
	private HarborID id;
	private boolean isProperty;
	private boolean triggeredInternally;

	public ProtoHarbor(String name, String def, List<ProtoDock> inDocks, List<ProtoDock> outDocks,
			HarborID id, boolean isProperty, boolean triggeredInternally)
	{
		this.name = name;
		this.def = def;
		// The lists are stored as given, not copied, so a caller's later changes show through the
		// getters and alter equality.
		this.inDocks = inDocks;
		this.outDocks = outDocks;
		this.id = id;
		this.isProperty = isProperty;
		this.triggeredInternally = triggeredInternally;
	}

	public String getName()
	{
		return name;
	}

	public String getDef()
	{
		return def;
	}

	public List<ProtoDock> getInputDocks()
	{
		return inDocks;
	}

	public List<ProtoDock> getOutputDocks()
	{
		return outDocks;
	}

	public HarborID getID()
	{
		return id;
	}

	public boolean isProperty()
	{
		return isProperty;
	}

	public boolean isTriggeredInternally()
	{
		return triggeredInternally;
	}

	public boolean hasDefaultInDock()
	{
		return getDefault(inDocks) != null;
	}

	public boolean hasDefaultOutDock()
	{
		return getDefault(outDocks) != null;
	}

	public DockID getDefaultInDock()
	{
		return getDefault(inDocks);
	}

	public DockID getDefaultOutDock()
	{
		return getDefault(outDocks);
	}

	private DockID getDefault(List<ProtoDock> docks)
	{
		// Returns the ID of the first dock marked default in list order, so later defaults are
		// never reported; with none it returns null, which the has... methods test.
		for(ProtoDock dock : docks)
			if(dock.isDefault()) return dock.getID();
		return null;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof ProtoHarbor)) return false;
		ProtoHarbor other = (ProtoHarbor) o;
		// A null name, definition or list throws NullPointerException here instead of comparing
		// unequal.
		return name.equals(other.name) && def.equals(other.def)
			&& inDocks.equals(other.inDocks) && outDocks.equals(other.outDocks);
	}

	public int hashCode()
	{
		// Reads the same four fields as equals, so equal harbors hash alike.
		return name.hashCode() ^ def.hashCode() ^ inDocks.hashCode() ^ outDocks.hashCode();
	}
}
