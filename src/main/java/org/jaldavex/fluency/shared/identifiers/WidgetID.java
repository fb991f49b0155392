package org.jaldavex.fluency.shared.identifiers;

import java.util.Enumeration;

/**
 * Identifies a widget by a number. Used as a Hashtable key, so it compares by id.
 */
public class WidgetID implements Comparable<WidgetID>
{
	private final long id;

	public WidgetID(long id)
	{
		this.id = id;
	}

	/**
	 * Returns the highest id among the given ids. Ids below zero (the null id and the
	 * system widgets) are skipped, so the result is never below zero.
	 */
	public static WidgetID normalize(Enumeration<WidgetID> ids)
	{
		// Starting at 0, an empty enumeration or one with only negative ids gives id 0.
		long highest = 0;

		while(ids.hasMoreElements())
		{
			WidgetID next = ids.nextElement();
			if(next.id > highest) highest = next.id;
		}

		return new WidgetID(highest);
	}

	public int compareTo(WidgetID other)
	{
		// Long.compare, because subtracting two longs could overflow the int result.
		return Long.compare(id, other.id);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof WidgetID && ((WidgetID)other).id == id;
	}

	@Override
	public int hashCode()
	{
		// Only the low 32 bits are kept; equal ids still hash alike, as a Hashtable key needs.
		return (int)id;
	}

	public String toXML()
	{
		return Long.toString(id);
	}

	@Override
	public String toString()
	{
		return toXML();
	}
}
