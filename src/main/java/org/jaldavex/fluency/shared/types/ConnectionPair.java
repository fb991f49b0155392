package org.jaldavex.fluency.shared.types;

import org.jaldavex.fluency.shared.identifiers.DockID;

/**
 * The output dock and the input dock that a connection joins.
 */
public class ConnectionPair
{
	private DockID out;
	private DockID in;

	/**
	 * Output dock comes first, then input, the opposite of Connection.toXML's attribute order.
	 */
	public ConnectionPair(DockID out, DockID in)
	{
		this.out = out;
		this.in = in;
	}

	public DockID getOutDockID()
	{
		return out;
	}

	public DockID getInDockID()
	{
		return in;
	}
}
