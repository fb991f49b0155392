package org.jaldavex.fluency.editor.models.editor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.core.GlobalGlassPane;
import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.events.AppSelectedEvent;
import org.jaldavex.fluency.editor.models.editor.events.NewAppEvent;
import org.jaldavex.fluency.editor.models.helpers.Clipboard;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.editor.preferences.NullEditorPreference;
import org.jaldavex.fluency.editor.preferences.PreferenceList;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer;

/**
 * The editor's state: preferences, applications, the active tool, the desktop and its frames.
 * The engine uses it headless, so the constructor touches no window, no preference file and no
 * null object (NullFluencyModel reads EDITOR back while it initialises); those are reached
 * lazily.
 */
public class EditorModel extends Observable implements Observer
{
	/**
	 * Built when the class loads; every command reaches the editor through this one instance.
	 */
	public static final EditorModel EDITOR = new EditorModel();

	/**
	 * Starts as an empty list, so lookups work before setPreferences is called.
	 */
	private PreferenceList preferences = new PreferenceList();
	private Clipboard clipboard = new Clipboard();
	private FluencyModel focusedApp = null;
	private PluginTool activeTool = null;
	private Cursor cursor = Cursor.getDefaultCursor();
	private GlobalGlassPane glassPane = null;
	private JDesktopPane desktop = null;
	private Dictionary<String, JMenu> menus = null;
	private boolean externalFrameHasFocus = false;
	private Dictionary<String, WidgetData> widgetData = null;

	private EditorModel()
	{
	}

	// ---------------------------------------------------------------------------------- preferences

	/**
	 * Keeps the list itself: the frame saves the same object on exit.
	 */
	public void setPreferences(PreferenceList preferences)
	{
		this.preferences = preferences;
	}

	/**
	 * The value of an EditorModel preference, else of the first preference of any owner with that
	 * key; null when there is none.
	 */
	public Object getPreference(String key)
	{
		return preferences.find(key).getValue();
	}

	public Object getPreference(Class<?> from, String key)
	{
		return preferences.get(from, key).getValue();
	}

	public boolean isSet(Class<?> from, String key)
	{
		// An absent preference comes back as the shared null preference, so identity tells unset
		// from set.
		return preferences.get(from, key) != NullEditorPreference.NULL_EDITOR_PREFERENCE;
	}

	public boolean hasDefaultProperties()
	{
		// Both must hold: a missing GRID_SIZE or GRID_ON, or one of another type, gives false.
		return getPreference("GRID_SIZE") instanceof Integer && getPreference("GRID_ON") instanceof Boolean;
	}

	/**
	 * Replaces the preference and tells the observers its key, even when the value is unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void setPreference(Class<?> from, String key, Object value)
	{
		// A null value has no class to record, so it is typed as Object; 5 would be typed Integer.
		preferences.add(new EditorPreference(from, key, value, value == null ? Object.class : value.getClass()));
		setChanged();
		notifyObservers(key);
	}

	/**
	 * Adds the preference without telling anyone: plugins add theirs before their views exist.
	 */
	public void addPreference(EditorPreference<?> preference)
	{
		preferences.add(preference);
	}

	// ---------------------------------------------------------------------------------- applications

	public FluencyModel getFocusedApp()
	{
		// Never null: before any application is added, this returns the null model.
		return focusedApp != null ? focusedApp : NullFluencyModel.NULL_FLUENCY_MODEL;
	}

	/**
	 * Hands the new application the clipboard, lets it follow grid changes, relays its changes
	 * while it has the focus and focuses it before telling the observers.
	 */
	public void addApp(FluencyModel app)
	{
		// The clipboard is shared, so copying in one application allows pasting in another.
		app.setClipboard(clipboard);
		addObserver(app);
		app.addObserver(this);
		// Focus is set before notifying, so observers that read getFocusedApp see the new
		// application.
		focusedApp = app;
		setChanged();
		notifyObservers(new NewAppEvent(app));
	}

	public void setFocusedApp(FluencyModel app)
	{
		focusedApp = app;
		setChanged();
		notifyObservers(new AppSelectedEvent(app));
	}

	/**
	 * Passes on what the focused application reports, for plugins that only observe the editor.
	 */
	public void update(Observable observable, Object arg)
	{
		// Identity test: reports from applications without the focus are dropped.
		if(observable == focusedApp)
		{
			setChanged();
			notifyObservers(arg);
		}
	}

	public Clipboard getClipboard()
	{
		return clipboard;
	}

	/**
	 * The widget data of a custom widget found in the WIDGET_DIRS, else data with the system class
	 * loader; never null.
	 */
	public WidgetData getWidgetDataFor(String fullyQualifiedClassName)
	{
		// Loaded once, on first use. While WIDGET_DIRS is not a List the table stays null and is
		// tried again on the next call.
		if(widgetData == null && getPreference("WIDGET_DIRS") instanceof java.util.List)
		{
			widgetData = new Hashtable<String, WidgetData>();
			for(WidgetData data : new WidgetDataExplorer().importCustomWidgets())
				widgetData.put(data.getClassName(), data);
		}
		// Once the table exists, a null class name throws, since Hashtable rejects null keys.
		WidgetData data = widgetData == null ? null : widgetData.get(fullyQualifiedClassName);
		if(data != null) return data;
		// Fallback: the class name serves as both names, with a 30x30 box at the origin and the
		// nonvisual icon.
		return new WidgetData(fullyQualifiedClassName, fullyQualifiedClassName, "", "nonvisual.png",
				new Rectangle(0, 0, 30, 30), new ArrayList<String>());
	}

