/*
 * Shifts a Point by a stored step in one of four directions and lets that step be changed while
 * running. Each move harbor copies the incoming Point, offsets x or y by movementAmount, and sends
 * the copy. Change Movement Amount parses a new step and announces the change on two output docks.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.awt.Point;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class LocationChangingWidget extends Widget
{
	/**
	 * One step shared by all four move harbors, so changing it affects every direction. A negative
	 * value reverses each direction.
	 */
	int movementAmount = 5;
	
	public LocationChangingWidget()
	{
		name = "Change Location";
		description = "Moves a widget's location in one of four directions by some amount.";
		icon = "locationChanger.png";
		
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("Move Up", "Move the location up by some amount.")
		{{
			addInputDock("Location", new InputDock(Point.class));
			addOutputDock("Changed Location", new OutputDock(Point.class));
		}
		
		public void trigger()
		{
			// Copying leaves the sender's Point unchanged. Up lowers y: Move Up from (10, 20) with
			// step 5 sends (10, 15).
			Point location = new Point((Point) getInputDock("Location").getCargo());
			location.y -= movementAmount;
			getOutputDock("Changed Location").launchShips(location);
		}});
		
		addHarbor(new Harbor("Move Down", "Move the location down by some amount.")
		{{
			addInputDock("Location", new InputDock(Point.class));
			addOutputDock("Changed Location", new OutputDock(Point.class));
		}
		
		public void trigger()
		{
			Point location = new Point((Point) getInputDock("Location").getCargo());
			location.y += movementAmount;
			getOutputDock("Changed Location").launchShips(location);
		}});
		
		addHarbor(new Harbor("Move Left", "Move the location left by some amount.")
		{{
			addInputDock("Location", new InputDock(Point.class));
			addOutputDock("Changed Location", new OutputDock(Point.class));
		}
		
		public void trigger()
		{
			Point location = new Point((Point) getInputDock("Location").getCargo());
			location.x -= movementAmount;
			getOutputDock("Changed Location").launchShips(location);
		}});
		
		addHarbor(new Harbor("Move Right", "Move the location right by some amount.")
		{{
			addInputDock("Location", new InputDock(Point.class));
			addOutputDock("Changed Location", new OutputDock(Point.class));
		}
		
		public void trigger()
		{
			Point location = new Point((Point) getInputDock("Location").getCargo());
			location.x += movementAmount;
			getOutputDock("Changed Location").launchShips(location);
		}});
		
		addHarbor(new Harbor("Change Movement Amount", "Change the amount that each movement moves the location.")
		{{
			addInputDock("Amount", new InputDock(String.class));
			addOutputDock("Amount Changed", new OutputDock(Empty.class));
		}
		
		public void trigger()
		{
			// parseInt throws NumberFormatException on text such as 5.5 or abc before the step is
			// changed, so in that case nothing is sent.
			movementAmount = Integer.parseInt((String) getInputDock("Amount").getCargo());
			getOutputDock("Amount Changed").launchShips(new Empty());
			
			// The change is announced twice: on this harbor's Amount Changed dock and, through
			// triggerAmountChanged, on the Movement Amount Changed harbor.
			triggerAmountChanged();
		}});
		
		// Has no input docks and its trigger does nothing. Ships leave it only through
		// triggerAmountChanged.
		Harbor movementAmountChanged = new Harbor("Movement Amount Changed", "When the movement amount is changed, this harbor is used to notify any listeners.")
		{{
			addOutputDock("Amount Changed", new OutputDock(Empty.class));
		}
		
		public void trigger() {}};
		movementAmountChanged.setTriggeredInternally(true);
		addHarbor(movementAmountChanged);
	}
	
	private void triggerAmountChanged()
	{
		// Looks the dock up by harbor name and dock name, so both strings must match the ones used
		// when the harbor was built.
		getOutputDock("Movement Amount Changed", "Amount Changed").launchShips(new Empty());
	}
}
