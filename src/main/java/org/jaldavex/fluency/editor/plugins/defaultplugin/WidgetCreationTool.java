/*
 * Places new widgets from a template WidgetData into a window's model using the mouse. buildUp
 * hands the template to the plugin and tearDown clears it, and moves and drags report the pointer
 * location to the plugin. A left press adds a widget at the pointer and starts a drag. Each drag
 * event then adds another copy at the new point, so dragging stamps a trail, and release ends the
 * drag. A copy is added only where the template's bounds at that point hit no widget at its
 * z-level.
 */
package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;

import org.jaldavex.fluency.editor.events.MouseDraggedEvent;
import org.jaldavex.fluency.editor.events.MouseEnteredEvent;
import org.jaldavex.fluency.editor.events.MouseExitedEvent;
import org.jaldavex.fluency.editor.events.MouseMovedEvent;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.events.MouseReleasedEvent;
import org.jaldavex.fluency.editor.models.application.AddCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.core.NullWidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetData;

public class WidgetCreationTool extends PluginTool {
	private WidgetData newWidgetData = NullWidgetData.NULL_WIDGET_DATA;
	/**
	 * Set only by a left press and cleared on release, so drags begun with other buttons add
	 * nothing.
	 */
	private boolean inCreationDrag = false;
	private DefaultPlugin plugin;
	
	public WidgetCreationTool(DefaultPlugin plugin, WidgetData newWidgetData) {
		super(ImageUtil.getIcon("images/widget/", newWidgetData.getEditorIcon()), newWidgetData.getEditorName()+" Creation", plugin.getPluginID(), newWidgetData.getEditorName(), new Cursor(Cursor.HAND_CURSOR));
		this.plugin = plugin;
		this.newWidgetData = newWidgetData;
	}
	
	@Override
	public void buildUp() {
		plugin.setPossibleNewWidgetData(newWidgetData);
	}

	@Override
	public void tearDown() {
		plugin.setPossibleNewWidgetData(NullWidgetData.NULL_WIDGET_DATA);
	}

	@Override
	protected void handleMousePressed(MousePressedEvent event) {
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			instantiateWidget(new Point(event.getMouseEvent().getPoint()), plugin.getModelFor(event.getView()));
			inCreationDrag = true;
		}
	}

	@Override
	protected void handleMouseDragged(MouseDraggedEvent event) {
		if (inCreationDrag) {
			plugin.setPossibleNewWidgetLocation(event.getMouseEvent().getPoint());
			instantiateWidget(new Point(event.getMouseEvent().getPoint()), plugin.getModelFor(event.getView()));
		}
	}

	@Override
	protected void handleMouseReleased(MouseReleasedEvent event) {
		inCreationDrag = false;
	}

	@Override
	protected void handleMouseMoved(MouseMovedEvent event) {
		plugin.setPossibleNewWidgetLocation(event.getMouseEvent().getPoint());
	}

	@Override
	protected void handleMouseEntered(MouseEnteredEvent event) {
	}

	@Override
	protected void handleMouseExited(MouseExitedEvent event) {
	}
	
	private void instantiateWidget(Point location, FluencyModel app) {
		// The test rectangle has the template's size with its top-left at the pointer; a 40x20
		// template at (100, 50) checks the area from (100, 50) to (140, 70).
		Collection<WidgetID> widgetCollisions = app.getWidgetIDs(new Rectangle(location, newWidgetData.getBounds().getSize()), newWidgetData.getZLevel());
		
		if (widgetCollisions.isEmpty()) {
			new AddCommand(app, location, newWidgetData).execute();
			app.getFluencyApplicationPanel().repaint();
		}
	}
}
