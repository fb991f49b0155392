/*
 * Carries an optional new location, width and height for one layout update, each part checked
 * separately.
 */
package org.jaldavex.fluency.engine.core.layout;

import java.awt.Point;

/**
 * A change of location and/or size; a null part is left unchanged.
 */
public class LayoutChange
{
	private Point location;
	/**
	 * Integer rather than int, so null can mark an absent width.
	 */
	private Integer width;
	private Integer height;

	public LayoutChange(Point location, Integer width, Integer height)
	{
		this.location = location;
		this.width = width;
		this.height = height;
	}

	public Point getLocation()
	{
		return location;
	}

	public Integer getWidth()
	{
		return width;
	}

	public Integer getHeight()
	{
		return height;
	}

	/**
	 * Each IsValid method is only a null test, so a zero width still counts as valid.
	 */
	public boolean locationIsValid()
	{
		return location != null;
	}

	public boolean widthIsValid()
	{
		return width != null;
	}

	public boolean heightIsValid()
	{
		return height != null;
	}
}
