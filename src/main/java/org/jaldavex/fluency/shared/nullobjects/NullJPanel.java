package org.jaldavex.fluency.shared.nullobjects;

import javax.swing.JPanel;

/**
 * An empty panel that is never shown.
 */
public class NullJPanel extends JPanel
{
	/**
	 * The only instance; the private constructor allows no others.
	 */
	public static final JPanel NULL_JPANEL = new NullJPanel();

	private NullJPanel()
	{
	}
}
