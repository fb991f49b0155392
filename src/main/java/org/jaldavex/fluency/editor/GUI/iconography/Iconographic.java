package org.jaldavex.fluency.editor.GUI.iconography;

import java.util.Dictionary;

import javax.swing.ImageIcon;

/**
 * A property the editor shows as a clickable icon, one image per state.
 */
public interface Iconographic
{
	public State getState();

	/**
	 * A state with no entry here makes a FluencyIcon show no image.
	 */
	public Dictionary<State, ImageIcon> getIconTable();

	/**
	 * Moves to the next state.
	 */
	public void transition();
}
