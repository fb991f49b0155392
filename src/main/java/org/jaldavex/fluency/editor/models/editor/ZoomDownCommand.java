package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.models.application.FluencyModel;

/**
 * Moves the focused application's editing to the layer below (the visual widgets).
 */
public class ZoomDownCommand extends EditorCommand
{
	public void execute()
	{
		FluencyModel app = EditorModel.EDITOR.getFocusedApp();
		// Clamped at zero: level 2 becomes 1, while level 0 stays 0.
		app.setCurrentZLevel(Math.max(0, app.getCurrentZLevel() - 1));
		app.getFluencyApplicationPanel().repaint();
	}
}
