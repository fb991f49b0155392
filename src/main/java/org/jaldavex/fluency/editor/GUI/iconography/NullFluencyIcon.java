package org.jaldavex.fluency.editor.GUI.iconography;

/**
 * Invisible icon with no source; returned where no icon is found.
 */
public class NullFluencyIcon extends FluencyIcon
{
	/**
	 * Made once; it has a null source and no click listener.
	 */
	public static final FluencyIcon NULL_FLUENCY_ICON = new NullFluencyIcon();

	private NullFluencyIcon()
	{
		setVisible(false);
	}
}
