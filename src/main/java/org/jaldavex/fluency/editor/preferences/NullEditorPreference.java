package org.jaldavex.fluency.editor.preferences;

/**
 * Stands for a preference that is not set; its value is null.
 */
public class NullEditorPreference extends EditorPreference<Object>
{
	/**
	 * get and find return this exact instance for a missing key; test for it by identity, as set
	 * does.
	 */
	public static final EditorPreference NULL_EDITOR_PREFERENCE = new NullEditorPreference();

	private NullEditorPreference()
	{
		super(Object.class, "", null, Object.class);
	}
}
