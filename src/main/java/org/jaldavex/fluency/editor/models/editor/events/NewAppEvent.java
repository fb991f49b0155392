/*
 * The notification argument addApp sends once the new application is already the focused one.
 */
package org.jaldavex.fluency.editor.models.editor.events;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

public final class NewAppEvent
{
	private FluencyModel app;

	public NewAppEvent(FluencyModel app)
	{
		this.app = app;
	}

	public FluencyModel getApp()
	{
		return app;
	}
}
