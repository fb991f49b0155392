/*
 * Carries a key press and its window to plugin tools; read via getKeyEvent.
 */
package org.jaldavex.fluency.editor.events;

import java.awt.event.KeyEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class KeyPressedEvent extends PluginEvent {
	public KeyPressedEvent(KeyEvent event, WindowID view) {
		super(event, view);
	}
}
