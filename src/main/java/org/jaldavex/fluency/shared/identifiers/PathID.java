package org.jaldavex.fluency.shared.identifiers;

/**
 * Identifies a path that ships travel along. Compares by id.
 */
public class PathID
{
	private final long id;

	public PathID(long id)
	{
		this.id = id;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof PathID && ((PathID)other).id == id;
	}

	@Override
	public int hashCode()
	{
		// Only the low 32 bits are kept, so ids differing only above them share a hash.
		return (int)id;
	}

	@Override
	public String toString()
	{
		return Long.toString(id);
	}
}
