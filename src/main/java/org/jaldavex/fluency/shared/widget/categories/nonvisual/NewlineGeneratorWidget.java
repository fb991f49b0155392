/*
 * Defines one harbor whose trigger launches a newline string and never reads the cargo of its
 * Empty input dock.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Sends a newline, e.g. to concatenate after a line of text.
 */
public class NewlineGeneratorWidget extends Widget
{
	public NewlineGeneratorWidget()
	{
		name = "Newline Generator";
		description = "Sends a newline each time it is triggered.";
		icon = "newline.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("newline", "Send a newline.")
		{
			{
				// Typed Empty so the dock accepts a plain signal.
				this.addInputDock("trigger", new InputDock(Empty.class));
				this.addOutputDock("newline", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				// Sends only a line feed, with no carriage return, on every platform.
				this.getOutputDock("newline").launchShips("\n");
			}
		});
	}
}
