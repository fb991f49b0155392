package org.jaldavex.fluency.editor.preferences;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.shared.util.XMLFactory;

/**
 * The editor's preferences, keyed by owner class and key. A key owned by EditorModel is stored
 * under the key alone, any other under "owner.class.Name.key", so that two plugins may use the
 * same key.
 */
public class PreferenceList extends Hashtable<String, EditorPreference>
{
	private static final long serialVersionUID = 1L;

	public PreferenceList()
	{
	}

	/**
	 * keyFor(EditorModel.class, "GRID_SIZE") gives "GRID_SIZE"; an owner class named a.B with key
	 * "SIZE" gives "a.B.SIZE".
	 */
	private static String keyFor(Class<?> from, String key)
	{
		return from == EditorModel.class ? key : from.getName() + "." + key;
	}

	public void add(EditorPreference preference)
	{
		// A preference with the same owner and key replaces the earlier one.
		put(keyFor(preference.getFrom(), preference.getKey()), preference);
	}

	public void addAll(PreferenceList other)
	{
		for(EditorPreference preference : other.values()) add(preference);
	}

	/**
	 * Returns NULL_EDITOR_PREFERENCE for a key that is not set.
	 */
	@Override
	public synchronized EditorPreference get(Object key)
	{
		EditorPreference preference = super.get(key);
		// Never returns null, so callers may call getValue directly; that value itself can still
		// be null.
		return preference == null ? NullEditorPreference.NULL_EDITOR_PREFERENCE : preference;
	}

	public EditorPreference get(Class<?> from, String key)
	{
		return get(keyFor(from, key));
	}

	/**
	 * The preference stored under the key itself, else the first one of any owner with that key.
	 */
	public EditorPreference find(String key)
	{
		// The bare key is checked first, so an EditorModel entry wins. Otherwise the match depends
		// on Hashtable order, which is unspecified.
		if(containsKey(key)) return get(key);
		for(EditorPreference preference : values())
			if(preference.getKey().equals(key)) return preference;
		return NullEditorPreference.NULL_EDITOR_PREFERENCE;
	}

	/**
	 * Replaces the value of a key, keeping its owner (EditorModel for a new key).
	 */
	@SuppressWarnings("unchecked")
	public void set(String key, Object value)
	{
		EditorPreference old = find(key);
		Class<?> from = old == NullEditorPreference.NULL_EDITOR_PREFERENCE ? EditorModel.class : old.getFrom();
		// value must not be null, because its class is read. A new preference is stored; the old
		// object is left unchanged.
		add(new EditorPreference(from, key, value, value.getClass()));
	}

	/**
	 * Writes the preferences XMLFactory can read back; tools, plugins, colours and empty strings
	 * are left out.
	 */
	public String toXML()
	{
		Hashtable<String, EditorPreference> storable = new Hashtable<String, EditorPreference>();
		for(Enumeration<String> keys = keys(); keys.hasMoreElements();)
		{
			String key = keys.nextElement();
			// Entries keep their composite keys, which fromXML later strips back to bare keys.
			if(storable(get(key).getValue())) storable.put(key, get(key));
		}
		return new XMLFactory().toXML(storable);
	}

	private static boolean storable(Object value)
	{
		if(value instanceof List)
		{
			// A list qualifies only if none of its items is a list and each item is storable on
			// its own. An empty list qualifies.
			for(Object item : (List) value)
				if(item instanceof List || !storable(item)) return false;
			return true;
		}
		// A null value fails every test here, so it is left out.
		return value instanceof Boolean || value instanceof Integer || value instanceof Point
				|| value instanceof Dimension || value instanceof File
				|| (value instanceof String && !((String) value).isEmpty());
	}

	@SuppressWarnings("unchecked")
	public void fromXML(String xml)
	{
		// Loaded entries go on top of the current ones. Keys missing from the XML keep their
		// values.
		for(Object item : (List) new XMLFactory().fromXML(xml))
		{
			Dictionary entry = (Dictionary) item;
			String key = (String) entry.get("key");
			String fromClass = (String) entry.get("fromClass");
			Class<?> from = EditorModel.class;
			// An empty owner name means EditorModel, matching the bare keys it is stored under.
			if(!fromClass.equals(""))
			{
				// An entry whose owner class cannot be loaded is skipped, and the others still
				// load.
				try {from = Class.forName(fromClass);}
				catch(ClassNotFoundException cnfe) {continue;}
			}
			Object value = entry.get("value");
			if(value instanceof List)
			{
				List<Object> values = new ArrayList<Object>();
				// Each list element arrives wrapped in a Dictionary; only its "value" is kept.
				for(Object element : (List) value) values.add(((Dictionary) element).get("value"));
				value = values;
			}
			// A saved key "a.B.SIZE" with owner "a.B" becomes "SIZE", so add rebuilds "a.B.SIZE"
			// without doubling the prefix.
			if(key.startsWith(fromClass + ".")) key = key.substring(fromClass.length() + 1);
			add(new EditorPreference(from, key, value, value.getClass()));
		}
	}
}
