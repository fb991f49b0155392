/*
 * Provides a system widget with a fixed ID. Its applicationStarted method berths an Empty ship on
 * the harbor's trigger dock, and the harbor answers by sending an Empty ship on the started dock.
 */
package org.jaldavex.fluency.shared.widget.categories.system;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * System widget that sends the running application's events.
 */
public class ApplicationEventsWidget extends Widget
{
	public static final WidgetID APPLICATION_EVENTS_WIDGET_ID = new WidgetID(-4);

	public ApplicationEventsWidget()
	{
		name = "Application Events";
		description = "Sends an event when the application has started.";
		icon = "applicationEvents.png";

		addTag("system");
		addTag("application");
		addTag("event");

		init();
		createHarbors();

		// Set last, after the harbors exist, so every instance ends up with the same fixed ID.
		setID(APPLICATION_EVENTS_WIDGET_ID);
	}

	/**
	 * Called once by the engine after all widgets are connected; the ship launches on the first pulse.
	 */
	public void applicationStarted()
	{
		// Relies on createHarbors having added the harbor, which the constructor does first.
		getInputDock("applicationStarted", "trigger").berthShip(new Ship(new Empty()));
	}

	@Override
	protected void createHarbors()
	{
		Harbor applicationStarted = new Harbor("applicationStarted", "The application has started.")
		{
			{
				addInputDock("trigger", new InputDock(Empty.class));
				addOutputDock("started", new OutputDock(Empty.class));
			}

			public void trigger()
			{
				// A fresh Empty is sent, and the incoming cargo is not read.
				getOutputDock("started").launchShips(new Empty());
			}
		};
		// Marked internal, so the trigger comes from applicationStarted.
		applicationStarted.setTriggeredInternally(true);
		addHarbor(applicationStarted);
	}
}
