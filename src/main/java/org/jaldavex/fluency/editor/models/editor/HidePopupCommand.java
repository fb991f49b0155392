/*
 * Hides a popup without taking it off the desktop, so a later ShowPopupCommand can show it again
 * without adding it twice.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;

public class HidePopupCommand extends EditorCommand
{
	private PopupEditorInternalFrame popup;

	public HidePopupCommand(PopupEditorInternalFrame popup)
	{
		this.popup = popup;
	}

	public void execute()
	{
		EditorModel.EDITOR.hidePopup(popup);
	}
}
