/*
 * Checks the editor's scrolling pop-up menu, its layered container and its copy and paste commands
 * against one editor that startEditor shows for the whole class. popup builds a menu with fixed
 * size and colours around a given item list. timerThreads counts threads whose names start with
 * "Timer-". The timer test compares that count before building a menu and after replacing its list
 * and disposing it. The model tests place widgets with the shared support helpers, then read back
 * full bounds or Location properties from the FluencyModel.
 */
package org.jaldavex.fluency.editor;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jaldavex.fluency.editor.GUI.types.MenuItem;
import org.jaldavex.fluency.editor.GUI.types.UsefulLayeredContainer;
import org.jaldavex.fluency.editor.GUI.types.UsefulMenu;
import org.jaldavex.fluency.editor.models.application.CopyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.PasteCommand;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's own Swing pieces (the scrolling pop-up menu, the layered widget container) and its
 * model commands, run as EditorJobsTest runs them (needs a display). Each case that points at
 * widgets ends with the pointer on empty space, so no hover label of its view is left for the next.
 */
public class EditorCoreTest {
	@BeforeClass
	public static void startEditor() throws Exception {
		// The home a first run prepares is set up before the editor is shown once for every test
		// here.
		firstRunHome();
		showEditor(false);
	}

	private static UsefulMenu popup(List<MenuItem> items) {
		return new UsefulMenu(items, new Dimension(200, 140), UsefulMenu.FOREGROUND, UsefulMenu.BACKGROUND,
				UsefulMenu.HIGHLIGHT, 5, 1, UsefulMenu.FOREGROUND);
	}

	private static long timerThreads() {
		// Counts across the whole JVM, so timers that other live menus own are included. The test
		// therefore compares against a baseline rather than an absolute number.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void aLeafPickedWithALeftClickReportsTheMenuAsTheSource() {
		UsefulMenu menu = popup(List.of(new MenuItem("Text", "text")));
		List<Object> sources = new ArrayList<Object>();
		menu.addActionListener(e -> sources.add(e.getSource()));
		// A single left click at (30,30) lands on the menu's only item, so that item is picked.
		menu.dispatchEvent(new MouseEvent(menu, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 30, 1, false, MouseEvent.BUTTON1));
		// The listener should see exactly one event, whose source is the menu itself, not the
		// item.
		assertEquals(List.of(menu), sources);
		assertEquals("text", menu.getSelected());
		menu.dispose();
	}

	@Test
	public void itemsANewListOrDisposeDiscardsStopTheirTimers() throws Exception {
		long before = timerThreads();
		UsefulMenu menu = popup(List.of(new MenuItem("A", "a"), new MenuItem("B", List.of(new MenuItem("C", "c")))));
		// Building this menu, with two top-level items and one nested item, is expected to start
		// exactly three timer threads.
		assertEquals(before + 3, timerThreads());
		menu.initializeNewList(List.of(new MenuItem("D", "d")));
		menu.dispose();
		// Timer threads may take a moment to end, so this polls up to 20 times at 50 ms, about one
		// second, before the final check.
		for (int i = 0; i < 20 && timerThreads() > before; i++) {
			Thread.sleep(50);
		}
		assertEquals(before, timerThreads());
	}

	@Test
	public void aContainerSizedThroughItsBoundsSizesItsLayers() {
		UsefulLayeredContainer container = new UsefulLayeredContainer();
		container.addComponentToLayer(new JLabel("widget"), 0);
		container.setBounds(0, 0, 200, 100);
		// Setting the bounds alone, without a layout pass, must give the single layer child the
		// full 200x100.
		assertEquals(new Dimension(200, 100), container.getComponent(0).getSize());
	}

	@Test
	public void undoOfADeleteGivesTheWidgetItsIconsOnce() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID label = place(view, "Simple Label", 40, 60);
		Rectangle full = app.getFullWidgetBounds(label);
		// (42,62) is two pixels inside the label placed at (40,60), so the click selects it before
		// Delete is pressed.
		click(view, 42, 62, 0);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		menu("Edit", "Undo");
		// The full bounds taken before the delete must come back unchanged after the undo.
		assertEquals(full, app.getFullWidgetBounds(label));
		enter(view, 380, 20);
	}

	@Test
	public void pasteAtAPointPutsTheCopiedWidgetsTopLeftCornerThere() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID a = place(view, "Simple Button", 40, 100);
		WidgetID b = place(view, "Simple Label", 20, 160);
		// Moves the pointer to empty space before the commands run directly on the model.
		enter(view, 380, 20);
		new CopyCommand(app, List.of(a, b)).execute();
		// A snapshot of the IDs from before the paste, so the widgets that are new afterwards are
		// the pasted ones.
		List<WidgetID> before = new ArrayList<WidgetID>(app.getAllWidgets());
		new PasteCommand(app, new Point(200, 200)).execute();
		List<Point> pasted = new ArrayList<Point>();
		for (WidgetID w : app.getAllWidgets()) {
			if (!before.contains(w)) {
				pasted.add((Point) app.getProperty(w, "Location"));
			}
		}
		assertEquals(2, pasted.size());
		// The copied widgets sit at (40,100) and (20,160), so their group's top-left corner is
		// (20,100). Pasting at (200,200) shifts both by (180,100), which gives (220,200) and
		// (200,260).
		assertTrue(pasted.toString(), pasted.containsAll(List.of(new Point(220, 200), new Point(200, 260))));
	}
}
