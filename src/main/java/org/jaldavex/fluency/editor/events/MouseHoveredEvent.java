/*
 * Carries a mouse hover and the window it happened in to plugin tools.
 */
package org.jaldavex.fluency.editor.events;

import java.awt.event.MouseEvent;

import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class MouseHoveredEvent extends PluginEvent {
	public MouseHoveredEvent(MouseEvent event, WindowID view) {
		super(event, view);
	}
}
