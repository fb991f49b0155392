/*
 * For each application it attaches, builds a BaseView moved right by DOCK_WIDTH and a
 * WidgetDockFrame for it, then indexes both by WindowID so tools can get from a window to its
 * model, view or dock. The constructor adds the four tool menu items, records the selection tool
 * as DEFAULT_TOOL and activates it. The remaining fields are drawing state that the tools write
 * and the views read: the connection being dragged, the selection and layout rectangles, and the
 * widget about to be dropped. The dock goes on the desktop inside innerAttachView, before
 * PluginCore.attachView adds the returned BaseView.
 */
package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JMenuItem;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.AddMenuItemCommand;
import org.jaldavex.fluency.editor.models.editor.AddPreferenceCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.shared.widget.core.NullWidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetData;

/**
 * The editing plugin: it gives every application a BaseView with its WidgetDockFrame, owns the
 * selection, connection, text and colour tools and holds what they draw on the views.
 */
public class DefaultPlugin extends PluginCore {
	/**
	 * Pixels the BaseView is shifted right to make room for its dock; for example, a view created
	 * at (20, 40) ends up at (120, 40).
	 */
	private static final int DOCK_WIDTH = 100;

	private SelectionTool selectionTool;

	/**
	 * Keyed by the BaseView's WindowID; docks is keyed by the dock's own WindowID, and
	 * docksByBaseView maps a BaseView's WindowID to its dock. All three are filled together in
	 * innerAttachView.
	 */
	private Hashtable<WindowID, BaseView> baseViews = new Hashtable<WindowID, BaseView>();
	private Hashtable<WindowID, WidgetDockFrame> docks = new Hashtable<WindowID, WidgetDockFrame>();
	private Hashtable<WindowID, WidgetDockFrame> docksByBaseView = new Hashtable<WindowID, WidgetDockFrame>();

	/**
	 * Starts as the null window ID, so getActiveWindow never returns null before setWindow is
	 * called.
	 */
	private WindowID activeWindow = NullWindowID.NULL_WINDOW_ID;

	/**
	 * The setters below keep the object they are given, not a copy, so a caller that later mutates
	 * that Point or Rectangle changes what the views draw.
	 */
	private boolean makingConnection = false;
	private Point connectionStartPoint = new Point(0, 0);
	private Point connectionEndPoint = new Point(0, 0);
	private Rectangle selectionBounds = new Rectangle(0, 0, 0, 0);
	private Rectangle layoutBounds = new Rectangle(0, 0, 0, 0);
	/**
	 * Starts as the null widget data, so getPossibleNewWidgetBounds works before any widget is
	 * offered.
	 */
	private WidgetData possibleNewWidgetData = NullWidgetData.NULL_WIDGET_DATA;
	private Point possibleNewWidgetLocation = new Point(0, 0);

	public DefaultPlugin() {
		super(false);
		// Created before the menu items because the same tool instance is both a menu entry and
		// the DEFAULT_TOOL value.
		selectionTool = new SelectionTool(this);
		addToolMenuItem("Selection Tool", selectionTool);
		addToolMenuItem("Connection Tool", new ConnectionTool(this));
		addToolMenuItem("Text Tool", new TextTool(this));
		addToolMenuItem("Color Tool", new ColorTool(this));

		// Stores the selection tool under this class and DEFAULT_TOOL, declared as PluginTool, so
		// others can read it back with EditorModel.getPreference(DefaultPlugin.class,
		// "DEFAULT_TOOL").
		new AddPreferenceCommand(new EditorPreference<PluginTool>(DefaultPlugin.class, "DEFAULT_TOOL", selectionTool,
				PluginTool.class)).execute();
		// Activated only after its menu item and the preference exist.
		selectionTool.setActive(true);
	}

