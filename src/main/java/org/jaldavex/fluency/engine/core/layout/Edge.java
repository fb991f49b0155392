package org.jaldavex.fluency.engine.core.layout;

import java.awt.Point;

import org.jaldavex.fluency.shared.identifiers.EdgeID;

/**
 * One edge of a widget: its center point and its length.
 */
public class Edge
{
	/**
	 * Holds the given Point itself, so changes to that Point show through getCenter.
	 */
	private EdgeID id;
	private Point center;
	private int length;

	public Edge(EdgeID id, Point center, int length)
	{
		this.id = id;
		this.center = center;
		this.length = length;
	}

	public EdgeID getID()
	{
		return id;
	}

	public Point getCenter()
	{
		return center;
	}

	public int getLength()
	{
		return length;
	}
}
