/*
 * Registers a new application with the editor: it gets the clipboard, becomes focused, and
 * observers receive a NewAppEvent.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

public class NewAppCommand extends EditorCommand
{
	private FluencyModel app;

	public NewAppCommand(FluencyModel app)
	{
		this.app = app;
	}

	public void execute()
	{
		EditorModel.EDITOR.addApp(app);
	}
}
