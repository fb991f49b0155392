/*
 * Drives a live editor through its own window, menus and tools, checking the resulting model state
 * after each job. startEditor prepares a first-run home, collects every uncaught exception from
 * any thread into a shared list, and shows the editor once for all tests. Most tests open a new
 * app view, place widgets with the support helpers, act through clicks, drags, keys and menu
 * paths, then read the FluencyModel. wire connects a text field's textChanged output to a label's
 * setText input, which the engine test then runs. The uncaught list is asserted only in the engine
 * test, so exceptions collected during earlier tests also fail that test.
 */
package org.jaldavex.fluency.editor;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.widgetfinder.WidgetFinder;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.editor.plugins.defaultplugin.ColorTool;
import org.jaldavex.fluency.editor.plugins.defaultplugin.DefaultPlugin;
import org.jaldavex.fluency.editor.plugins.defaultplugin.SelectionTool;
import org.jaldavex.fluency.editor.plugins.defaultplugin.WidgetCreationTool;
import org.jaldavex.fluency.editor.plugins.defaultplugin.WidgetDockFrame;
import org.jaldavex.fluency.editor.plugins.paths.PathsPlugin;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorFrame;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorPlugin;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyItem;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's jobs, run through its own window, menus, glass pane and tools (needs a display).
 * The editor starts with the prefs.xml a first run writes, so every test is also a second start.
 */
public class EditorJobsTest {
	/**
	 * Filled by the default handler from any thread and never cleared, so it gathers failures from
	 * every test in this class.
	 */
	private static final List<Throwable> uncaught = new ArrayList<Throwable>();

	@BeforeClass
	public static void startEditor() throws Exception {
		firstRunHome();
		// Installed before showEditor, so exceptions thrown during start-up are recorded too.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		showEditor(false);
	}

	private static DefaultPlugin plugin() {
		// The default plugin is kept as an editor preference; the cast expects DEFAULT_PLUGIN to
		// hold a DefaultPlugin.
		return (DefaultPlugin) EditorModel.EDITOR.getPreference("DEFAULT_PLUGIN");
	}

	/** Typing in the field shows the text in the label. */
	private static void wire(FluencyModel app, WidgetID field, WidgetID label) {
		// The pair joins the field's textChanged/text dock to the label's setText/set dock. Only
		// executing the command adds the connection to the app.
		new AddConnectionCommand(app, new Connection(new ConnectionPair(dock(app, field, "textChanged", "text", true),
				dock(app, label, "setText", "set", false)))).execute();
	}

	@Test
	public void startShowsTheEditorAndANewAppSitsAboveTheBackground() throws Exception {
		assertEquals("Fluency...All your Widget are belong to us.", editor.getTitle());
		// The Screenshots folder must already exist at start, before any snapshot is taken.
		assertTrue(new File(home, "Fluency/Screenshots").isDirectory());
		List<String> titles = new ArrayList<String>();
		for (JInternalFrame f : desktop().getAllFrames()) {
			titles.add(f.getTitle());
		}
		// containsAll allows other internal frames to be present as well.
		assertTrue(titles.toString(), titles.containsAll(List.of("Widget Finder", "Paths", "Widget Properties")));
		// two plugins keep their own WINDOW_LOCATION preference
		assertNotEquals(EditorModel.EDITOR.getPreference(PathsPlugin.class, "WINDOW_LOCATION"),
				EditorModel.EDITOR.getPreference(PropertyEditorPlugin.class, "WINDOW_LOCATION"));

		BaseView view = newApp(true);
		Component background = null;
		for (Component c : desktop().getComponents()) {
			// The last JLabel among the desktop's children is taken as the background.
			background = c instanceof JLabel ? c : background;
		}
		assertTrue(view.isVisible());
		// In the desktop's layered pane a lower position is drawn in front, so the new view lies
		// above the background.
		assertTrue(desktop().getPosition(view) < desktop().getPosition(background));
		WidgetDockFrame dock = plugin().getWidgetDockForBaseView(view.getWindowID());
		assertTrue(dock.isVisible());
		// a click on the dock's empty space releases over no base view: nothing moves
		enter(dock, 20, 100);
		// No assertion follows; the press and release over the dock only have to complete with no
		// effect.
		mouse(dock, MouseEvent.MOUSE_PRESSED, 20, 100, MouseEvent.BUTTON1, 0);
		mouse(dock, MouseEvent.MOUSE_RELEASED, 20, 100, MouseEvent.BUTTON1, 0);
	}

