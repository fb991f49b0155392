package org.jaldavex.fluency.shared.types;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.jaldavex.fluency.shared.identifiers.NullHarborGroupID;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;

/**
 * A named group of harbor prototypes. Equal groups (same name, same harbors) on different
 * widgets share one ID in the editor.
 */
public class HarborGroup extends Observable
{
	/**
	 * Shared across all groups; read and advanced only under generateNewID's class lock.
	 */
	private static long nextID = 0;

	private String name;
	private List<ProtoHarbor> harbors = new ArrayList<ProtoHarbor>();
	/**
	 * Holds the null group ID until setID gives one.
	 */
	private Object id = NullHarborGroupID.NULL_HARBOR_GROUP_ID;

	public HarborGroup(String name)
	{
		this.name = name;
	}

	public static synchronized Object generateNewID()
	{
		// Gives 0, 1, 2 and so on, boxed as Long.
		return Long.valueOf(nextID++);
	}

	public void addHarbor(ProtoHarbor harbor)
	{
		harbors.add(harbor);
	}

	public String getName()
	{
		return name;
	}

	public Object getID()
	{
		return id;
	}

	public void setID(Object id)
	{
		this.id = id;
	}

	/**
	 * Compares the name and the harbor prototypes, never the widget.
	 */
	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof HarborGroup)) return false;
		HarborGroup o = (HarborGroup)other;
		return name.equals(o.name) && harbors.equals(o.harbors);
	}

	@Override
	public int hashCode()
	{
		// Name only, which equal groups share; changing harbors after the group enters a hashed
		// collection leaves its hash unchanged.
		return name.hashCode();
	}
}
