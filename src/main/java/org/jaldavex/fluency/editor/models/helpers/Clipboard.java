package org.jaldavex.fluency.editor.models.helpers;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor-wide clipboard: the XML of the copied widgets and their locations, in copy order.
 * Points are copied in and out, because the callers pass live Location points and paste moves
 * the points it gets.
 */
public class Clipboard
{
	/**
	 * Both lists always have the same length; index i of each describes one copied widget.
	 */
	private List<String> widgets = new ArrayList<String>();
	private List<Point> locations = new ArrayList<Point>();

	public Clipboard()
	{
	}

	public void clear()
	{
		widgets.clear();
		locations.clear();
	}

	public void addWidget(String widgetXML, Point location, boolean flag)
	{
		widgets.add(widgetXML);
		// The caller's point is copied, so moving it later leaves the clip unchanged.
		locations.add(new Point(location));
	}

	public List<Point> getLocations()
	{
		List<Point> copy = new ArrayList<Point>();
		for(Point location : locations) copy.add(new Point(location));
		return copy;
	}

	public List<String> getCopiedWidgets()
	{
		// A copy, so callers cannot change the clipboard's list.
		return new ArrayList<String>(widgets);
	}
}
