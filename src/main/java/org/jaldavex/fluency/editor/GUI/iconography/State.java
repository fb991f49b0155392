package org.jaldavex.fluency.editor.GUI.iconography;

/**
 * States an Iconographic property can show.
 */
public enum State
{
	/**
	 * FluencyIcon looks up each state's image in the source's icon table.
	 */
	BINARY_ON, BINARY_OFF
}
