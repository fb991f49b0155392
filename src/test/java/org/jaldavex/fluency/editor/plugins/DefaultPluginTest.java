/*
 * Sends mouse and key events through the glass pane with EditorTestSupport, then reads widget
 * bounds from the model and labels from each view's widget dock. The tests cover the selection
 * tool's edge resizing on the grid and the dock. dockIt docks a widget by dragging it past the
 * view's left edge. scrolledDock fills a shortened view's dock until it scrolls. gridDrag turns
 * the grid on for a single drag.
 */
package org.jaldavex.fluency.editor.plugins;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.models.application.ChangeApplicationPropertyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.editor.plugins.defaultplugin.DefaultPlugin;
import org.jaldavex.fluency.editor.plugins.defaultplugin.WidgetDockFrame;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The selection tool's grid resizes and the widget dock, used with the mouse (needs a display).
 * The editor is started as EditorJobsTest starts it.
 */
public class DefaultPluginTest {
	@BeforeClass
	public static void startEditor() throws Exception {
		firstRunHome();
		// Only made visible, without start(), so no tip dialog opens.
		showEditor(false);
	}

	private static WidgetDockFrame dockOf(BaseView view) {
		// The DEFAULT_PLUGIN preference holds the DefaultPlugin, which keeps one dock for each
		// view, looked up by the view's window ID.
		return ((DefaultPlugin) EditorModel.EDITOR.getPreference("DEFAULT_PLUGIN")).getWidgetDockForBaseView(view.getWindowID());
	}

	private static Rectangle bounds(FluencyModel app, WidgetID widget) {
		return new Rectangle((Point) app.getProperty(widget, "Location"), (Dimension) app.getProperty(widget, "Size"));
	}

	/** Drags the widget by its inside and releases it left of the view, which docks it. */
	private static void dockIt(BaseView view, WidgetID widget) throws Exception {
		Point p = (Point) view.getModel().getProperty(widget, "Location");
		// The press lands 10 right and 7 down from the widget's corner, inside it, and the release
		// is at x -20, left of the content pane's origin.
		drag(view, p.x + 10, p.y + 7, -20, p.y + 7);
		idle();
	}

	/** The docked widget's label as a point of the dock's content pane, where the user presses it. */
	private static Point labelCentre(WidgetDockFrame dock, int index) {
		Component label = labels(dock).getComponent(index);
		// Converted because mouse() takes points of the dock's content pane.
		return SwingUtilities.convertPoint(label, label.getWidth() / 2, label.getHeight() / 2, dock.getContentPane());
	}

	private static Container labels(WidgetDockFrame dock) {
		return (Container) find(dock, JScrollPane.class).getViewport().getView();
	}

	/** Shortens the view, docks labels until its dock scrolls by 50 and scrolls it; gives the docked widgets. */
	private static List<WidgetID> scrolledDock(BaseView view) throws Exception {
		// A 400 by 150 view leaves less room, so fewer labels are needed before the dock can
		// scroll.
		new ChangeApplicationPropertyCommand(view.getModel(), FluencyModel.SIZE, new Dimension(400, 150)).execute();
		idle();
		JScrollBar bar = find(dockOf(view), JScrollPane.class).getVerticalScrollBar();
		List<WidgetID> docked = new ArrayList<WidgetID>();
		// The scroll range is the maximum minus the visible amount; for example 230 - 200 = 30 is
		// still under 50, so one more label is docked. Each label is placed at (40, 60) and docked
		// at once, which frees the spot for the next one.
		while (bar.getMaximum() - bar.getVisibleAmount() < 50) {
			docked.add(place(view, "Simple Label", 40, 60));
			dockIt(view, docked.get(docked.size() - 1));
		}
		SwingUtilities.invokeAndWait(() -> bar.setValue(50));
		return docked;
	}

	/** A left drag with the grid on, size 10. */
	private static void gridDrag(BaseView view, int x1, int y1, int x2, int y2) {
		// The finally block turns the grid off again even when the drag fails, so other tests run
		// without it.
		new ChangePreferenceCommand(EditorModel.class, "GRID_ON", true).execute();
		try {
			drag(view, x1, y1, x2, y2);
		} finally {
			new ChangePreferenceCommand(EditorModel.class, "GRID_ON", false).execute();
		}
	}

	@Test
	public void westEdgeResizeOnTheGridKeepsTheEastEdge() throws Exception {
		BaseView view = newApp(true);
		WidgetID label = place(view, "Simple Label", 40, 60);
		Rectangle before = bounds(view.getModel(), label);
		// The press is 1 pixel inside the west edge of the label at (40, 60). The drag ends at x
		// 53, which snaps to 50 on the 10 grid. The width shrinks by 10, so the east edge stays
		// where it was.
		gridDrag(view, 41, 67, 53, 67);
		assertEquals(new Rectangle(50, 60, before.width - 10, before.height), bounds(view.getModel(), label));
	}

