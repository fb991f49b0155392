/*
 * Selects the first desktop frame whose WindowID equals the given one. It does nothing when there
 * is no desktop or no match, and a vetoed selection is dropped silently.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class SelectInternalFrameCommand extends EditorCommand
{
	private PluginID pluginID;
	private WindowID window;

	public SelectInternalFrameCommand(PluginID pluginID, WindowID window)
	{
		this.pluginID = pluginID;
		this.window = window;
	}

	public void execute()
	{
		EditorModel.EDITOR.selectInternalFrame(pluginID, window);
	}
}
