/*
 * Keeps a widget's harbor groups in a hashtable under each group's name; adding a group whose name
 * is already present replaces the earlier group.
 */
package org.jaldavex.fluency.shared.types;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The harbor groups of a widget, keyed by name.
 */
public class HarborGroupList
{
	private Hashtable<String,HarborGroup> groups = new Hashtable<String,HarborGroup>();

	public void add(HarborGroup group)
	{
		groups.put(group.getName(), group);
	}

	public boolean contains(String name)
	{
		return groups.containsKey(name);
	}

	public HarborGroup get(String name)
	{
		return groups.get(name);
	}

	public List<HarborGroup> elementsList()
	{
		// A fresh list in no set order.
		return new ArrayList<HarborGroup>(groups.values());
	}
}
