/*
 * Lets the user connect widget docks with the mouse. A left click records the window and the
 * widget under the cursor. A non-repeating timer then waits before acting, so a single click can
 * be told apart from a double click. A single click opens a popup of docks grouped by property,
 * and a double click tries the widget's default dock first. The first dock chosen becomes startID
 * and turns on the plugin's making-connection mode; the second becomes endID and adds the
 * connection. Handlers share state through fields, so currentWindow and currentWidget must be set
 * before the timer fires.
 */
package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Timer;

import org.jaldavex.fluency.editor.GUI.types.MenuItem;
import org.jaldavex.fluency.editor.GUI.types.NullPopupEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulMenu;
import org.jaldavex.fluency.editor.events.MouseClickedEvent;
import org.jaldavex.fluency.editor.events.MouseMovedEvent;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.HighlightCommand;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.HidePopupCommand;
import org.jaldavex.fluency.editor.models.editor.SelectInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.ShowPopupCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.NullDockID;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.util.ImageUtil;

public class ConnectionTool extends PluginTool
{
	private DefaultPlugin plugin;
	private WindowID currentWindow = NullWindowID.NULL_WINDOW_ID;

	/**
	 * Written by handleMouseClicked and read when the timer fires. A second click inside the wait
	 * sets it false, so the timer already running takes the double-click branch.
	 */
	private boolean singleClick = true; 
	private Timer singleClickTimer;
	private Point mousePoint = new Point(0,0);
	/**
	 * Delay in milliseconds between a first click and the timer's decision.
	 */
	private static final int DOUBLE_CLICK_WAIT = 200;

	/**
	 * Widget under the last left click. The null widget means the click landed on empty space.
	 */
	private WidgetID currentWidget = NullWidgetID.NULL_WIDGET_ID;

	/** The start dock */
	private DockID startID = NullDockID.NULL_DOCK_ID;

	/** The end dock */
	private DockID endID = NullDockID.NULL_DOCK_ID;

	private UsefulMenu popupMenu;
	private Dimension menuDims = new Dimension(150, 140);

	/**
	 * Window reselected by closePopup. Only displayPopup sets it, so a dock popup returns focus to
	 * the last base view that showed a popup.
	 */
	private WindowID windowToFocusAfterConnectionPopup = NullWindowID.NULL_WINDOW_ID;

	// the frame in which popupMenu currently lives
	private PopupEditorInternalFrame popupFrame = NullPopupEditorInternalFrame.NULL_POPUP_EDITOR_INTERNAL_FRAME;

	public ConnectionTool(DefaultPlugin plugin)
	{
		super(ImageUtil.getIcon("images/widget/", "pen.png"), "Default", plugin.getPluginID(), "Connect widgets");
		this.plugin = plugin;
		setupSingleClickTimer();
		setupPopupMenu();
		setupPopupFrame();
	}

