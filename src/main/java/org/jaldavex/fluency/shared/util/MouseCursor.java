/*
 * Swaps the mouse cursor on the glass pane of the window that holds the given desktop, and
 * restores the cursor captured at construction. The desktop must already sit in a root pane whose
 * top-level ancestor is a RootPaneContainer, or the casts and calls fail.
 */
package org.jaldavex.fluency.shared.util;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.RootPaneContainer;

public class MouseCursor
{
	private Toolkit toolkit;
	private Cursor originalCursor;
	private JDesktopPane desktop;

	public MouseCursor(JDesktopPane desktop)
	{
		this.desktop = desktop;
		toolkit = Toolkit.getDefaultToolkit();
		RootPaneContainer container = (RootPaneContainer)desktop.getRootPane().getTopLevelAncestor();
		originalCursor = container.getGlassPane().getCursor();
	}

	public void setIcon(ImageIcon icon)
	{
		Image image = icon.getImage();
		// The hot spot is the image's top-left corner.
		Cursor newCursor = toolkit.createCustomCursor(image, new Point(), "");
		RootPaneContainer container = (RootPaneContainer)desktop.getRootPane().getTopLevelAncestor();
		container.getGlassPane().setCursor(newCursor);
		container.getGlassPane().repaint();
	}

	public void resetIcon()
	{
		RootPaneContainer container = (RootPaneContainer)desktop.getRootPane().getTopLevelAncestor();
		container.getGlassPane().setCursor(originalCursor);
		container.getGlassPane().repaint();
	}
}
