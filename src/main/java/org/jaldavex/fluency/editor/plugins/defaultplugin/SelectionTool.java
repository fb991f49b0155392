package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.iconography.FluencyIcon;
import org.jaldavex.fluency.editor.GUI.iconography.NullFluencyIcon;
import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullPopupEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;
import org.jaldavex.fluency.editor.events.KeyPressedEvent;
import org.jaldavex.fluency.editor.events.MouseClickedEvent;
import org.jaldavex.fluency.editor.events.MouseDraggedEvent;
import org.jaldavex.fluency.editor.events.MouseHoveredEvent;
import org.jaldavex.fluency.editor.events.MouseMovedEvent;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.events.MouseReleasedEvent;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.CompoundCommand;
import org.jaldavex.fluency.editor.models.application.DeleteCommand;
import org.jaldavex.fluency.editor.models.application.DeleteConnectionCommand;
import org.jaldavex.fluency.editor.models.application.HighlightCommand;
import org.jaldavex.fluency.editor.models.application.ModelCommand;
import org.jaldavex.fluency.editor.models.application.SelectCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.HidePopupCommand;
import org.jaldavex.fluency.editor.models.editor.SelectInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.SetCursorCommand;
import org.jaldavex.fluency.editor.models.editor.ShowPopupCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.util.ImageUtil;

/*
 * <code>SelectionTool</code>
 *
 * Purpose: The selection tool is used by the default plugin for selecting and laying out
 * widgets.
 *
 */
public class SelectionTool extends PluginTool {

	/**
	 * Pixel width of the band just inside a widget border that counts as that border, used for
	 * both resize detection and cursor choice.
	 */
	private static final int SELECTION_RANGE = 4; // how close a click has to be to a
													// border to be considered on that
													// border
	private static final int NO_EDGE = -1;
	private static final int NORTH_EDGE = 0;
	private static final int SOUTH_EDGE = 1;
	private static final int EAST_EDGE = 2;
	private static final int WEST_EDGE = 3;

	private Point dragStart = null;
	private boolean layingOut = false; // is it laying out?
	private boolean inMove = false; // is it moving a widget?
	private int resizeEdge = NO_EDGE; // is it resizing a widget?

	private WidgetID currentWidget = NullWidgetID.NULL_WIDGET_ID; // item that is being
																	// laid out
	private Point offsetIntoWidget = new Point(0, 0); // offset into widget; only used
														// for moves
	private Point lastPoint = new Point(0, 0); // used for delta computation
	/**
	 * These running totals since the resize began are used only for grid snapping, so that
	 * rounding does not drift. They are reset on each resize press.
	 */
	private int overallDX = 0;
	private int overallDY = 0;
	private Rectangle originalBounds = new Rectangle(); // the starting bounds
														// before any resizing
	boolean differentCursor = false; // true if the cursor is currently set to one
										// other than the default

	private DefaultPlugin plugin; // the editor plugin
	/**
	 * Popups are created once in the constructor and reused, with their contents replaced on each
	 * hover.
	 */
	private PopupEditorInternalFrame popupFrame = NullPopupEditorInternalFrame.NULL_POPUP_EDITOR_INTERNAL_FRAME;
	private WindowID windowToFocusAfterPopup = NullWindowID.NULL_WINDOW_ID;

	/**
	 * The constructor
	 */
	public SelectionTool(DefaultPlugin plugin) {
		super(ImageUtil.getIcon("images/widget/", "pointer.png"), "Selection", plugin
			.getPluginID(), "Select");
		this.plugin = plugin;
		setupPopupFrame();
	}

	/**
	 * Set up the popup frame
	 */
	private void setupPopupFrame() {
		popupFrame = new PopupEditorInternalFrame(plugin.getPluginID());
		popupFrame.getContentPane().setLayout(
			new BoxLayout(popupFrame.getContentPane(), BoxLayout.Y_AXIS));
	}

