/*
 * Takes a frame off the editor's desktop and repaints the desktop so the area the frame covered is
 * redrawn.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;

public class RemoveInternalFrameCommand extends EditorCommand
{
	private EditorInternalFrame frame;

	public RemoveInternalFrameCommand(EditorInternalFrame frame)
	{
		this.frame = frame;
	}

	public void execute()
	{
		EditorModel.EDITOR.removeInternalFrame(frame);
	}
}
