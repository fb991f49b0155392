/*
 * A shared history whose addCommand, undo and redo are all empty, so nothing is recorded and undo
 * and redo have no effect, whatever the application does.
 */
package org.jaldavex.fluency.editor.models.helpers;

import org.jaldavex.fluency.editor.models.application.ModelCommand;

/**
 * A history that records nothing.
 */
public class NullUndoRedoHandler extends UndoRedoHandler
{
	public static final UndoRedoHandler NULL_UNDO_REDO_HANDLER = new NullUndoRedoHandler();

	private NullUndoRedoHandler()
	{
	}

	@Override
	public void addCommand(ModelCommand command)
	{
	}

	@Override
	public void undo()
	{
	}

	@Override
	public void redo()
	{
	}
}
