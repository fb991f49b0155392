/*
 * Stores the cursor on the editor model and notifies its observers with the cursor object.
 */
package org.jaldavex.fluency.editor.models.editor;

import java.awt.Cursor;

public class SetCursorCommand extends EditorCommand
{
	private Cursor cursor;

	public SetCursorCommand(Cursor cursor)
	{
		this.cursor = cursor;
	}

	public void execute()
	{
		EditorModel.EDITOR.setCursor(cursor);
	}
}
