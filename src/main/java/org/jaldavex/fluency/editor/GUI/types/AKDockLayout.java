package org.jaldavex.fluency.editor.GUI.types;

import java.awt.BorderLayout;

/**
 * Layout of the editor window's content pane: the desktop in the centre, bars on the edges.
 */
public class AKDockLayout extends BorderLayout {
	/**
	 * Adds nothing to BorderLayout; components go in with its edge constraints.
	 */
	private static final long serialVersionUID = 1L;
}
