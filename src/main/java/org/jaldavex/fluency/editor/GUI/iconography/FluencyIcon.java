package org.jaldavex.fluency.editor.GUI.iconography;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Shows the image of an Iconographic's current state; a click moves it to the next state.
 */
public class FluencyIcon extends JLabel
{
	private Iconographic source;

	/**
	 * Shows the source's image at once, then steps the source on each click and shows the new
	 * image.
	 */
	public FluencyIcon(Iconographic source)
	{
		this.source = source;
		refresh();
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The source moves to its next state before refresh, so the label shows the image
				// of the state just entered.
				FluencyIcon.this.source.transition();
				refresh();
			}
		});
	}

	/**
	 * Leaves the source null and adds no click listener; refresh is never called.
	 */
	protected FluencyIcon()
	{
	}

	private void refresh()
	{
		setIcon(source.getIconTable().get(source.getState()));
		setSize(getPreferredSize());
	}
}
