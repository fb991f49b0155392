package org.jaldavex.fluency.editor.models.helpers;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jaldavex.fluency.editor.models.application.ModelCommand;

/**
 * The undo and redo history of one application. A step runs the anti-command of the command on
 * top of one stack and pushes that anti-command onto the other, so its own anti redoes the step.
 */
public class UndoRedoHandler
{
	private Deque<ModelCommand> undo = new ArrayDeque<ModelCommand>();
	private Deque<ModelCommand> redo = new ArrayDeque<ModelCommand>();

	public UndoRedoHandler()
	{
	}

	public void addCommand(ModelCommand command)
	{
		undo.push(command);
		// A new command discards the redo history, because those steps no longer follow.
		redo.clear();
	}

	public void undo()
	{
		// With an empty history, nothing happens; the same holds for redo.
		if(undo.isEmpty()) return;
		ModelCommand anti = undo.pop().getAntiCommand();
		anti.execute(false);
		redo.push(anti);
	}

	public void redo()
	{
		if(redo.isEmpty()) return;
		ModelCommand anti = redo.pop().getAntiCommand();
		anti.execute(false);
		undo.push(anti);
	}
}