	// ---------------------------------------------------------------------------------- tools

	public PluginTool getActiveTool()
	{
		return activeTool != null ? activeTool : NullPluginTool.NULL_PLUGIN_TOOL;
	}

	public void setActiveTool(PluginTool tool)
	{
		// Selecting the tool that is already active does nothing: no teardown, no build-up, no
		// notification.
		if(tool == getActiveTool()) return;
		// The old tool is torn down before the new one is stored and built up. The tool must not
		// be null, or buildUp throws after the old tool is gone.
		getActiveTool().tearDown();
		activeTool = tool;
		tool.buildUp();
		setChanged();
		notifyObservers(tool);
	}

	public Cursor getCursor()
	{
		return cursor;
	}

	public void setCursor(Cursor cursor)
	{
		// Observers are notified even when the cursor is unchanged.
		this.cursor = cursor;
		setChanged();
		notifyObservers(cursor);
	}

	public void setExternalFrameHasFocus(boolean hasFocus)
	{
		// A plain flag; nobody is notified.
		externalFrameHasFocus = hasFocus;
	}

	public boolean externalFrameHasFocus()
	{
		return externalFrameHasFocus;
	}

	// ---------------------------------------------------------------------------------- desktop

	public void setDesktop(JDesktopPane desktop)
	{
		this.desktop = desktop;
	}

	public void setMenus(Dictionary<String, JMenu> menus)
	{
		this.menus = menus;
	}

	public GlobalGlassPane getGlassPane()
	{
		// Created on first use, never in the constructor.
		if(glassPane == null) glassPane = new GlobalGlassPane();
		return glassPane;
	}

	/**
	 * The topmost visible frame under a point given in the coordinates of the desktop's window.
	 */
	public EditorInternalFrame getInternalFrameAt(Point point)
	{
		if(desktop == null) return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
		// The point arrives in window coordinates, but frame bounds are in desktop coordinates.
		Point p = SwingUtilities.convertPoint(SwingUtilities.getWindowAncestor(desktop), point, desktop);
		// A layered pane lists its frontmost component first, so the first hit is the topmost
		// frame.
		for(Component component : desktop.getComponents())
		{
			if(component instanceof EditorInternalFrame && component.isVisible() && component.getBounds().contains(p))
				return (EditorInternalFrame) component;
		}
		return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
	}

	public EditorInternalFrame getFocusedView()
	{
		// The selection may be null or a frame of another type; both give the null frame.
		if(desktop != null && desktop.getSelectedFrame() instanceof EditorInternalFrame)
			return (EditorInternalFrame) desktop.getSelectedFrame();
		return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
	}

	public Point getPointInEditorPaneCoordinates(Point point, Component from)
	{
		return SwingUtilities.convertPoint(from, point, desktop);
	}

	public Point getPointInGlobalCoordinates(Point point, Component from)
	{
		return SwingUtilities.convertPoint(from, point, SwingUtilities.getWindowAncestor(desktop));
	}

	public void addInternalFrame(PluginID pluginID, EditorInternalFrame frame)
	{
		// The desktop must be set first.
		desktop.add(frame);
		frame.setVisible(true);
		frame.moveToFront();
	}

	public void removeInternalFrame(EditorInternalFrame frame)
	{
		desktop.remove(frame);
		// Removing alone does not repaint, so the area the frame covered would keep its image.
		desktop.repaint();
	}

	public void selectInternalFrame(PluginID pluginID, WindowID window)
	{
		if(desktop == null) return;
		for(Component component : desktop.getComponents())
		{
			// The first frame with an equal window ID wins.
			if(component instanceof EditorInternalFrame && ((EditorInternalFrame) component).getWindowID().equals(window))
			{
				try {((EditorInternalFrame) component).setSelected(true);}
				catch(PropertyVetoException pve) {}
				return;
			}
		}
	}

	/**
	 * Popups lie on the desktop's popup layer; callers place them in desktop coordinates first.
	 */
	public void showPopup(PopupEditorInternalFrame popup)
	{
		// Added only on the first show; the popup stays on the desktop, so later shows reuse it.
		if(popup.getParent() != desktop) desktop.add(popup, JLayeredPane.POPUP_LAYER);
		popup.setVisible(true);
		popup.moveToFront();
	}

	public void hidePopup(PopupEditorInternalFrame popup)
	{
		// Hidden, not removed, so the next show skips the add.
		popup.setVisible(false);
	}

	public void addMenuItem(PluginID pluginID, String menuName, JMenuItem item)
	{
		// setMenus must have run and the menu must exist, or this throws.
		menus.get(menuName).add(item);
	}
}
