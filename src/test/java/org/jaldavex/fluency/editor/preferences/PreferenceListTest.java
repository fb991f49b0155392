package org.jaldavex.fluency.editor.preferences;

import java.awt.Color;
import java.awt.Point;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.paths.PathsPlugin;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorPlugin;
import org.junit.Assert;
import org.junit.Test;

public class PreferenceListTest {

	/**
	 * Two owners of one key stay apart; values XMLFactory cannot store (a tool, a colour, an empty
	 * string) are left out rather than breaking the read.
	 */
	@Test
	public void storedPreferencesComeBack() {
		PreferenceList saved = new PreferenceList();
		saved.addAll(DefaultPreferenceList.DEFAULT_PREFERENCES);
		saved.add(new EditorPreference<Point>(PathsPlugin.class, "WINDOW_LOCATION", new Point(1, 2), Point.class));
		saved.add(new EditorPreference<Point>(PropertyEditorPlugin.class, "WINDOW_LOCATION", new Point(3, 4), Point.class));
		saved.add(new EditorPreference<Color>(PathsPlugin.class, "Foreground Color", Color.red, Color.class));
		saved.add(new EditorPreference<String>(EditorModel.class, "EMPTY", "", String.class));

		PreferenceList read = new PreferenceList();
		read.fromXML(saved.toXML());

		Assert.assertEquals(saved.size() - 3, read.size());
		for(String key : read.keySet()) {
			Assert.assertEquals(saved.get(key).getFrom(), read.get(key).getFrom());
			Assert.assertEquals(saved.get(key).getValue(), read.get(key).getValue());
		}
		Assert.assertEquals(new Point(3, 4), read.get(PropertyEditorPlugin.class, "WINDOW_LOCATION").getValue());
	}
}