	private void setupSingleClickTimer()
	{
		// On a single click over empty space, cancels any connection in progress. Otherwise it
		// opens the popup that fits the window kind. On a double click it opens the same popup
		// only when no default dock applies.
		singleClickTimer = new Timer(DOUBLE_CLICK_WAIT, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (singleClick)
				{
					if (currentWidget instanceof NullWidgetID)
					{
						if (plugin.isMakingConnection())
						{
							cleanUp();
						}
					}

					else if (plugin.frameIsBaseView(currentWindow))
					{
						displayPopup(mousePoint);
					}
					else if (plugin.frameIsWidgetDock(currentWindow))
					{
						displayPopupForDock(mousePoint);
					}
				}
				else
				{
					// Handle double click - try default dock
					if (!tryDefaultDock())
					{
						if (currentWidget instanceof NullWidgetID)
						{
							// Do nada
						}

						else if (plugin.frameIsBaseView(currentWindow))
						{
							displayPopup(mousePoint);
						}
						else if (plugin.frameIsWidgetDock(currentWindow))
						{
							displayPopupForDock(mousePoint);
						}

					}
				}
			}

		});
		// Fires once per start(), so each first click triggers at most one decision.
		singleClickTimer.setRepeats(false);
	}

	private void setupPopupMenu()
	{
		popupMenu = new UsefulMenu(menuDims, UsefulMenu.FOREGROUND, UsefulMenu.BACKGROUND, UsefulMenu.HIGHLIGHT, 4, 1,
				UsefulMenu.FOREGROUND);
		popupMenu.setSize(menuDims);
		// With no connection in progress, the chosen dock becomes the start. Otherwise it becomes
		// the end and the connection is created. A selection of null does nothing but close the
		// menu.
		popupMenu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (popupMenu.getSelected() != null)
				{
					if (!plugin.isMakingConnection())
					{
						startID = (DockID) popupMenu.getSelected();
						plugin.setMakingConnection(true);
						plugin.setConnectionStartPoint(getCenterOfWidget());
						plugin.setConnectionEndPoint(getCenterOfWidget());
					}
					else
					{
						endID = (DockID) popupMenu.getSelected();
						// Kept because createConnection's cleanUp resets endID to the null dock
						// before the harbor is read below.
						DockID connectedEndID = endID;

						createConnection();

						// Chaining: if the end harbor has exactly one out dock, that dock starts
						// the next connection at once, so the user can keep linking.
						if (getAppropriateModel().getOutDocks(connectedEndID.getHarbor()).size() == 1)
						{
							startID = getAppropriateModel().getOutDocks(connectedEndID.getHarbor()).get(0);
							plugin.setMakingConnection(true);
							plugin.setConnectionStartPoint(getCenterOfWidget());
							plugin.setConnectionEndPoint(getCenterOfWidget());
						}

					}
				}
				// Runs whether or not an item was selected.
				closePopup();
			}
		});
		popupMenu.addMouseListener(new MouseAdapter()
		{

			@Override
			public void mouseExited(MouseEvent e)
			{
				super.mouseExited(e);
				// Leaving the menu with the mouse dismisses it without a selection.
				closePopup();
			}

		});
	}

	private void setupPopupFrame()
	{
		popupFrame = new PopupEditorInternalFrame(plugin.getPluginID());
		popupFrame.setSize(menuDims);
		popupFrame.setContentPane(popupMenu);
	}

	/**
	 * While connecting, a default in-dock finishes the connection. Otherwise a default out-dock
	 * starts one, replacing any start already chosen. It returns false when neither exists, so the
	 * caller falls back to the popup.
	 */
	private boolean tryDefaultDock()
	{
		FluencyModel model = getAppropriateModel();

		if (plugin.isMakingConnection() && model.hasDefaultInDock(currentWidget))
		{
			endID = model.getDefaultInDock(currentWidget);
			createConnection();
			return true;
		}
		else if (model.hasDefaultOutDock(currentWidget))
		{
			startID = model.getDefaultOutDock(currentWidget);
			plugin.setMakingConnection(true);
			plugin.setConnectionStartPoint(getCenterOfWidget());
			plugin.setConnectionEndPoint(getCenterOfWidget());
			return true;
		}
		return false;
	}

	@Override
	protected void handleMouseMoved(MouseMovedEvent event)
	{
		// Events from the popup frame are ignored, so currentWindow keeps naming the window
		// beneath the popup.
		checkWindow(event.getView());

		if (plugin.frameIsBaseView(event.getView()))
			handleMouseMovedForBaseView(event);
	}

	private void handleMouseMovedForBaseView(MouseMovedEvent event)
	{
		if (popupFrame.isVisible())
		{
			// If we're out of the menu, close it, else, do nothing
			if (!popupMenu.getBounds().contains(event.getMouseEvent().getPoint()))
			{
				closePopup();
			}
		}
		else
		{
			// Highlights whatever lies under a 1x1 rectangle at the cursor in the current window's
			// model.
			new HighlightCommand(plugin.getModelFor(currentWindow), new Rectangle(event.getMouseEvent()
					.getPoint(), new Dimension(1, 1)), true).execute();

			if (plugin.isMakingConnection())
			{
				// Moves the end of the line being drawn so it follows the cursor.
				plugin.setConnectionEndPoint(event.getMouseEvent().getPoint());
			}
		}
	}

	@Override
	protected void handleMouseClicked(MouseClickedEvent event)
	{
		// Ignore clicks while the popup is showing
		if (popupFrame.isVisible())
		{
			return;
		}

		// Only the left button takes part; other buttons leave all state unchanged.
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1)
		{
			if (plugin.frameIsBaseView(currentWindow))
				checkWidget(plugin.getModelFor(currentWindow).getWidgetID(event.getMouseEvent().getPoint(), false));
			else if (plugin.frameIsWidgetDock(currentWindow))
			{
				WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(currentWindow);
				checkWidget(widgetDock.getWidgetUnder(event.getMouseEvent().getPoint()));
			}

			// Saved for placing the popup when the timer fires.
			mousePoint = event.getMouseEvent().getPoint();
			// A count of 1 starts the timer. A count of 2 or more only clears singleClick, relying
			// on the timer the first click started.
			if (event.getMouseEvent().getClickCount() == 1)
			{
				singleClick = true;
				singleClickTimer.start();
			}
			else
			{
				singleClick = false;
			}
		}
	}

	private void displayPopupForDock(Point point)
	{
		WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(currentWindow);

		// Converts the click into editor-pane coordinates relative to the dock frame, so the popup
		// lands where the click was.
		Point popupLocation = EditorModel.EDITOR.getPointInEditorPaneCoordinates(mousePoint, widgetDock);

		// Offset by half the width/height of the menu.
		popupLocation.x -= menuDims.width / 2;
		popupLocation.y -= menuDims.height / 2;
		// For example, a click mapped to (400,300) with the 150x140 menu puts the frame at
		// (325,230), centering the menu on the click.
		popupFrame.setLocation(popupLocation);

		List<MenuItem> items = buildItemsList(currentWidget);
		popupMenu.initializeNewList(items);
		new ShowPopupCommand(popupFrame).execute();
	}

	private void displayPopup(Point point)
	{
		Point popupLocation = EditorModel.EDITOR.getPointInEditorPaneCoordinates(mousePoint, plugin
				.getBaseViewFromWindowID(currentWindow).getContentPane());
		// Offset by half the width/height of the menu.
		popupLocation.x -= menuDims.width / 2;
		popupLocation.y -= menuDims.height / 2;
		popupFrame.setLocation(popupLocation);

		List<MenuItem> items = buildItemsList(currentWidget);
		popupMenu.initializeNewList(items);
		// Recorded so closePopup can give focus back to this base view.
		windowToFocusAfterConnectionPopup = plugin.getBaseViewFromWindowID(currentWindow).getWindowID();
		new ShowPopupCommand(popupFrame).execute();
	}

	/**
	 * Returns one header item per property key with a nonempty group, each holding that key's dock
	 * items. Groups are read from a Hashtable, so their order is not fixed.
	 */
	private List<MenuItem> buildItemsList(WidgetID widget)
	{
		FluencyModel model = getAppropriateModel();
//query harbors grouped by property
		Dictionary<String, List<HarborID>> harborDict = model.getHarborsByProperty(widget);

		Dictionary<String,List<MenuItem>> itemList = new Hashtable<String,List<MenuItem>>();
		List<MenuItem> widgetList = new ArrayList<MenuItem>();

		Enumeration<String> en = harborDict.keys();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			if(itemList.get(key)==null){
				itemList.put(key,new ArrayList<MenuItem>());
			}
			List<MenuItem> items = itemList.get(key);
			List<HarborID> harbors = harborDict.get(key);
			for (HarborID harborID : harbors) {
				// Before a connection starts, only out-docks are listed. Both the harbor and each
				// dock's own harbor must pass willTrigger.
				if (!plugin.isMakingConnection())
				{
					// Make out-docks list
					if (model.willTrigger(harborID))
					{
						Collection<DockID> docks = model.getOutDocks(harborID);
						if (docks.size() > 0)
						{
							for (DockID dockID : docks)
							{
								if (model.willTrigger(dockID.getHarbor()))
									items.add(new MenuItem(dockID.getDock(), dockID));
							}
						}
					}
				}
				else
				{
					// Make in-docks list
					Collection<DockID> docks = model.getInDocks(harborID);
					if (docks.size() > 0)
					{
						for (DockID dockID : docks)
						{
							// While connecting, in-docks are listed, except those named "change".
							if (!dockID.getDock().equals("change"))
								items.add(new MenuItem(dockID.getDock(), dockID));
						}
					}
				}
			}
		}
