/*
 * Carries a mouse release and its window to plugin tools; read via getMouseEvent.
 */
package org.jaldavex.fluency.editor.events;

import java.awt.event.MouseEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class MouseReleasedEvent extends PluginEvent {
	public MouseReleasedEvent(MouseEvent event, WindowID view) {
		super(event, view);
	}
}