	/**
	 * Business logic: When the mouse hovers over a widget of a view a popup is shown
	 * with the name of the widget.
	 */
	protected void handleMouseHovered(MouseHoveredEvent event) {
		if (plugin.frameIsBaseView(event.getView())) {
			handleMouseHoveredForBaseView(event);
		} else if (plugin.frameIsWidgetDock(event.getView())) {
			handleMouseHoveredForWidgetDock(event);
		}
	}
	
	/**
	 * Hover for base view
	 * 
	 * @param event The event holding information relevant to mouse hover
	 */
	private void handleMouseHoveredForBaseView(MouseHoveredEvent event) {

		// Hover popups are suppressed while a move or a layout is in progress.
		if (inMove | layingOut) { // Do nothing - unless in this as well there are also
									// widget docks then it should handle it in widget
									// dock
			return;
		}

		// Widgets hovered over
		List<WidgetID> widgets = plugin.getModelFor(event.getView()).getHighlightedWidgets();

		// Remove everything currently in the popup
		popupFrame.getContentPane().removeAll();
		// Where to put popup
		Point popupLocation = EditorModel.EDITOR.getPointInEditorPaneCoordinates(event.getMouseEvent().getPoint(), plugin.getBaseViewFromWindowID(event.getView()).getContentPane());

		// No widgets, might be a connection
		if (widgets.isEmpty()) {
			// Connections hovered over
			List<Connection> connections = plugin.getModelFor(event.getView()).getHighlightedConnections();
			if (connections.isEmpty()) { // No connections
				return;
			}
			for (Connection connection : connections) {
				// Connection format to display in popup is - outHarbour:outDock -> inHarbour:inDock
				StringBuffer labelText = new StringBuffer(connection.getPair().getOutDockID().getHarbor().getHarbor());
				labelText.append(":").append(connection.getPair().getOutDockID().getDock());
				labelText.append(" -> ");
				labelText.append(connection.getPair().getInDockID().getHarbor().getHarbor());
				labelText.append(":").append(connection.getPair().getInDockID().getDock());
				
				// Add it to popup frame
				JLabel popupLabel = new JLabel(labelText.toString());
				popupLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT); // center alignment
				popupFrame.getContentPane().add(popupLabel);
			}
		} else { // At least one widget
			// Loop through widgets
			for (WidgetID widget : widgets) {
				// Each widget inside is put on its own row with EditorName as the displayed string
				StringBuffer labelText = new StringBuffer(plugin.getModelFor(event.getView()).getEditorName(widget));
				// Add it to popup frame
				JLabel popupLabel = new JLabel(labelText.toString());
				popupLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT); // center alignment
				popupFrame.getContentPane().add(popupLabel);
			}
		}

		// Show the popup
		popupFrame.pack();
		// Half the packed size is subtracted so that the popup is centred on the mouse point. It
		// is packed first so that its size is known.
		popupLocation.x -= popupFrame.getSize().width/2;
		popupLocation.y -= popupFrame.getSize().height/2;
		popupFrame.setLocation(popupLocation);
		// This remembers which view to refocus when the popup is hidden on the next mouse move.
		windowToFocusAfterPopup = event.getView();
		new ShowPopupCommand(popupFrame).execute();
	}
	
	/**
	 * Hover for widget dock
	 * 
	 * @param event The event holding information relevant to mouse hover
	 */
	private void handleMouseHoveredForWidgetDock(MouseHoveredEvent event) {
		// Do nothing at the moment since it's redundant
		// Gets displayed twice when a widget is under the mouse: once for the internal
		// frame and once for the widget dock
	}

	/**
	 * Business logic: When the mouse is releaseed in a view, or a widget docks, one of
	 * the following could have occurred, depending on the state of the plugin tool: (1) a
	 * layout has ended (2) a move has ended (3) nothing.
	 */
	protected void handleMouseReleased(MouseReleasedEvent event) {
		if (plugin.frameIsBaseView(event.getView())) {
			handleMouseReleasedForBaseView(event);
		} else if (plugin.frameIsWidgetDock(event.getView())) {
			handleMouseReleasedForWidgetDock(event);
		}
	}

	private void handleMouseReleasedForBaseView(MouseReleasedEvent event) {
		if (!layingOut && !inMove) {
			// Attempt to select what is in the drag area
			if (dragStart != null) {
				new SelectCommand(plugin.getModelFor(event.getView()), plugin.getSelectionBounds(), true).execute();
			}
		} else if (layingOut) {

			// A negative x means the release happened left of the base view content, which docks
			// the widget instead of committing the new bounds.
			if (event.getMouseEvent().getPoint().x >= 0) {
				// Location and size are combined into one CompoundCommand so they are executed
				// together as a single command.
				List<ModelCommand> commandList = new ArrayList<ModelCommand>();
				commandList.add(new ChangePropertyCommand(plugin.getModelFor(event
					.getView()), currentWidget, "Location", plugin
					.getLayoutBounds().getLocation()));
				commandList.add(new ChangePropertyCommand(plugin.getModelFor(event
					.getView()), currentWidget, "Size", plugin
					.getLayoutBounds().getSize()));
				new CompoundCommand(plugin.getModelFor(event.getView()), commandList).execute();
			} else {
				// Released left of the view: put the widget into the widget dock
				WidgetDockFrame widgetDock = plugin.getWidgetDockForBaseView(event
					.getView());
				widgetDock.addWidget(currentWidget);
			}
		}

		// All drag state is cleared on every release, whichever branch ran, so the next press
		// starts fresh.
		layingOut = false;
		plugin.setSelectionBounds(new Rectangle(0, 0, 0, 0));
		resizeEdge = NO_EDGE;
		inMove = false;
		dragStart = null;
		plugin.setLayoutBounds(new Rectangle(0, 0, 0, 0));
	}

	private void handleMouseReleasedForWidgetDock(MouseReleasedEvent event) {
		WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(event.getView());
		Point globalPoint = EditorModel.EDITOR.getPointInGlobalCoordinates(event
			.getMouseEvent().getPoint(), widgetDock);
		EditorInternalFrame internalFrame = EditorModel.EDITOR
			.getInternalFrameAt(globalPoint);
		// The widget is dropped back into the view only when one was grabbed from the dock and the
		// release lands over the base view that owns this dock. Anywhere else it stays in the dock.
		if (inMove && widgetDock.equals(plugin.getWidgetDockForBaseView(internalFrame.getWindowID()))) {
			Point newLocation = SwingUtilities.convertPoint(widgetDock, event
				.getMouseEvent().getPoint(), internalFrame.getContentPane());

			new ChangePropertyCommand(internalFrame.getFluencyModel(), currentWidget,
				"Location", newLocation).execute();
			widgetDock.removeWidget(currentWidget);
			plugin.setLayoutBounds(new Rectangle(0, 0, 0, 0));
			new SelectInternalFrameCommand(plugin.getPluginID(), internalFrame
				.getWindowID()).execute();
		}
		// currentWidget and the move are cleared whether or not the drop happened.
		currentWidget = NullWidgetID.NULL_WIDGET_ID;
		inMove = false;
		new SetCursorCommand(Cursor.getDefaultCursor()).execute();
	}

	/**
	 * Business logic: A left click in a view is passed on to the icon under the mouse.
	 */
	protected void handleMouseClicked(MouseClickedEvent event) {
		if (plugin.frameIsBaseView(event.getView())) {
			handleMouseClickedForBaseView(event);
		}
		// TODO: what about mouse click for widget dock?
	}

	private void handleMouseClickedForBaseView(MouseClickedEvent event) {
		// Left click mouse events to go to icons
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			FluencyIcon icon = plugin.getModelFor(event.getView()).getIconAt(
				event.getMouseEvent().getPoint());
			icon.dispatchEvent(event.getMouseEvent());
		}
	}

	/**
	 * Business logic: A press starts a selection, a move or a resize.
	 */
	protected void handleMousePressed(MousePressedEvent event) {
		if (plugin.frameIsBaseView(event.getView())) {
			handleMousePressedForBaseView(event);
		} else if (plugin.frameIsWidgetDock(event.getView())) {
			handleMousePressedForWidgetDock(event);
		}
	}

	private void handleMousePressedForWidgetDock(MousePressedEvent event) {
		// can only grab widgets from widget dock right now
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(event
				.getView());
			WidgetID widgetID = widgetDock.getWidgetUnder(event.getMouseEvent()
				.getPoint());
			// Location and size are read only for a real widget. The selection below is still
			// updated with the null ID, which comes from an empty spot in the dock.
			if (!(widgetID instanceof NullWidgetID)) {
				currentWidget = widgetID;
				Rectangle widgetBounds = new Rectangle((Point) widgetDock
					.getFluencyModel().getProperty(currentWidget, "Location"),
					(Dimension) widgetDock.getFluencyModel().getProperty(currentWidget,
						"Size"));
				plugin.setLayoutBounds(widgetBounds);
				inMove = true;
				// A zero offset puts the widget's top-left corner at the cursor while it is
				// dragged out of the dock.
				offsetIntoWidget = new Point(0, 0);
				new SetCursorCommand(Toolkit.getDefaultToolkit().createCustomCursor(
					ImageUtil.getIcon("images/widget/", "Hand.png").getImage(),
					new Point(0, 0), "")).execute();
			}
			new SelectCommand(widgetDock.getFluencyModel(), widgetID, true).execute();
			new SelectInternalFrameCommand(plugin.getPluginID(), widgetDock.getBaseView()
				.getWindowID()).execute();
			widgetDock.repaint();
		}
	}

	private void handleMousePressedForBaseView(MousePressedEvent event) {
		// Left clicks deal with resizing/moving/selecting
		Point currentCursorLocation;
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			currentWidget = plugin.getModelFor(event.getView()).getWidgetID(
				event.getMouseEvent().getPoint(), false);
			FluencyIcon icon = plugin.getModelFor(event.getView()).getIconAt(
				event.getMouseEvent().getPoint());

			// A press on an icon skips the selection change, so icons keep their own mouse
			// handling.
			if (icon.equals(NullFluencyIcon.NULL_FLUENCY_ICON)) {
				// update the selected widgets
				if ((event.getMouseEvent().getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
					List<WidgetID> selectedWidgets = new ArrayList<WidgetID>(plugin
						.getModelFor(event.getView()).getSelectedWidgets());
					// With CTRL held, the press toggles the widget's membership in the selection.
					// The list is copied first so the model's own list is not edited while it is
					// iterated.
					if (selectedWidgets.contains(currentWidget)) {
						// remove from selected widgets
						for (int i = 0; i < selectedWidgets.size(); i++) {
							if (selectedWidgets.get(i).equals(currentWidget)) {
								selectedWidgets.remove(i);
							}
						}
						new SelectCommand(plugin.getModelFor(event.getView()),
							selectedWidgets, true).execute();
					} else {
						// add to selected widgets
						new SelectCommand(plugin.getModelFor(event.getView()),
							currentWidget, false).execute();
					}
				} else {
					new SelectCommand(plugin.getModelFor(event.getView()),
						currentWidget, true).execute();
				}

				if (currentWidget instanceof NullWidgetID) {
					dragStart = event.getMouseEvent().getPoint();
				}
			}

			// A layout starts only on a widget, and only when no selection drag began on this
			// press. dragStart is set only when the press misses both icons and widgets.
			if (!inMove && !layingOut && dragStart == null
				&& !(currentWidget instanceof NullWidgetID)) {
				layingOut = true;
				currentCursorLocation = event.getMouseEvent().getPoint();
				Rectangle widgetBounds = new Rectangle((Point) plugin.getModelFor(
					event.getView()).getProperty(currentWidget, "Location"),
					(Dimension) plugin.getModelFor(event.getView()).getProperty(
						currentWidget, "Size"));
				plugin.setLayoutBounds(widgetBounds);

				// determine if it is a resize or a move
				if (plugin.getLayoutBounds().contains(currentCursorLocation)) {
					Rectangle innerWidgetBounds = new Rectangle(plugin.getLayoutBounds().x
						+ SELECTION_RANGE, plugin.getLayoutBounds().y
						+ SELECTION_RANGE, plugin.getLayoutBounds().width
						- 2 * SELECTION_RANGE, plugin.getLayoutBounds().height
						- 2 * SELECTION_RANGE);
					if (innerWidgetBounds.contains(currentCursorLocation)) // inside
					{
						inMove = true;
						Point currentWidgetLocation = (Point) plugin.getModelFor(
							event.getView()).getProperty(currentWidget, "Location");
						offsetIntoWidget = new Point(currentWidgetLocation.x
							- currentCursorLocation.x, currentWidgetLocation.y
							- currentCursorLocation.y);
					} else { // resize
						overallDY = 0;
						overallDX = 0;
						originalBounds = new Rectangle(plugin.getLayoutBounds());
						// This sets resizeEdge. The drag handler only resizes when resizeEdge is
						// not NO_EDGE, so a press that lands on no edge starts neither a move nor
						// a resize.
						getAppropriateBorder(currentCursorLocation, plugin
							.getLayoutBounds());
						lastPoint = currentCursorLocation;
					}
				}
			}
		}
	}

	/**
	 * Business logic: A drag updates the selection area, a move or a resize.
	 */
	protected void handleMouseDragged(MouseDraggedEvent event) {
		if (plugin.frameIsBaseView(event.getView())) {
			handleMouseDraggedForBaseView(event);
		} else if (plugin.frameIsWidgetDock(event.getView())) {
			handleMouseDraggedForWidgetDock(event);
		}
	}

	private void handleMouseDraggedForWidgetDock(MouseDraggedEvent event) {
		if (inMove) {
			WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(event
				.getView());
			// Dock coordinates are converted to base view coordinates, because the layout bounds
			// belong to the base view.
			updateBoundsForMove(widgetDock.getPointInBaseViewCoordinates(event
				.getMouseEvent().getPoint()));
		}
	}

	private void handleMouseDraggedForBaseView(MouseDraggedEvent event) {
		Point currentCursorLocation = event.getMouseEvent().getPoint();

		if (dragStart != null) {
			Rectangle selectionBounds = null;
			// Each quadrant builds the rectangle from its top-left corner so that width and height
			// are never negative. When the cursor lies on a line through dragStart, the later
			// branches take it, which gives a zero width or height.
			if (currentCursorLocation.getX() < dragStart.getX()
				&& currentCursorLocation.getY() < dragStart.getY()) { // northwest
																		// quadrant (gap
																		// top/left)
				selectionBounds = new Rectangle((int) currentCursorLocation.getX(),
					(int) currentCursorLocation.getY(), (int) dragStart.getX()
					- (int) currentCursorLocation.getX(), (int) dragStart.getY()
					- (int) currentCursorLocation.getY());
			} else if (currentCursorLocation.getY() < dragStart.getY()) { // northeast
																			// quadrant
																			// (gap
																			// top/right)
				selectionBounds = new Rectangle((int) dragStart.getX(),
					(int) currentCursorLocation.getY(), (int) currentCursorLocation
						.getX()
						- (int) dragStart.getX(), (int) dragStart.getY()
						- (int) currentCursorLocation.getY());
			} else if (currentCursorLocation.getX() < dragStart.getX()) { // southwest
																			// quadrant
																			// (gap
																			// bottom/left)
				selectionBounds = new Rectangle((int) currentCursorLocation.getX(),
					(int) dragStart.getY(), (int) dragStart.getX()
						- (int) currentCursorLocation.getX(), (int) currentCursorLocation
						.getY()
						- (int) dragStart.getY());
			} else { // southeast quadrant (gap bottom/right)
				selectionBounds = new Rectangle((int) dragStart.getX(), (int) dragStart
					.getY(), (int) currentCursorLocation.getX()
					- (int) dragStart.getX(), (int) currentCursorLocation.getY()
					- (int) dragStart.getY());
			}

			plugin.setSelectionBounds(selectionBounds);
		} else {
			Point point = event.getMouseEvent().getPoint();
			if (inMove) {
				updateBoundsForMove(event.getMouseEvent().getPoint());
			} else if (resizeEdge != NO_EDGE) {
				// Resizing uses the delta since the last drag event, so lastPoint has to be
				// advanced after every call.
				resizeWidget(point.x - lastPoint.x, point.y - lastPoint.y, false);
				lastPoint = point;
			}
		}
	}

	/**
	 * Business logic: A move hides the popup and updates highlighting and the cursor.
	 */
	protected void handleMouseMoved(MouseMovedEvent event) {
		// Delete popup if moving
		if (popupFrame.isVisible()) {
			// Showing the popup can take focus away from the view, so the view that was hovered is
			// selected again after the popup is hidden.
			new HidePopupCommand(popupFrame).execute();
			new SelectInternalFrameCommand(plugin.getPluginID(), windowToFocusAfterPopup).execute();
			popupFrame.moveToFront();
		}
		
		if (plugin.frameIsBaseView(event.getView())) {
			handleMouseMovedForBaseView(event);
		} else if (plugin.frameIsWidgetDock(event.getView())) {
			handleMouseMovedForWidgetDock(event);
		}
	}

	private void handleMouseMovedForWidgetDock(MouseMovedEvent event) {
		WidgetDockFrame widgetDock = plugin.getWidgetDockFromWindowID(event.getView());
		new HighlightCommand(widgetDock.getFluencyModel(), widgetDock.getWidgetUnder(event
				.getMouseEvent().getPoint()), true).execute();
	}

	private void handleMouseMovedForBaseView(MouseMovedEvent event) {
		// We tell the base view to clear off any highlighted widgets that it's already
		// displaying.
		// TODO - handle clearing all views
		WidgetID widgetID = plugin.getModelFor(event.getView()).getWidgetID(
			event.getMouseEvent().getPoint(), false);
		// A one-pixel rectangle at the cursor re-highlights only what lies under it, which clears
		// the earlier highlights.
		new HighlightCommand(plugin.getModelFor(event.getView()),
			new Rectangle(event.getMouseEvent().getPoint(), new Dimension(1, 1)),
			true).execute();
		if (widgetID instanceof NullWidgetID) {
			// They are not on a widget, so tell the application editor to use the
			// default cursor.
			if (differentCursor) {
				new SetCursorCommand(Cursor.getDefaultCursor()).execute();
				differentCursor = false;
			}
			return;
		}

		Rectangle bounds = plugin.getModelFor(event.getView()).getWidgetBounds(widgetID);
		getAppropriateBorder(event.getMouseEvent().getPoint(), bounds);

		if (resizeEdge != NO_EDGE) {
			if (resizeEdge == WEST_EDGE) {
				new SetCursorCommand(Cursor
					.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)).execute();
			} else if (resizeEdge == EAST_EDGE) {
				new SetCursorCommand(Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)).execute();
			} else if (resizeEdge == NORTH_EDGE) {
				new SetCursorCommand(Cursor
					.getPredefinedCursor(Cursor.N_RESIZE_CURSOR)).execute();
			} else if (resizeEdge == SOUTH_EDGE) {
				new SetCursorCommand(Cursor
					.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)).execute();
			}
			differentCursor = true;
		} else {
			new SetCursorCommand(Cursor.getDefaultCursor()).execute();
			differentCursor = false;
		}
		// The edge found here is used only to choose the cursor. It is reset so that a later press
		// starts from NO_EDGE unless the press handler finds an edge itself.
		resizeEdge = NO_EDGE;
	}

	/**
	 * Business logic: DELETE removes the selected connections and widgets.
	 */
	protected void handleKeyPressed(KeyPressedEvent event) {
		// The key code is compared against the DELETE keystroke's code, so modifiers are ignored.
		if (event.getKeyEvent().getKeyCode() == KeyStroke.getKeyStroke("DELETE")
			.getKeyCode()) {
			List<ModelCommand> commands = new ArrayList<ModelCommand>();
			// delete connections that are selected
			if (plugin.getModelFor(event.getView()).getSelectedConnections().size() > 0) {
				commands.add(new DeleteConnectionCommand(plugin.getModelFor(event
					.getView()), plugin.getModelFor(event.getView())
					.getSelectedConnections()));
			}

			// delete widgets that are selected
			if (plugin.getModelFor(event.getView()).getSelectedWidgets().size() > 0) {
				commands.add(new DeleteCommand(plugin.getModelFor(event.getView()),
					plugin.getModelFor(event.getView()).getSelectedWidgets()));
			}
			// This runs even when nothing is selected, in which case the command list is empty.
			new CompoundCommand(plugin.getModelFor(event.getView()), commands).execute();
		}
	}

	/**
	 * Helper function that finds the edge of the rectangle the point lies on: 0 = north,
	 * 1 = south, 2 = east, 3 = west. If no edge is touched, 'resizeEdge' is left as it is.
	 * 
	 * @param point The point to be placed against the widget.
	 * @param widgetBounds The bounds of the widget.
	 */
	private void getAppropriateBorder(Point point, Rectangle widgetBounds) {
		// Copy of the widgetBounds rectangle to make checks against
		Rectangle smallerWidgetBounds = new Rectangle(widgetBounds);
		// Check if the point is within SELECTION_RANGE of the left edge
		smallerWidgetBounds.x += SELECTION_RANGE;
		// Rectangle.contains also returns false for points outside the original bounds. Any point
		// outside the widget is therefore reported as the west edge.
		if (!smallerWidgetBounds.contains(point)) {
			resizeEdge = WEST_EDGE;
			return;
		}

		// Check if the point is within SELECTION_RANGE of the right edge
		smallerWidgetBounds.width -= (SELECTION_RANGE + SELECTION_RANGE); // now the
																			// rectange
																			// is =
																			// [x+
																			// SELECTION_RANGE,
																			// y,
																			// width-2*SELECTION_RANGE,
																			// height]
		if (!smallerWidgetBounds.contains(point)) {
			resizeEdge = EAST_EDGE;
			return;
		}

		// Check if the point is within SELECTION_RANGE of the top edge
		smallerWidgetBounds.y += SELECTION_RANGE; // now the rectangle is =
													// [x+SELECTION_RANGE, y+SELECTION_RANGE,
													// width-2*SELECTION_RANGE,
													// height]
		if (!smallerWidgetBounds.contains(point)) {
			resizeEdge = NORTH_EDGE;
			return;
		}

		// Check if the point is within SELECTION_RANGE of the bottom edge
		smallerWidgetBounds.height -= (SELECTION_RANGE + SELECTION_RANGE); // now the
																			// rectangle
																			// is =
																			// [x+SELECTION_RANGE,
																			// y+SELECTION_RANGE,
																			// width-2*SELECTION_RANGE,
																			// height-2*SELECTION_RANGE]
		if (!smallerWidgetBounds.contains(point)) {
			resizeEdge = SOUTH_EDGE;
			return;
		}

		// Does not touch any edge
		return;
	}

	/**
	 * Resize a widget
	 * 
	 * @param dx Horizontal size change
	 * @param dy Vertical size change
	 * @param undo Unused
	 */
	private void resizeWidget(int dx, int dy, boolean undo) {
		Rectangle newBounds = plugin.getLayoutBounds();

		// Snapped resize works from originalBounds plus the running total overallDX/overallDY, not
		// from the last bounds, so rounding never accumulates across drag events. Example with
		// gridSize 10, original width 47 and a total drag of +8 east: the width becomes
		// (47+8)/10*10 = 50. Integer division truncates toward zero, so negative sums round up
		// rather than down.
		if ((Boolean) EditorModel.EDITOR.getPreference("GRID_ON")) { // Snap to grid
			int gridSize = (Integer) EditorModel.EDITOR.getPreference("GRID_SIZE");

			if (resizeEdge == EAST_EDGE) {
				overallDX += dx;
				newBounds.width = ((originalBounds.width + overallDX) / gridSize)
					* gridSize;
			} else if (resizeEdge == WEST_EDGE) {
				overallDX += dx;
				newBounds.x = ((originalBounds.x + overallDX) / gridSize) * gridSize;
				// West and north snap the origin and take the size from it, so the opposite edge
				// stays put. Example with gridSize 10, x 40 and overallDX 25: x moves to 60 and
				// the width shrinks by 20.
				newBounds.width = originalBounds.x + originalBounds.width - newBounds.x;
			} else if (resizeEdge == NORTH_EDGE) {
				overallDY += dy;
				newBounds.y = ((originalBounds.y + overallDY) / gridSize) * gridSize;
				newBounds.height = originalBounds.y + originalBounds.height - newBounds.y;
			} else if (resizeEdge == SOUTH_EDGE) {
				overallDY += dy;
				newBounds.height = ((originalBounds.height + overallDY) / gridSize)
					* gridSize;
			} else {
				System.out
					.println("Some other random edge that doesn't exist is being resized.");
			}
		} else { // Do not snap to grid
			if (resizeEdge == EAST_EDGE) {
				// Without the grid, deltas are applied to the current layout bounds. West and
				// north move the origin by the delta and shrink the size by the same amount, so
				// the opposite edge stays put. Nothing stops the width or height from going
				// negative.
				newBounds.width = newBounds.width + dx;
			} else if (resizeEdge == WEST_EDGE) {
				newBounds.width = newBounds.width - dx;
				newBounds.x = newBounds.x + dx;
			} else if (resizeEdge == NORTH_EDGE) {
				newBounds.height = newBounds.height - dy;
				newBounds.y = newBounds.y + dy;
			} else if (resizeEdge == SOUTH_EDGE) {
				newBounds.height = newBounds.height + dy;
			} else {
				System.out
					.println("Some other random edge that doesn't exist is being resized.");
			}
		}
		plugin.setLayoutBounds(newBounds);
	}

	/**
	 * Controls the moving of the widget depending if the GRID_ON property is set.
	 * 
	 * @param point The new point
	 */
	private void updateBoundsForMove(Point point) {
		// This mutates the rectangle returned by the plugin in place and then sets it back, so any
		// caller holding that rectangle sees the change.
		Rectangle newBounds = plugin.getLayoutBounds();

		if ((Boolean) EditorModel.EDITOR.getPreference("GRID_ON")) {
			int gridSize = (Integer) EditorModel.EDITOR.getPreference("GRID_SIZE");
			// offsetIntoWidget is the widget origin minus the press point, so adding it keeps the
			// grab point under the cursor. Example: a widget at (100,50) pressed at (110,60) gives
			// an offset of (-10,-10). With gridSize 8 and the cursor at (133,70), the new origin
			// is (120,56).
			newBounds.x = ((point.x + offsetIntoWidget.x) / gridSize) * gridSize;
			newBounds.y = ((point.y + offsetIntoWidget.y) / gridSize) * gridSize;
		} else {
			newBounds.x = point.x + offsetIntoWidget.x;
			newBounds.y = point.y + offsetIntoWidget.y;
		}

		plugin.setLayoutBounds(newBounds);
	}

}
