/*
 * Defines one harbor that subtracts the origin point from the location point, coordinate by
 * coordinate, and sends the result as a new Point.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.awt.Point;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Gives a location relative to an origin.
 */
public class RelativeLocationWidget extends Widget
{
	public RelativeLocationWidget()
	{
		name = "Relative Location";
		description = "Gives a location relative to an origin: the location minus the origin.";
		icon = "relativeLocation.png";
		
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		// For example, location (30,50) with origin (10,20) gives (20,30).
		addHarbor(new Harbor("Relative Location", "Subtract an origin from a location.")
		{{
			// Both inputs carry java.awt.Point, whose coordinates are ints.
			addInputDock("Location", new InputDock(Point.class));
			addInputDock("Origin", new InputDock(Point.class));
			addOutputDock("Relative Location", new OutputDock(Point.class));
		}
		
		public void trigger()
		{
			Point location = (Point) getInputDock("Location").getCargo();
			Point origin = (Point) getInputDock("Origin").getCargo();
			// A new Point is made, so neither input is changed; results can be negative, e.g.
			// location (5,5) with origin (10,20) gives (-5,-15).
			getOutputDock("Relative Location").launchShips(new Point(location.x - origin.x, location.y - origin.y));
		}});
	}
}
