/*
 * Shared ActionListener whose actionPerformed ignores every event, used where a listener is
 * required but no action is wanted.
 */
package org.jaldavex.fluency.shared.nullobjects;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that does nothing.
 */
public class NullActionListener implements ActionListener
{
	public static final ActionListener NULL_ACTION_LISTENER = new NullActionListener();

	/**
	 * The private constructor keeps NULL_ACTION_LISTENER as the only instance.
	 */
	private NullActionListener()
	{
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
