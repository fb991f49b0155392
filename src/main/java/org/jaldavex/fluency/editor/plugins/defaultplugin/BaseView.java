package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.util.Collection;
import java.util.Observable;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.SelectFluencyAppCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * This is the base-most view. Essentially this determines what it is that users use for this plugin.
 */
public class BaseView extends EditorInternalFrame {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 6277137966477195473L;

	/*
	 * For cascading windows.
	 */
	static int openFrameCount = -1;
	/**
	 * Windows cascade: frame n opens at (30·n, 30·n), so the first is at (0,0), the second at
	 * (30,30) and the third at (60,60). The count only grows here.
	 */
	static final int xOffset = 30, yOffset = 30;

	/**
	 * The fluency model.
	 */
	private FluencyModel fluencyModel;

	/**
	 * The local instance of the plugin.
	 */
	private DefaultPlugin plugin;

	/**
	 * Default constructor.
	 * @param fluencyModel the Fluency application model
	 * @param plugin the plugin
	 */
	public BaseView(FluencyModel fluencyModel, PluginCore plugin) {
		// The pre-increment from -1 gives the first frame index 0.
		super(plugin.getPluginID(), fluencyModel, (String) fluencyModel.getApplicationProperty(FluencyModel.TITLE),
				(Dimension) fluencyModel.getApplicationProperty(FluencyModel.SIZE), new Point(xOffset * ++openFrameCount, yOffset * openFrameCount),
				fluencyModel.getFluencyApplicationPanel());
		this.fluencyModel = fluencyModel;
		// Only a DefaultPlugin is kept; any other plugin type leaves the field null.
		if (plugin instanceof DefaultPlugin) {
			this.plugin = (DefaultPlugin) plugin;
		}
		// Activating this frame makes it the plugin's current window and selects this application
		// model.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent evt) {
				selectMe();
			}
		});
		// Empty listeners make the glass pane a mouse target, so while it is shown, clicks and
		// drags stop there instead of reaching the components beneath.
		getGlassPane().addMouseListener(new MouseAdapter() {});
		getGlassPane().addMouseMotionListener(new MouseMotionAdapter() {});
	}

	private void selectMe() {
		// select the plugin and select the fluency model
		plugin.setWindow(getWindowID());
		new SelectFluencyAppCommand(fluencyModel).execute();
	}

	/**
	 * Get the Fluency model.
	 * @return the Fluency model
	 */
	public FluencyModel getModel() {
		return fluencyModel;
	}

	/**
	 * Draw selection ghosts on glass pane.
	 * {@inheritDoc}
	 */
	@Override
	protected void drawOnGlassPane(Graphics g) {
		// The superclass paints first, so the outlines below are drawn over it.
		super.drawOnGlassPane(g);

		WindowID activeWindow = plugin.getActiveWindow();
		Collection<Rectangle> selectedWidgetBounds = plugin.getModelFor(getWindowID()).getSelectedBounds();
		g.setColor(Color.red);
		for (Rectangle widgetBounds : selectedWidgetBounds) {
			g.drawRect((int) widgetBounds.getX(), (int) widgetBounds.getY(), (int) widgetBounds.getWidth(),
					(int) widgetBounds.getHeight());
		}

		Collection<Rectangle> highlightedWidgetBounds = plugin.getModelFor(getWindowID()).getHighlightedBounds();
		g.setColor(Color.magenta);
		for (Rectangle widgetBounds : highlightedWidgetBounds) {
			g.drawRect((int) widgetBounds.getX(), (int) widgetBounds.getY(), (int) widgetBounds.getWidth(),
					(int) widgetBounds.getHeight());
		}

		// The connection line, selection box and new-widget preview show only in the active window
		// or when this view's widget dock is active. Selected, highlighted and layout outlines
		// show in every view.
		WidgetDockFrame widgetDock = plugin.getWidgetDockForBaseView(getWindowID());
		if (activeWindow.equals(getWindowID())
				|| null != widgetDock && widgetDock.getWindowID().equals(activeWindow)) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (plugin.isMakingConnection()) {
				g2.setColor(Color.BLACK);
				g2.draw(new Line2D.Double(plugin.getConnectionStartPoint(), plugin.getConnectionEndPoint()));
			}

			g.setColor(Color.black);
			g.drawRect((int) plugin.getSelectionBounds().getX(), (int) plugin.getSelectionBounds().getY(),
					(int) plugin.getSelectionBounds().getWidth(), (int) plugin.getSelectionBounds().getHeight());

			Rectangle possibleNewWidgetBounds = plugin.getPossibleNewWidgetBounds();
			Point possibleNewWidgetLocation = plugin.getPossibleNewWidgetLocation();

			g.setColor(Color.black);
			// The preview takes its position from one call and its size from another.
			g.drawRect((int) possibleNewWidgetLocation.getX(), (int) possibleNewWidgetLocation.getY(),
					(int) possibleNewWidgetBounds.getWidth(), (int) possibleNewWidgetBounds.getHeight());
		}
		Rectangle layoutBounds = plugin.getLayoutBounds();
		g.setColor(Color.black);
		g.drawRect((int) layoutBounds.getX(), (int) layoutBounds.getY(), (int) layoutBounds.getWidth(),
				(int) layoutBounds.getHeight());
	}

	/**
	 * Update due to changes to Fluency model. Here we watch for size and title changes so properly update what is drawn to the screen.
	 * @param updated the updated piece
	 * @param update the description of the update
	 */
	@Override
	protected void innerUpdate(Observable updated, Object update) {
		// Only FluencyModel updates matter. The update object's type picks the action: a String
		// retitles, a Dimension resizes, a WidgetID that has a Location refreshes the dock, and
		// one that no longer exists leaves it.
		if (updated instanceof FluencyModel) {
			if (update instanceof String) {
				setTitle((String) fluencyModel.getApplicationProperty(FluencyModel.TITLE));
			} else if (update instanceof Dimension) {
				// Setting both the size and the preferred size keeps layout from reverting the new
				// size.
				setSize((Dimension) fluencyModel.getApplicationProperty(FluencyModel.SIZE));
				setPreferredSize((Dimension) fluencyModel.getApplicationProperty(FluencyModel.SIZE));
			} else {
				if (update instanceof WidgetID && fluencyModel.hasProperty((WidgetID) update, "Location")) {
					WidgetDockFrame widgetDock = plugin.getWidgetDockForBaseView(getWindowID());
					if (null != widgetDock) {
						// A widget with a negative x location is added to the dock before the
						// refresh; others leave it (an undone docking). Nothing happens when this
						// view has no dock.
						if (((Point) fluencyModel.getProperty((WidgetID) update, "Location")).x < 0) {
							widgetDock.addWidget((WidgetID) update);
						} else {
							widgetDock.removeWidget((WidgetID) update);
						}
						widgetDock.updateWidget((WidgetID) update);
					}
				} else if (update instanceof WidgetID && !fluencyModel.widgetExists((WidgetID) update)
						&& null != plugin.getWidgetDockForBaseView(getWindowID())) {
					plugin.getWidgetDockForBaseView(getWindowID()).removeWidget((WidgetID) update);
				}
			}
		}
	}

}
