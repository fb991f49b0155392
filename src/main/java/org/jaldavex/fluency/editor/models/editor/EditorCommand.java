package org.jaldavex.fluency.editor.models.editor;

/**
 * A request to the editor model. Editor commands are not undone.
 */
public abstract class EditorCommand
{
	public EditorCommand()
	{
	}

	/**
	 * Runs the request at once; the commands here forward to EditorModel.EDITOR.
	 */
	public abstract void execute();
}