	@Test
	public void toolMenuPicksAToolAndARightPressReturnsToTheDefaultTool() throws Exception {
		BaseView view = newApp(true);
		menu("Edit", "Color Tool");
		assertTrue(EditorModel.EDITOR.getActiveTool() instanceof ColorTool);
		enter(view, 5, 5);
		// A right press over the view leaves the Color Tool and returns to the default tool.
		rightPress(view);
		assertTrue(EditorModel.EDITOR.getActiveTool() instanceof SelectionTool);
		// The active tool must equal the instance stored as the DEFAULT_TOOL preference, not
		// merely be a tool of the same type.
		assertEquals(EditorModel.EDITOR.getPreference("DEFAULT_TOOL"), EditorModel.EDITOR.getActiveTool());
	}

	@Test
	public void widgetFinderPlacesVisualAndNonVisualWidgets() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		// Picking a library entry makes WidgetCreationTool active; the next click places the
		// widget.
		find(desktop(), WidgetFinder.class).pick(library("Simple Button"));
		assertTrue(EditorModel.EDITOR.getActiveTool() instanceof WidgetCreationTool);
		click(view, 40, 60, 0);
		// (42,62) falls inside the button whose top-left corner was placed at (40,60).
		WidgetID button = app.getWidgetID(new Point(42, 62), false);
		assertTrue(app.getFullyQualifiedWidgetName(button).endsWith("SimpleButton"));
		// The click point becomes the widget's Location unchanged.
		assertEquals(new Point(40, 60), app.getProperty(button, "Location"));

