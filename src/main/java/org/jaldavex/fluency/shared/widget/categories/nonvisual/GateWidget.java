/*
 * Lets main-connection triggers through only as far as earlier allow triggers permit.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class GateWidget extends Widget
{
	/**
	 * Counts allows not yet spent; it never drops below zero. For example, two allows followed by
	 * three triggers let the first two triggers through and drop the third.
	 */
	private int numberOfTriggersToAllow = 0;

	public GateWidget()
	{
		name = "Swallowing Gate";
		description = "Swallows incoming ships until there is a ship docked in the allow dock.";
		icon = "gate.png";
		init();
		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("Main Connection", "Send all ships here, they will be swallowed until an allow ship is received.")
		{{
			addInputDock("Trigger", new InputDock(Empty.class));
			addOutputDock("Trigger Allowed", new OutputDock(Empty.class));
		}

		public void trigger()
		{
			// At zero the trigger is dropped, not queued, so a later allow does not release it.
			if (numberOfTriggersToAllow > 0)
			{
				getOutputDock("Trigger Allowed").launchShips(new Empty());
				numberOfTriggersToAllow--;
			}
		}});

		addHarbor(new Harbor("Allow Connection", "Allow the next ship on the main connection to go through.")
		{{
			addInputDock("Allow", new InputDock(Empty.class));
		}

		public void trigger()
		{
			numberOfTriggersToAllow++;
		}});
	}
}
