/*
 * Fixed fallback values for the editor's preferences, built once into the shared
 * DEFAULT_PREFERENCES instance. Every entry is owned by EditorModel, so PreferenceList stores each
 * under its bare key, such as "GRID_SIZE".
 */
package org.jaldavex.fluency.editor.preferences;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;

/**
 * The value of every editor preference the editor reads before anything has set it.
 */
public class DefaultPreferenceList extends PreferenceList
{
	private static final long serialVersionUID = 1L;

	public static final PreferenceList DEFAULT_PREFERENCES = new DefaultPreferenceList();

	private DefaultPreferenceList()
	{
		List<File> widgetDirs = new ArrayList<File>();
		// The single widget directory is Fluency/Widgets under the user's home directory.
		widgetDirs.add(new File(System.getProperty("user.home") + File.separator + "Fluency" + File.separator + "Widgets"));

		add(new EditorPreference<Integer>(EditorModel.class, "GRID_SIZE", 10, Integer.class));
		add(new EditorPreference<Boolean>(EditorModel.class, "GRID_ON", false, Boolean.class));
		add(new EditorPreference<List>(EditorModel.class, "WIDGET_DIRS", widgetDirs, List.class));
		add(new EditorPreference<Boolean>(EditorModel.class, "TIP_ON", true, Boolean.class));
		add(new EditorPreference<Dimension>(EditorModel.class, "WINDOW_SIZE", new Dimension(800, 600), Dimension.class));
		add(new EditorPreference<Point>(EditorModel.class, "WINDOW_LOC", new Point(0, 0), Point.class));
		add(new EditorPreference<Boolean>(EditorModel.class, "OPTIONS_ON", false, Boolean.class));
		add(new EditorPreference<Dimension>(EditorModel.class, "OPTIONS_SIZE", new Dimension(200, 200), Dimension.class));
		add(new EditorPreference<Point>(EditorModel.class, "OPTIONS_LOC", new Point(0, 0), Point.class));
		// A PluginTool value fails PreferenceList.storable, so toXML never writes this default.
		add(new EditorPreference<PluginTool>(EditorModel.class, "DEFAULT_TOOL", NullPluginTool.NULL_PLUGIN_TOOL, PluginTool.class));
	}
}
