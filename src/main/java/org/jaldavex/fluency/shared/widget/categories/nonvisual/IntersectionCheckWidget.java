/*
 * Tests whether two rectangles overlap, each given as a location and a size, and sends an Empty
 * only when they do.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class IntersectionCheckWidget extends Widget 
{
	public IntersectionCheckWidget()
	{
		name = "Check Intersection";
		description = "Checks if two bounds intersect.";
		icon = "checkIntersection.png";
		
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("Check Intersection", "Check the intersection of two bounds.")
		{{
			addInputDock("First Size", new InputDock(Dimension.class));
			addInputDock("First Location", new InputDock(Point.class));
			
			addInputDock("Second Size", new InputDock(Dimension.class));
			addInputDock("Second Location", new InputDock(Point.class));
			
			addOutputDock("Widgets Intersect", new OutputDock(Empty.class));
		}

		public void trigger()
		{
			// Each Rectangle takes its top-left corner from the location and its width and height
			// from the size. intersects requires a shared area: two rectangles 10 wide at (0,0)
			// and (10,0) only touch, so they do not count. A rectangle with zero or negative width
			// or height never intersects anything.
			Rectangle firstBounds = new Rectangle((Point) getInputDock("First Location").getCargo(), (Dimension) getInputDock("First Size").getCargo());
			Rectangle secondBounds = new Rectangle((Point) getInputDock("Second Location").getCargo(), (Dimension) getInputDock("Second Size").getCargo());
			
			if (firstBounds.intersects(secondBounds))
			{
				getOutputDock("Widgets Intersect").launchShips(new Empty());
			}
		}});
	}
}
