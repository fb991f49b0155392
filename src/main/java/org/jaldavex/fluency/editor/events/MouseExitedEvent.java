/*
 * Carries the pointer leaving a component, with its window, read via getMouseEvent.
 */
package org.jaldavex.fluency.editor.events;

import java.awt.event.MouseEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class MouseExitedEvent extends PluginEvent {
	public MouseExitedEvent(MouseEvent event, WindowID view) {
		super(event, view);
	}
}
