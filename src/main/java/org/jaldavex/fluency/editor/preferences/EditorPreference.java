package org.jaldavex.fluency.editor.preferences;

/**
 * An editor setting: the class that owns it, its key and its value. Preferences are replaced,
 * never changed.
 */
public class EditorPreference<T>
{
	/**
	 * The owner class and the key together place the preference in a PreferenceList. The value may
	 * be null.
	 */
	private Class<?> from;
	private String key;
	private T value;

	public EditorPreference(Class<?> from, String key, T value, Class<T> valueClass)
	{
		this.from = from;
		this.key = key;
		this.value = value;
	}

	public Class<?> getFrom()
	{
		return from;
	}

	public String getKey()
	{
		return key;
	}

	public T getValue()
	{
		return value;
	}
}
