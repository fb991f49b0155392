/*
 * Holds a frame and the ID of the plugin that owns it, and passes both to the shared editor model
 * only when execute runs, not at construction.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;

public class AddInternalFrameCommand extends EditorCommand
{
	private PluginID pluginID;
	private EditorInternalFrame frame;

	public AddInternalFrameCommand(PluginID pluginID, EditorInternalFrame frame)
	{
		this.pluginID = pluginID;
		this.frame = frame;
	}

	public void execute()
	{
		EditorModel.EDITOR.addInternalFrame(pluginID, frame);
	}
}