//add group headers into list
		en = itemList.keys();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			// Empty groups are dropped, so a widget with no eligible docks gives an empty list.
			if(itemList.get(key).size()>0){
			MenuItem harborItem = new MenuItem(key,itemList.get(key));
			widgetList.add(harborItem);
			}
		}

		return widgetList;
	}

	private void closePopup()
	{
		// Hides the popup, then reselects the stored window and brings the popup frame to the
		// front.
		new HidePopupCommand(popupFrame).execute();
		// Return focus to the base view
		new SelectInternalFrameCommand(plugin.getPluginID(), windowToFocusAfterConnectionPopup).execute();
		popupFrame.moveToFront();
	}

	/**
	 * Creates a new Connection if possible
	 */
	private void createConnection()
	{
		FluencyModel model = getAppropriateModel();
		// If start and end are equal, nothing is added and connection mode stays on.
		if (!startID.equals(endID))
		{
			Connection newConnection = new Connection(new ConnectionPair(startID, endID));
			new AddConnectionCommand(model, newConnection).execute();
			// A successful add resets all connection state through cleanUp.
			cleanUp();
		}
	}

	private void checkWindow(WindowID windowID)
	{
		// The popup's own frame never becomes the current window.
		if (windowID.equals(popupFrame.getWindowID()))
			return;

		if (!windowID.equals(currentWindow))
			currentWindow = windowID;
	}

	private void checkWidget(WidgetID widgetID)
	{	
		if (!widgetID.equals(currentWidget))
		{
			currentWidget = widgetID;
		}
	}

	/**
	 * Get the center point of the widget we're on. This will only function
	 * properly if we've already ask for widgets.
	 * 
	 * @return The point in the center of the widget we're on
	 */
	private Point getCenterOfWidget()
	{
		FluencyModel model = getAppropriateModel();

		Rectangle widgetBounds = model.getWidgetBounds(currentWidget);
		// Normally the horizontal center of the widget bounds.
		int centerX = widgetBounds.x + (widgetBounds.width / 2);

		// When the bounds begin left of zero, the full width is added to x instead. For example,
		// x=-20 with a full width of 100 gives centerX 80.
		if (widgetBounds.x < 0)
		{
			Rectangle fullWidgetBounds = model.getFullWidgetBounds(currentWidget);
			centerX = widgetBounds.x + fullWidgetBounds.width;
		}

		int centerY = widgetBounds.y + (widgetBounds.height / 2);

		return new Point(centerX, centerY);
	}

	private FluencyModel getAppropriateModel()
	{
		// Falls back to the null model when the current window is neither a base view nor a widget
		// dock.
		FluencyModel model = NullFluencyModel.NULL_FLUENCY_MODEL;

		if (plugin.frameIsBaseView(currentWindow))
			model = plugin.getModelFor(currentWindow);
		else if (plugin.frameIsWidgetDock(currentWindow))
		{
			WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(currentWindow);
			model = widgetDock.getFluencyModel();
		}
		return model;
	}

	private void cleanUp()
	{
		closePopup();

		// Zeroes the line end points and leaves connection mode, so no line follows the cursor.
		plugin.setConnectionStartPoint(new Point(0, 0));
		plugin.setConnectionEndPoint(new Point(0, 0));
		plugin.setMakingConnection(false);
		startID = NullDockID.NULL_DOCK_ID;
		endID = NullDockID.NULL_DOCK_ID;
		// Clears any highlight in the current window's model.
		new HighlightCommand(plugin.getModelFor(currentWindow), NullWidgetID.NULL_WIDGET_ID, true).execute();
	}

	@Override
	public void tearDown()
	{
		// Leaving the tool cancels any connection in progress and closes the popup.
		super.tearDown();
		cleanUp();
		new HighlightCommand(plugin.getModelFor(currentWindow), NullWidgetID.NULL_WIDGET_ID, true).execute();
	}

}
