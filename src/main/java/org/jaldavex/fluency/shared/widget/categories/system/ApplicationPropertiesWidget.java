/*
 * Holds the running application's size and sends it on request through a single harbor. The engine
 * stores the size with setApplicationSize. Each ship berthed on the getApplicationSize trigger
 * dock makes trigger launch whatever size is stored at that moment on the size output dock.
 */
package org.jaldavex.fluency.shared.widget.categories.system;

import java.awt.Dimension;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * System widget that serves the running application's properties.
 */
public class ApplicationPropertiesWidget extends Widget
{
	/**
	 * A fixed negative ID shared by every instance. The constructor applies it with setID after
	 * init and createHarbors have run.
	 */
	public static final WidgetID APPLICATION_PROPERTIES_WIDGET_ID = new WidgetID(-3);

	private Dimension applicationSize;

	public ApplicationPropertiesWidget()
	{
		name = "Application Properties";
		description = "Sends the properties of the running application, such as its size.";
		icon = "applicationProperties.png";

		addTag("system");
		addTag("application");
		addTag("size");

		init();
		createHarbors();

		setID(APPLICATION_PROPERTIES_WIDGET_ID);
	}

	/**
	 * Stores the size; the engine calls this before connections exist, so it is sent only on request.
	 */
	public void setApplicationSize(Dimension size)
	{
		// Only the reference is stored, so the harbor launches this same Dimension object each
		// time it is triggered.
		applicationSize = size;
	}

	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("getApplicationSize", "Send the size of the application.")
		{
			{
				// The Empty input carries no data; its arrival is only the request.
				addInputDock("trigger", new InputDock(Empty.class));
				addOutputDock("size", new OutputDock(Dimension.class));
			}

			public void trigger()
			{
				// Until setApplicationSize is called, applicationSize is null, and null is what
				// this launches.
				getOutputDock("size").launchShips(applicationSize);
			}
		});
	}
}
