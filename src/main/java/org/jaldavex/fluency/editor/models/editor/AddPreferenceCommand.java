/*
 * Wraps one editor preference of any value type and registers it with the shared editor model when
 * executed.
 */
package org.jaldavex.fluency.editor.models.editor;

import org.jaldavex.fluency.editor.preferences.EditorPreference;

public class AddPreferenceCommand extends EditorCommand
{
	private EditorPreference<?> preference;

	public AddPreferenceCommand(EditorPreference<?> preference)
	{
		this.preference = preference;
	}

	public void execute()
	{
		EditorModel.EDITOR.addPreference(preference);
	}
}