		// Calculator covers the non-visual case in the test name, placed through the same
		// pick-and-click helper.
		WidgetID calculator = place(view, "Calculator", 150, 200);
		assertTrue(app.getFullyQualifiedWidgetName(calculator).endsWith("CalculatorWidget"));
	}

	@Test
	public void selectionToolSelectsMovesResizesAndDeletes() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID a = place(view, "Simple Text Field", 40, 60);
		WidgetID b = place(view, "Simple Label", 200, 250);
		wire(app, a, b);

		click(view, 45, 65, 0);
		assertEquals(List.of(a), app.getSelectedWidgets());
		// Ctrl adds the label to the selection instead of replacing it.
		click(view, 205, 255, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, app.getSelectedWidgets().size());
		// A plain click on empty space clears the selection.
		click(view, 380, 20, 0);
		assertTrue(app.getSelectedWidgets().isEmpty());
		// The rubber band from (190,240) to (390,390) encloses the label at (200,250) but not the
		// field at (40,60).
		drag(view, 190, 240, 390, 390);
		assertEquals(List.of(b), app.getSelectedWidgets());

		// A copy keeps the starting point fixed for the arithmetic below.
		Point before = new Point((Point) app.getProperty(a, "Location"));
		// Dragging from inside the widget by (20,10) moves it by the same amount, for example from
		// (40,60) to (60,70).
		drag(view, before.x + 10, before.y + 10, before.x + 30, before.y + 20);
		assertEquals(new Point(before.x + 20, before.y + 10), app.getProperty(a, "Location"));
		int width = ((Dimension) app.getProperty(a, "Size")).width;
		// Two pixels inside the moved right edge, which lies at x + 20 + width, is where the east
		// resize drag starts; dragging it 16 pixels right widens the widget by 16.
		int east = before.x + 20 + width - 2;
		drag(view, east, before.y + 15, east + 16, before.y + 15);
		assertEquals(width + 16, ((Dimension) app.getProperty(a, "Size")).width);

		// The click point lies inside the moved and widened field, which selects it for deletion.
		click(view, before.x + 25, before.y + 15, 0);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		assertFalse(app.getAllWidgets().contains(a));
		// Deleting the field also removes its one connection.
		assertTrue(app.getAllConnections().isEmpty());
	}

	@Test
	public void undoAfterDeletingAllGivesTheWireBackOnce() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		wire(app, place(view, "Simple Text Field", 40, 60), place(view, "Simple Label", 200, 250));
		menu("Edit", "Select All");
		enter(view, 380, 20);
		key(KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
		// Clicks empty space before the undo, so the undo does not act on a selection.
		click(view, 380, 20, 0);
		menu("Edit", "Undo");
		// Exactly one connection: the undo restores the wire once, even though both of its ends
		// were deleted.
		assertEquals(1, app.getAllConnections().size());
		// a cut takes the wire along, and its undo gives it back
		click(view, 42, 62, 0);
		menu("Edit", "Cut");
		assertEquals(0, app.getAllConnections().size());
		menu("Edit", "Undo");
		assertEquals(1, app.getAllConnections().size());
	}

	@Test
	public void applyWithTwoWidgetsSelectedSetsOnlyTheChangedField() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		place(view, "Simple Button", 40, 60);
		WidgetID label = place(view, "Simple Label", 200, 250);
		click(view, 42, 62, 0);
		click(view, 202, 252, InputEvent.CTRL_DOWN_MASK);
		PropertyEditorFrame properties = find(desktop(), PropertyEditorFrame.class);
		// An Apply with nothing changed runs an empty compound and leaves the widgets as they are.
		find(properties, JButton.class, b -> "Apply".equals(b.getText())).doClick(0);
		assertEquals(new Point(200, 250), app.getProperty(label, "Location"));
		PropertyItem color = find(properties, PropertyItem.class, i -> find(i, JLabel.class).getText().startsWith("Foreground"));
		// The Foreground item's second JLabel serves as its colour swatch; its background is the
		// value that Apply reads.
		all(color, JLabel.class).get(1).setBackground(Color.RED);
		find(properties, JButton.class, b -> "Apply".equals(b.getText())).doClick(0);
		assertEquals(Color.RED, app.getProperty(label, "Foreground Color"));
		// Location and Text stay the label's own values after an Apply made with the button also
		// selected.
		assertEquals(new Point(200, 250), app.getProperty(label, "Location"));
		assertEquals("Label", app.getProperty(label, "Text"));
	}

	@Test
	public void textAndColorToolsEditAWidgetAndUndoRedoTakesThemBack() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID label = place(view, "Simple Label", 40, 60);
		String text = (String) app.getProperty(label, "Text");

		menu("Edit", "Text Tool");
		click(view, 42, 62, 0);
		// With the Text Tool active, the typed x is appended to the label's text and Enter commits
		// it.
		key(KeyEvent.VK_X, 'x');
		key(KeyEvent.VK_ENTER, '\n');
		assertEquals(text + "x", app.getProperty(label, "Text"));
		menu("Edit", "Undo");
		assertEquals(text, app.getProperty(label, "Text"));
		menu("Edit", "Redo");
		assertEquals(text + "x", app.getProperty(label, "Text"));

		// Sets the Color Tool's foreground preference directly, so the next click paints red.
		new ChangePreferenceCommand(DefaultPlugin.class, ColorTool.FOREGROUND_COLOR, Color.RED).execute();
		menu("Edit", "Color Tool");
		click(view, 42, 62, 0);
		assertEquals(Color.RED, app.getProperty(label, "Foreground Color"));
		menu("Edit", "Undo");
		// The undo only has to leave some colour other than red.
		assertFalse(Color.RED.equals(app.getProperty(label, "Foreground Color")));
		// Returns to the default tool, so later tests start with the selection tool.
		rightPress(view);
	}

	@Test
	public void selectAllCutPasteAndCopyPaste() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		place(view, "Simple Button", 40, 60);
		int count = app.getAllWidgets().size();
		menu("Edit", "Select All");
		// Select All picks more than the one widget placed here, so the new app already holds
		// other widgets.
		assertTrue(app.getSelectedWidgets().size() > 1);
		click(view, 42, 62, 0);
		menu("Edit", "Cut");
		// Cutting the selected button removes exactly one widget, and pasting brings the count
		// back.
		assertEquals(count - 1, app.getAllWidgets().size());
		menu("Edit", "Paste");
		assertEquals(count, app.getAllWidgets().size());
		click(view, 42, 62, 0);
		menu("Edit", "Copy");
		menu("Edit", "Paste");
		// Copy leaves the original in place, so the paste adds one widget beyond the starting
		// count.
		assertEquals(count + 1, app.getAllWidgets().size());
	}

	@Test
	public void engineAndDebugEngineRunTheWiredAppAndCloseCleanly() throws Exception {
		BaseView view = newApp(true);
		FluencyModel app = view.getModel();
		WidgetID field = place(view, "Simple Text Field", 40, 60);
		WidgetID label = place(view, "Simple Label", 200, 250);
		wire(app, field, label);

		// The normal engine and the debug engine go through the same run, type and close checks.
		for (String item : List.of("Engine", "Debug Engine")) {
			menu("Plugins", item);
			idle();
			Frame window = null;
			for (Frame f : Frame.getFrames()) {
				// The running app is the showing frame, other than the editor, whose title ends
				// with the app's TITLE property; if several match, the last one wins.
				if (f.isShowing() && f != editor && f.getTitle().endsWith((String) app.getApplicationProperty(FluencyModel.TITLE))) {
					window = f;
				}
			}
			assertNotNull(item, window);
			JTextField running = find(window, JTextField.class);
			// The text is set on the event dispatch thread, as Swing requires.
			SwingUtilities.invokeAndWait(() -> running.setText("wired"));
			JLabel shown = null;
			// Polls up to 50 times at 100 ms, about five seconds, until the label shows the text
			// carried along the wire.
			for (int i = 0; i < 50 && (shown == null || !"wired".equals(shown.getText())); i++) {
				Thread.sleep(100);
				shown = find(window, JLabel.class);
			}
			assertEquals(item, "wired", shown.getText());
			// WINDOW_CLOSING acts like the window's close button. The two idle calls let the close
			// finish before the test checks that the frame is gone.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			idle();
			idle();
			assertFalse(window.isDisplayable());
		}
		// Fails with every exception the handler collected during this test and the earlier ones.
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	@Test
	public void snapshotAndExportWriteFilesAndTheJarRuns() throws Exception {
		BaseView view = newApp(true);
		place(view, "Simple Button", 40, 60);
		// The view is selected so that Take Snapshot acts on it.
		view.setSelected(true);
		menu("File", "Take Snapshot");
		// The snapshot's file name is the view's title followed by _ScreenShot1.jpg.
		assertTrue(new File(home, "Fluency/Screenshots/" + view.getTitle() + "_ScreenShot1.jpg").isFile());

		File jar = new File(home, "app.jar");
		// The target file is chosen before the Export menu runs, and Export writes the jar there.
		choose(jar);
		menu("File", "Export");
		try (JarFile exported = new JarFile(jar)) {
			assertNotNull(exported.getEntry("applicationXML.flu"));
			// The jar must hold both the app description and the engine's classes, so it can run
			// on its own.
			assertNotNull(exported.getEntry("org/jaldavex/fluency/engine/core/FluencyEngine.class"));
		}
		File log = new File(home, "run.log");
		// Starts the jar with this JVM's own java binary and sends both output streams to run.log.
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		Thread.sleep(3000);
		boolean running = run.isAlive();
		run.destroy();
		run.waitFor();
		String output = new String(Files.readAllBytes(log.toPath()));
		// The process must still be alive after three seconds, and its log must not mention
		// Exception. It is destroyed and waited for before the log is read.
		assertTrue(output, running && !output.contains("Exception"));
	}
}
