/*
 * Carries a mouse click and its window to plugin tools; read via getMouseEvent.
 */
package org.jaldavex.fluency.editor.events;

import java.awt.event.MouseEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class MouseClickedEvent extends PluginEvent {
	public MouseClickedEvent(MouseEvent event, WindowID view) {
		super(event, view);
	}
}
