package org.jaldavex.fluency.engine.core.harbor;

/**
 * Harbor that does nothing; handed out where a property exposes no harbor.
 */
public class NullHarbor extends Harbor
{
	/**
	 * One shared instance; docks added to it would be seen by every holder.
	 */
	public static final Harbor NULL_HARBOR = new NullHarbor();

	private NullHarbor()
	{
		super("NULL", "");
	}

	public void trigger()
	{
	}
}