	@Test
	public void northEdgeResizeOnTheGridKeepsTheSouthEdge() throws Exception {
		BaseView view = newApp(true);
		WidgetID label = place(view, "Simple Label", 40, 60);
		Rectangle before = bounds(view.getModel(), label);
		// The press is 1 pixel inside the north edge. The drag ends at y 64, which snaps back to
		// 60, so nothing changes.
		gridDrag(view, 55, 61, 55, 64);
		assertEquals(before, bounds(view.getModel(), label));
	}

	@Test
	public void aWidgetDockedWhileTheDockIsScrolledSitsLevelWithItsLabel() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID first = scrolledDock(view).get(0);
		WidgetID last = place(view, "Simple Label", 40, 60);
		dockIt(view, last);
		Container labels = labels(dockOf(view));
		int labelGap = labels.getComponent(labels.getComponentCount() - 1).getY() - labels.getComponent(0).getY();
		// Even with the dock scrolled by 50, the distance between the first and last docked
		// widgets must equal the distance between their labels.
		assertEquals(labelGap, ((Point) app.getProperty(last, "Location")).y - ((Point) app.getProperty(first, "Location")).y);
	}

	@Test
	public void aPressOnALabelOfAScrolledDockTakesItsWidget() throws Exception {
		BaseView view = newApp(true);
		List<WidgetID> docked = scrolledDock(view);
		WidgetDockFrame dock = dockOf(view);
		// The last label belongs to the widget docked last, and pressing it must leave exactly
		// that widget selected.
		Point grab = labelCentre(dock, docked.size() - 1);
		enter(dock, grab.x, grab.y);
		mouse(dock, MouseEvent.MOUSE_PRESSED, grab.x, grab.y, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(dock, MouseEvent.MOUSE_RELEASED, grab.x, grab.y, MouseEvent.BUTTON1, 0);
		assertEquals(docked.subList(docked.size() - 1, docked.size()), view.getModel().getSelectedWidgets());
	}

	@Test
	public void aWidgetLetGoInTheDockLeavesTheNextMoveInTheViewWorking() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetDockFrame dock = dockOf(view);
		dockIt(view, place(view, "Simple Label", 40, 60));
		WidgetID label = place(view, "Simple Label", 200, 250);
		Point grab = labelCentre(dock, 0);
		enter(dock, grab.x, grab.y);
		mouse(dock, MouseEvent.MOUSE_PRESSED, grab.x, grab.y, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		// Released 30 pixels below the press, still in the dock.
		mouse(dock, MouseEvent.MOUSE_RELEASED, grab.x, grab.y + 30, MouseEvent.BUTTON1, 0);
		// The press falls 10 right and 7 down inside the label at (200, 250), and the drag moves
		// it by (20, 10), so it must end at (220, 260).
		drag(view, 210, 257, 230, 267);
		assertEquals(new Point(220, 260), app.getProperty(label, "Location"));
	}

	@Test
	public void aPressOnTheDocksEmptySpaceDropsNoWidgetIntoTheView() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetDockFrame dock = dockOf(view);
		WidgetID label = place(view, "Simple Label", 200, 250);
		click(view, 210, 257, 0);
		// The dock of this app holds no label, so the press at (30, 200) falls on empty space. The
		// drag and release that follow in the view must leave the selected label at (200, 250).
		enter(dock, 30, 200);
		mouse(dock, MouseEvent.MOUSE_PRESSED, 30, 200, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(view, MouseEvent.MOUSE_DRAGGED, 100, 100, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK);
		mouse(view, MouseEvent.MOUSE_RELEASED, 100, 100, MouseEvent.BUTTON1, 0);
		assertEquals(new Point(200, 250), app.getProperty(label, "Location"));
	}

	@Test
	public void aDockedWidgetLeavesTheDockWhenItsDockingIsUndoneOrItIsDeleted() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetDockFrame dock = dockOf(view);
		WidgetID label = place(view, "Simple Label", 40, 60);
		dockIt(view, label);
		// Undoing the docking must put the widget back at (40, 60) and remove its label.
		menu("Edit", "Undo");
		assertEquals(new Point(40, 60), app.getProperty(label, "Location"));
		assertEquals(0, labels(dock).getComponentCount());
		dockIt(view, label);
		menu("Edit", "Select All");
		// The mouse is moved over the view so that Delete is taken there and removes the selected
		// docked widget.
		enter(view, 380, 20);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		assertEquals(0, labels(dock).getComponentCount());
	}
}
