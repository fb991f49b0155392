package org.jaldavex.fluency.editor.events;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

/**
 * An AWT event as a plugin tool receives it, together with the window it happened in.
 */
public class PluginEvent {
	private AWTEvent event;
	private WindowID view;

	public PluginEvent(AWTEvent event, WindowID view) {
		this.event = event;
		this.view = view;
	}

	/**
	 * The window under the pointer when the event happened.
	 */
	public WindowID getView() {
		return view;
	}

	public MouseEvent getMouseEvent() {
		// A KeyEvent here throws ClassCastException; use the getter that matches the event's
		// class.
		return (MouseEvent) event;
	}

	public KeyEvent getKeyEvent() {
		// A MouseEvent here throws ClassCastException.
		return (KeyEvent) event;
	}
}
