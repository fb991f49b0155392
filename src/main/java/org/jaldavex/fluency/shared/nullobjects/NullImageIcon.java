package org.jaldavex.fluency.shared.nullobjects;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icon of a blank 1x1 image, so it can go into Hashtables and custom cursors.
 */
public class NullImageIcon extends ImageIcon
{
	public static final ImageIcon NULL_IMAGE_ICON = new NullImageIcon();

	private NullImageIcon()
	{
		// Backed by a real 1x1 image, so getIconWidth and getIconHeight both give 1.
		super(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}
}
