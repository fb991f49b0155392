package org.jaldavex.fluency.editor.events;

import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;

/**
 * Stands for an event no plugin tool handles.
 */
public class NullPluginEvent extends PluginEvent {
	public static final PluginEvent NULL_PLUGIN_EVENT = new NullPluginEvent();

	private NullPluginEvent() {
		// It holds no AWT event, so getMouseEvent and getKeyEvent return null.
		super(null, NullWindowID.NULL_WINDOW_ID);
	}
}
