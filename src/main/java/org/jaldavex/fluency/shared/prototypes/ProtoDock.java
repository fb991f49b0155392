/*
 * Pairs a dock ID with a default flag and gives value equality over both, which ProtoHarbor relies
 * on when it compares its dock lists.
 */
package org.jaldavex.fluency.shared.prototypes;

import org.jaldavex.fluency.shared.identifiers.DockID;

/**
 * Editor-side description of a dock: its ID and whether it is its harbor's default dock.
 */
public class ProtoDock
{
	private DockID id;
	private boolean isDefault;

	public ProtoDock(DockID id)
	{
		// A dock made without a flag is never the default one.
		this(id, false);
	}

	public ProtoDock(DockID id, boolean isDefault)
	{
		this.id = id;
		this.isDefault = isDefault;
	}

	public DockID getID()
	{
		return id;
	}

	public Class getDockClass()
	{
		return id.getDockClass();
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof ProtoDock)) return false;
		ProtoDock other = (ProtoDock) o;
		// Null IDs are allowed and equal each other; the same ID with different flags gives
		// unequal docks.
		return isDefault == other.isDefault && (id == null ? other.id == null : id.equals(other.id));
	}

	public int hashCode()
	{
		// Equal docks get equal hashes.
		return (id == null ? 0 : id.hashCode()) + (isDefault ? 1 : 0);
	}
}
