/*
 * Focuses an application and sends AppSelectedEvent; from then on the editor relays only that
 * application's notifications.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

public class SelectFluencyAppCommand extends EditorCommand
{
	private FluencyModel app;

	public SelectFluencyAppCommand(FluencyModel app)
	{
		this.app = app;
	}

	public void execute()
	{
		EditorModel.EDITOR.setFocusedApp(app);
	}
}
