package org.jaldavex.fluency.shared.identifiers;

/**
 * The path of ships that are not on any path (-1); real paths start at 0.
 */
public class NullPathID extends PathID
{
	public static final PathID NULL_PATH_ID = new NullPathID();

	private NullPathID()
	{
		// Equal to any PathID built with -1, since PathID compares by id.
		super(-1);
	}
}
