package org.jaldavex.fluency.shared.identifiers;

/**
 * The id a harbor group carries until the editor gives it one.
 */
public class NullHarborGroupID
{
	/**
	 * It has no state and keeps Object's equality, so test for it by identity.
	 */
	public static final NullHarborGroupID NULL_HARBOR_GROUP_ID = new NullHarborGroupID();

	private NullHarborGroupID()
	{
	}
}