	/**
	 * Choosing an item activates its tool; the parameter is final so the anonymous listener can
	 * capture it.
	 */
	private void addToolMenuItem(String text, final PluginTool tool) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tool.setActive(true);
			}
		});
		// Items go into the editor's "Edit" menu in the order the constructor adds them.
		new AddMenuItemCommand(getPluginID(), "Edit", item).execute();
	}

	/**
	 * Builds the application's BaseView and its widget dock; the dock goes on the desktop here,
	 * the BaseView in attachView.
	 */
	@Override
	protected EditorInternalFrame innerAttachView(FluencyModel model) {
		// The view is built first because the dock's constructor takes it.
		BaseView baseView = new BaseView(model, this);
		// the dock sits left of its view, so the view leaves room for it on the desktop
		baseView.setLocation(baseView.getX() + DOCK_WIDTH, baseView.getY());
		WidgetDockFrame dock = new WidgetDockFrame(baseView, model, this);
		// Each pair is recorded under both window IDs so either frame can be resolved.
		baseViews.put(baseView.getWindowID(), baseView);
		docks.put(dock.getWindowID(), dock);
		docksByBaseView.put(baseView.getWindowID(), dock);
		// Only the returned BaseView goes into PluginCore's view table, so removeView takes only
		// the BaseView off the desktop, not this dock.
		new AddInternalFrameCommand(getPluginID(), dock).execute();
		return baseView;
	}

	/**
	 * The model shown in the given BaseView; the null model for any other window.
	 */
	public FluencyModel getModelFor(WindowID window) {
		// Only BaseView IDs are looked up; a dock's WindowID also yields the null model.
		BaseView baseView = baseViews.get(window);
		if (baseView == null) {
			return NullFluencyModel.NULL_FLUENCY_MODEL;
		}
		return baseView.getModel();
	}

	public boolean frameIsBaseView(WindowID window) {
		return baseViews.containsKey(window);
	}

	public boolean frameIsWidgetDock(WindowID window) {
		return docks.containsKey(window);
	}

	/**
	 * Returns null for any window that is not a BaseView, unlike getModelFor.
	 */
	public BaseView getBaseViewFromWindowID(WindowID window) {
		return baseViews.get(window);
	}

	public WidgetDockFrame getWidgetDockFromWindowID(WindowID dockWindow) {
		return docks.get(dockWindow);
	}

	/**
	 * The dock of the given BaseView; null for any other window.
	 */
	public WidgetDockFrame getWidgetDockForBaseView(WindowID baseViewWindow) {
		return docksByBaseView.get(baseViewWindow);
	}

	public void setWindow(WindowID window) {
		activeWindow = window;
	}

	public WindowID getActiveWindow() {
		return activeWindow;
	}

	public boolean isMakingConnection() {
		return makingConnection;
	}

	public void setMakingConnection(boolean makingConnection) {
		this.makingConnection = makingConnection;
	}

	public Point getConnectionStartPoint() {
		return connectionStartPoint;
	}

	public void setConnectionStartPoint(Point point) {
		connectionStartPoint = point;
	}

	public Point getConnectionEndPoint() {
		return connectionEndPoint;
	}

	public void setConnectionEndPoint(Point point) {
		connectionEndPoint = point;
	}

	public Rectangle getSelectionBounds() {
		return selectionBounds;
	}

	public void setSelectionBounds(Rectangle bounds) {
		selectionBounds = bounds;
	}

	public Rectangle getLayoutBounds() {
		return layoutBounds;
	}

	public void setLayoutBounds(Rectangle bounds) {
		layoutBounds = bounds;
	}

	public Rectangle getPossibleNewWidgetBounds() {
		// The bounds come from the offered widget data, while the drop location is kept separately
		// in possibleNewWidgetLocation.
		return possibleNewWidgetData.getBounds();
	}

	public Point getPossibleNewWidgetLocation() {
		return possibleNewWidgetLocation;
	}

	public void setPossibleNewWidgetData(WidgetData data) {
		possibleNewWidgetData = data;
	}

	public void setPossibleNewWidgetLocation(Point location) {
		possibleNewWidgetLocation = location;
	}
}
