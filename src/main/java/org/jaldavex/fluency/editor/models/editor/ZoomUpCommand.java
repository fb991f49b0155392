package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

/**
 * Moves the focused application's editing to the layer above (the non-visual widgets).
 */
public class ZoomUpCommand extends EditorCommand
{
	public void execute()
	{
		FluencyModel app = EditorModel.EDITOR.getFocusedApp();
		// No upper clamp here, unlike the floor of zero when zooming down.
		app.setCurrentZLevel(app.getCurrentZLevel() + 1);
		app.getFluencyApplicationPanel().repaint();
	}
}
