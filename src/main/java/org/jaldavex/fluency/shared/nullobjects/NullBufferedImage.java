/*
 * Shared single-pixel image used where an image object is required but no picture is wanted.
 */
package org.jaldavex.fluency.shared.nullobjects;

import java.awt.image.BufferedImage;

/**
 * A blank 1x1 image.
 */
public class NullBufferedImage extends BufferedImage
{
	public static final BufferedImage NULL_BUFFERED_IMAGE = new NullBufferedImage();

	private NullBufferedImage()
	{
		// New ARGB pixel data starts at zero alpha, so the one pixel is fully transparent.
		super(1, 1, BufferedImage.TYPE_INT_ARGB);
	}
}
