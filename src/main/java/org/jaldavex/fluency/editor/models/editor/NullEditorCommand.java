/*
 * One shared command that does nothing; the private constructor keeps that instance the only one.
 */
package org.jaldavex.fluency.editor.models.editor;

/**
 * A command that does nothing.
 */
public class NullEditorCommand extends EditorCommand
{
	public static final EditorCommand NULL_EDITOR_COMMAND = new NullEditorCommand();

	private NullEditorCommand()
	{
	}

	public void execute()
	{
	}
}
