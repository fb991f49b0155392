/*
 * The notification argument setFocusedApp sends; observers tell it apart from NewAppEvent by its
 * type.
 */
package org.jaldavex.fluency.editor.models.editor.events;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

public final class AppSelectedEvent
{
	private FluencyModel app;

	public AppSelectedEvent(FluencyModel app)
	{
		this.app = app;
	}

	public FluencyModel getSelectedApp()
	{
		return app;
	}
}
