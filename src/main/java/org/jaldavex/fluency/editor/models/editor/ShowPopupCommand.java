/*
 * Puts the popup on the desktop's popup layer the first time it is shown, then makes it visible
 * and brings it to the front.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;

public class ShowPopupCommand extends EditorCommand
{
	private PopupEditorInternalFrame popup;

	public ShowPopupCommand(PopupEditorInternalFrame popup)
	{
		this.popup = popup;
	}

	public void execute()
	{
		EditorModel.EDITOR.showPopup(popup);
	}
}
