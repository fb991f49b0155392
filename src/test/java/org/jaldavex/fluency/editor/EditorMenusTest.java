/*
 * Drives the running editor through its menus, dialogs and glass pane with the EditorTestSupport
 * helpers, then checks what each job left in the model, the preferences, a saved file or the
 * printed output. All tests share one editor, so each test that needs an app opens its own with
 * newApp. Menu items that open a modal dialog are clicked with invokeLater. The dialog is then
 * found and answered from the test thread by showing and press, which poll the open windows.
 */
package org.jaldavex.fluency.editor;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.core.MessageOfTheDay;
import org.jaldavex.fluency.editor.GUI.types.UsefulMenu;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's remaining menu jobs: tool options, tip of the day, gestures, molecule wizard,
 * application properties and custom widgets (needs a display; started as EditorJobsTest starts it,
 * but through start() so the tip shows).
 */
public class EditorMenusTest {
	@BeforeClass
	public static void startEditor() throws Exception {
		// firstRunHome sets user.home and writes the first-run prefs, and greetingLabel compiles
		// into that home's widgets folder, so both must run before the editor is shown. start() is
		// used instead of setVisible so that the tip dialog the tip test looks for is shown.
		firstRunHome();
		greetingLabel();
		showEditor(true);
	}

	/** Waits for a showing window holding such a component. */
	private static <T> T showing(Class<T> type, Predicate<T> test) throws Exception {
		// Up to 50 rounds with a 100 ms sleep, about five seconds in all, before giving up with
		// null. Each round first drains the event queue so that a dialog opened with invokeLater
		// has had its chance to appear.
		for (int tries = 0; tries < 50; tries++) {
			idle();
			for (Window w : Window.getWindows()) {
				// Window.getWindows also lists windows that are hidden or disposed, so only
				// showing ones are searched.
				T found = w.isShowing() ? find(w, type, test) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Clicks a button of a showing window later, as it may open a modal dialog. */
	private static void press(String text) throws Exception {
		AbstractButton button = showing(AbstractButton.class, b -> text.equals(b.getText()));
		assertNotNull(text, button);
		// invokeLater keeps the test thread free when the click opens a modal dialog, which would
		// block an invokeAndWait. The 300 ms sleep gives the click time to take effect before the
		// next step looks for its result.
		SwingUtilities.invokeLater(() -> button.doClick(0));
		Thread.sleep(300);
	}

	@Test
	public void toolOptionsShowsTheColorToolsChooserAndClosingUnticksTheMenu() throws Exception {
		BaseView view = newApp(false);
		WidgetID label = place(view, "Simple Label", 40, 60);
		// Both items are clicked on the test thread: the first opens the Tool Options frame and
		// the second makes the Color Tool the current tool, whose options that frame shows.
		item("Windows", "Tool Options").doClick(0);
		item("Edit", "Color Tool").doClick(0);
		JInternalFrame options = find(desktop(), JInternalFrame.class, f -> "Tool Options".equals(f.getTitle()));
		// The first button found in the options frame is taken to be the foreground colour button.
		AbstractButton foreground = find(options, AbstractButton.class, b -> true);
		// A raw button-1 press at (5, 5) is dispatched on the event thread, and the chooser it
		// brings up is then awaited with showing.
		SwingUtilities.invokeAndWait(() -> foreground.dispatchEvent(
				new MouseEvent(foreground, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JColorChooser chooser = showing(JColorChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> chooser.setColor(Color.GREEN));
		SwingUtilities.getWindowAncestor(chooser).dispose();
		// Closing the frame itself, not the menu, must untick Windows > Tool Options and store
		// false under OPTIONS_ON.
		SwingUtilities.invokeAndWait(() -> options.doDefaultCloseAction());
		assertFalse(item("Windows", "Tool Options").isSelected());
		assertEquals(Boolean.FALSE, EditorModel.EDITOR.getPreference("OPTIONS_ON"));

		// The click lands 2 pixels inside the label placed at (40, 60). With the Color Tool still
		// current, it must give the label the green picked in the chooser.
		click(view, 42, 62, 0);
		assertEquals(Color.GREEN, view.getModel().getProperty(label, "Foreground Color"));
	}

	@Test
	public void tipOTheDayShowsQuotesFromTheFileAndItsBoxSetsTheTipPreference() throws Exception {
		// This is the tip dialog that start() in startEditor showed.
		MessageOfTheDay tip = (MessageOfTheDay) showing(MessageOfTheDay.class, t -> true);
		assertNotNull(tip);
		JTextArea text = find(tip, JTextArea.class, t -> true);
		String first = text.getText();
		// Each quote is laid out as the text, then a line holding "Said by:" and the author, as
		// theTipDialogReadsTheTipFileItIsGiven shows in full.
		assertTrue(first, first.contains("Said by:"));
		press("Next");
		assertFalse(first.equals(text.getText()));
		// Ticking the dialog's only checkbox must store false under TIP_ON.
		SwingUtilities.invokeAndWait(() -> find(tip, JCheckBox.class, b -> true).doClick(0));
		assertEquals(Boolean.FALSE, EditorModel.EDITOR.getPreference("TIP_ON"));
		press("Close");
		assertFalse(tip.isShowing());
	}

	@Test
	public void verticalRightStrokesSwitchTheFocusedAppBetweenItsLayers() throws Exception {
		BaseView view = newApp(false);
		// An upward right stroke from 380 to 100 must move the app to layer 1, and the downward
		// one back to layer 0. Both strokes span 280, a multiple of 20, which rightStroke's y !=
		// toY loop needs in order to end.
		rightStroke(view, 200, 380, 100);
		assertEquals(1, view.getModel().getCurrentZLevel());
		rightStroke(view, 200, 100, 380);
		assertEquals(0, view.getModel().getCurrentZLevel());
	}

	/** Clicks the widget drawn rightmost in the wizard, then the first dock of its first harbor. */
	private static void pickFirstDockOfRightmostWidget() throws Exception {
		// The wizard dialog is located through its All Finished! button, and its content pane is
		// the container the clicks are sent to.
		Container wizard = ((JDialog) SwingUtilities.getWindowAncestor(
				showing(AbstractButton.class, b -> "All Finished!".equals(b.getText())))).getContentPane();
		JLabel widget = null;
		for (JLabel image : all(wizard, JLabel.class)) {
			// Keeps the label with the greatest x; on a tie the one found first, which is the
			// outer one, stays.
			widget = widget == null || image.getX() > widget.getX() ? image : widget;
		}
		// The centre is turned into content-pane coordinates because the click event is dispatched
		// to the content pane, not to the label.
		Point p = SwingUtilities.convertPoint(widget, widget.getWidth() / 2, widget.getHeight() / 2, wizard);
		SwingUtilities.invokeAndWait(() -> wizard.dispatchEvent(
				new MouseEvent(wizard, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// The UsefulMenu is looked up only after the click on the widget.
		UsefulMenu menu = find(wizard, UsefulMenu.class);
		// The same spot (30, 30) is clicked twice, once for the harbor and once for its dock, and
		// each time the first entry lies there.
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeAndWait(() -> menu.dispatchEvent(
					new MouseEvent(menu, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 30, 1, false, MouseEvent.BUTTON1)));
		}
	}

	@Test
	public void saveAsMoleculeGathersTheDocksPickedForAFunction() throws Exception {
		BaseView view = newApp(false);
		WidgetID field = place(view, "Simple Text Field", 300, 300);
		// The wizard reports each dock it takes by printing to System.out, so the output is
		// captured. The finally block puts the old stream back even when a step fails, so later
		// tests print as usual.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Invoked later because the item opens the wizard's modal dialog.
			SwingUtilities.invokeLater(() -> item("File", "Save As Molecule").doClick(0));
			press("OK!"); // Select Inputs
			// The field placed at x 300 is expected to be the rightmost image, as the asserts on
			// its ID below require.
			pickFirstDockOfRightmostWidget();
			press("Done");
			press("OK!"); // Select Outputs
			pickFirstDockOfRightmostWidget();
			press("Done");
			// The name field is the one showing outside the editor's own root, which rules out the
			// editor's text fields.
			JTextField name = showing(JTextField.class, f -> f.isShowing() && SwingUtilities.getRoot(f) != editor);
			SwingUtilities.invokeAndWait(() -> name.setText("double"));
			press("OK!"); // Function Info: the wizard takes the function and clears its fields
			assertEquals("", name.getText());
			press("OK!"); // Select Inputs again
			press("All Finished!");
			press("OK!"); // Molecule Info
		} finally {
			System.setOut(out);
		}
		String lines = printed.toString();
		// (?s) lets .* cross line breaks, so the line may appear anywhere in the output. After the
		// field's ID come three colon-separated parts, the last one without spaces.
		assertTrue(lines, lines.matches("(?s).*Added " + field + ":[^:]+:[^:]+:\\S+ to the inputs list\\..*"));
		assertTrue(lines, lines.matches("(?s).*Added " + field + ":[^:]+:[^:]+:\\S+ to the outputs list\\..*"));
	}

	@Test
	public void applicationPropertiesEditsTitleSizeAndAuthor() throws Exception {
		BaseView view = newApp(false);
		// Invoked later because the properties dialog is modal.
		SwingUtilities.invokeLater(() -> item("File", "Application Properties").doClick(0));
		// The first spinner found is taken as the width; the height is not touched and must stay
		// at 400.
		JSpinner width = showing(JSpinner.class, s -> true);
		Container dialog = SwingUtilities.getAncestorOfClass(javax.swing.JOptionPane.class, width);
		SwingUtilities.invokeAndWait(() -> {
			// The title field is recognised by its default text and the author field by being
			// empty. The first empty text field is taken, so this depends on the author being the
			// first empty field.
			find(dialog, JTextField.class, f -> f.getText().startsWith("Fluency Application")).setText("Greeter");
			find(dialog, JTextField.class, f -> f.getText().isEmpty()).setText("Ann");
			width.setValue(300);
		});
		press("OK");
		FluencyModel app = view.getModel();
		assertEquals("Greeter", app.getApplicationProperty(FluencyModel.TITLE));
		assertEquals("Ann", app.getApplicationProperty(FluencyModel.AUTHOR));
		assertEquals(new Dimension(300, 400), app.getApplicationProperty(FluencyModel.SIZE));
		// The view's frame title must follow the new application title.
		assertEquals("Greeter", view.getTitle());
	}

	@Test
	public void aWidgetCompiledIntoTheWidgetsFolderIsPlacedAndRuns() throws Exception {
		BaseView view = newApp(false);
		WidgetID greeting = place(view, "Greeting Label", 40, 60);
		// The class name has no package because greetingLabel compiles it into the default
		// package.
		assertEquals("GreetingLabel", view.getModel().getFullyQualifiedWidgetName(greeting));
		// Plugins > Engine runs the app, and the widget's label must show in a window outside the
		// editor, which is disposed afterwards.
		item("Plugins", "Engine").doClick(0);
		JLabel running = showing(JLabel.class, l -> "Hello from a custom widget".equals(l.getText())
				&& SwingUtilities.getRoot(l) != editor);
		assertNotNull(running);
		SwingUtilities.getWindowAncestor(running).dispose();
	}

	/** The Connection tool offers the out-docks of the harbors that willTrigger passes. */
	@Test
	public void theTextFieldsAndGroupersOwnEventsCanBeWired() throws Exception {
		BaseView view = newApp(false);
		FluencyModel app = view.getModel();
		WidgetID field = place(view, "Simple Text Field", 40, 60);
		WidgetID grouper = place(view, "Grouper", 150, 200);
		// Each harbor whose out-dock a connection could start from must pass willTrigger.
		assertTrue(app.willTrigger(dock(app, field, "textChanged", "text", true).getHarbor()));
		assertTrue(app.willTrigger(dock(app, field, "textChangedAfterEnter", "text", true).getHarbor()));
		assertTrue(app.willTrigger(dock(app, grouper, "groupsChanged", "groupNames", true).getHarbor()));
	}

	@Test
	public void copyChosenWithTheMouseOverAViewCopiesItsSelection() throws Exception {
		BaseView view = newApp(false);
		FluencyModel app = view.getModel();
		place(view, "Simple Button", 40, 60);
		int count = app.getAllWidgets().size();
		// Selects the button placed at (40, 60), then moves the mouse over empty space of the same
		// view.
		click(view, 42, 62, 0);
		enter(view, 200, 200);
		// the Edit menu opens over the view: the click on Copy falls on the empty space under it
		SwingUtilities.invokeAndWait(() -> editor.getJMenuBar().getMenu(1).doClick(0));
		click(view, 200, 200, 0);
		SwingUtilities.invokeAndWait(() -> {
			// The open menu is closed before Copy is clicked, so only the mouse position decides
			// which view's selection is copied.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item("Edit", "Copy").doClick(0);
		});
		menu("Edit", "Paste");
		// Paste adding exactly one widget shows that the button selected in the view was copied.
		assertEquals(count + 1, app.getAllWidgets().size());
	}

	@Test
	public void saveAsChosenWithTheMouseOverAnOlderAppSavesTheAppInFront() throws Exception {
		BaseView older = newApp(false);
		// The second app opened is the one in front.
		FluencyModel front = newApp(false).getModel();
		File file = new File(home, "front.flu");
		// Menu 0 is taken to be File; the click at (5, 5) then puts the mouse over the older app.
		SwingUtilities.invokeAndWait(() -> editor.getJMenuBar().getMenu(0).doClick(0));
		click(older, 5, 5, 0);
		// The chooser is answered from a background thread started before Save As opens it.
		choose(file);
		SwingUtilities.invokeAndWait(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item("File", "Save As").doClick(0);
		});
		// The saved file must carry the front app's title, not the older app's.
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("title='" + front.getApplicationProperty(FluencyModel.TITLE) + "'"));
	}

	@Test
	public void theTipDialogReadsTheTipFileItIsGiven() throws Exception {
		File tips = new File(home, "tips.txt");
		// A tip file is laid out as a quoted text followed by the author between dashes.
		Files.write(tips.toPath(), "\"Read this tip\" -Ann-\n".getBytes());
		MessageOfTheDay[] tip = new MessageOfTheDay[1];
		// The dialog is built on the event thread, and the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> tip[0] = new MessageOfTheDay(tips.getPath()));
		assertEquals("Read this tip\n  Said by:  Ann", find(tip[0], JTextArea.class).getText());
		tip[0].dispose();
	}

	@Test
	public void saveAfterTheSavedFileIsGoneAsksWhereToSave() throws Exception {
		File file = new File(home, "gone.flu");
		// The save path points at a file that does not exist.
		newApp(false).getModel().setApplicationSavePath(file.getPath()); // saved there once, since deleted
		// choose is started before Save, on its own thread, so it can approve the chooser while
		// menu waits for the event thread.
		choose(file);
		menu("File", "Save");
		assertTrue(file.isFile());
	}
}
