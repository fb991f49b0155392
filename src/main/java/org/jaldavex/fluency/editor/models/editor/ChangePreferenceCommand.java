/*
 * Sets one preference on the shared editor model, which replaces the stored value and always
 * notifies observers with the key.
 */
package org.jaldavex.fluency.editor.models.editor;

public class ChangePreferenceCommand extends EditorCommand
{
	private Class<?> from;
	private String key;
	private Object value;

	public ChangePreferenceCommand(Class<?> from, String key, Object value)
	{
		this.from = from;
		this.key = key;
		this.value = value;
	}

	public void execute()
	{
		EditorModel.EDITOR.setPreference(from, key, value);
	}
}
