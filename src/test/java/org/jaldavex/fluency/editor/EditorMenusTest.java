package org.jaldavex.fluency.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.jaldavex.fluency.editor.GUI.core.FluencyEditorFrame;
import org.jaldavex.fluency.editor.GUI.core.MessageOfTheDay;
import org.jaldavex.fluency.editor.GUI.widgetfinder.WidgetFinder;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.preferences.DefaultPreferenceList;
import org.jaldavex.fluency.editor.preferences.PreferenceList;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's remaining menu jobs: tool options, tip of the day, gestures, molecule wizard,
 * application properties and custom widgets (needs a display; started as EditorJobsTest starts it,
 * but through start() so the tip shows).
 */
public class EditorMenusTest {
	private static File home;
	private static FluencyEditorFrame editor;

	@BeforeClass
	public static void startEditor() throws Exception {
		home = Files.createTempDirectory("fluency-home").toFile();
		System.setProperty("user.home", home.getPath());
		File widgets = new File(home, "Fluency/Widgets");
		widgets.mkdirs();
		PreferenceList firstRun = new PreferenceList();
		firstRun.addAll(DefaultPreferenceList.DEFAULT_PREFERENCES);
		firstRun.set("DEFAULT_TOOL", NullPluginTool.NULL_PLUGIN_TOOL);
		FileWriter out = new FileWriter(new File(home, "Fluency/prefs.xml"));
		out.write(firstRun.toXML());
		out.close();
		// a default-package widget compiled into the WIDGET_DIRS folder
		File source = new File(home, "GreetingLabel.java");
		Files.write(source.toPath(), ("public class GreetingLabel extends org.jaldavex.fluency.shared.widget.core.Widget {"
				+ " public GreetingLabel() { addVisualComponent(new javax.swing.JLabel(\"Hello from a custom widget\"));"
				+ " name = \"Greeting Label\"; description = \"custom\"; icon = \"label.png\"; init(); createHarbors(); }"
				+ " protected void createHarbors() { } }").getBytes());
		String classes = new File(Widget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", widgets.getPath(),
				source.getPath()));

		editor = FluencyEditorFrame.FLUENCY_WINDOW;
		editor.start();
		idle();
	}

	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static JMenuItem item(String menuName, String itemText) {
		for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = editor.getJMenuBar().getMenu(i);
			for (int j = 0; menuName.equals(menu.getText()) && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + itemText);
	}

	private static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			return type.cast(c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a showing window holding such a component. */
	private static <T> T showing(Class<T> type, Predicate<T> test) throws Exception {
		for (int tries = 0; tries < 50; tries++) {
			idle();
			for (Window w : Window.getWindows()) {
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
		SwingUtilities.invokeLater(() -> button.doClick(0));
		Thread.sleep(300);
	}

	private static JDesktopPane desktop() {
		return find(editor.getContentPane(), JDesktopPane.class, d -> true);
	}

	private static BaseView newApp() throws Exception {
		item("File", "New").doClick(0);
		idle();
		FluencyModel app = EditorModel.EDITOR.getFocusedApp();
		return (BaseView) find(desktop(), BaseView.class, v -> v.getModel() == app);
	}

	private static void mouse(BaseView view, int id, int x, int y, int button, int modifiers) {
		Point p = SwingUtilities.convertPoint(view.getContentPane(), x, y, editor);
		EditorModel.EDITOR.getGlassPane().registerEvent(new MouseEvent(editor, id, 0, modifiers, p.x, p.y, 0, false, button));
	}

	private static void click(BaseView view, int x, int y) {
		for (int i = 0; i < 3; i++) {
			mouse(view, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0);
		}
		mouse(view, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, 0);
		mouse(view, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, 0);
	}

	private static void rightStroke(BaseView view, int x, int fromY, int toY) throws Exception {
		for (int i = 0; i < 3; i++) {
			mouse(view, MouseEvent.MOUSE_MOVED, x, fromY, MouseEvent.NOBUTTON, 0);
		}
		mouse(view, MouseEvent.MOUSE_PRESSED, x, fromY, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
		for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * 20) {
			mouse(view, MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.NOBUTTON, InputEvent.BUTTON3_DOWN_MASK);
		}
		mouse(view, MouseEvent.MOUSE_RELEASED, x, toY, MouseEvent.BUTTON3, 0);
		Thread.sleep(500);
	}

	/** Picks a widget in the Widget Finder and places it with a click. */
	private static WidgetID place(BaseView view, String name, int x, int y) throws Exception {
		WidgetFinder finder = find(desktop(), WidgetFinder.class, f -> true);
		JList<?> list = find(finder, JList.class, l -> true);
		WidgetData data = null;
		for (int i = 0; i < list.getModel().getSize(); i++) {
			WidgetData d = (WidgetData) list.getModel().getElementAt(i);
			data = name.equals(d.getEditorName()) ? d : data;
		}
		assertNotNull(name, data);
		finder.pick(data);
		click(view, x, y);
		mouse(view, MouseEvent.MOUSE_PRESSED, 390, 390, MouseEvent.BUTTON3, 0);
		mouse(view, MouseEvent.MOUSE_RELEASED, 390, 390, MouseEvent.BUTTON3, 0);
		return view.getModel().getWidgetID(new Point(x + 2, y + 2), false);
	}

	@Test
	public void toolOptionsShowsTheColorToolsChooserAndClosingUnticksTheMenu() throws Exception {
		BaseView view = newApp();
		WidgetID label = place(view, "Simple Label", 40, 60);
		item("Windows", "Tool Options").doClick(0);
		item("Edit", "Color Tool").doClick(0);
		JInternalFrame options = find(desktop(), JInternalFrame.class, f -> "Tool Options".equals(f.getTitle()));
		AbstractButton foreground = find(options, AbstractButton.class, b -> true);
		SwingUtilities.invokeAndWait(() -> foreground.dispatchEvent(
				new MouseEvent(foreground, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JColorChooser chooser = showing(JColorChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> chooser.setColor(Color.GREEN));
		SwingUtilities.getWindowAncestor(chooser).dispose();
		SwingUtilities.invokeAndWait(() -> options.doDefaultCloseAction());
		assertFalse(item("Windows", "Tool Options").isSelected());
		assertEquals(Boolean.FALSE, EditorModel.EDITOR.getPreference("OPTIONS_ON"));

		click(view, 42, 62);
		assertEquals(Color.GREEN, view.getModel().getProperty(label, "Foreground Color"));
	}

	@Test
	public void tipOTheDayShowsQuotesFromTheFileAndItsBoxSetsTheTipPreference() throws Exception {
		MessageOfTheDay tip = (MessageOfTheDay) showing(MessageOfTheDay.class, t -> true);
		assertNotNull(tip);
		JTextArea text = find(tip, JTextArea.class, t -> true);
		String first = text.getText();
		assertTrue(first, first.contains("Said by:"));
		press("Next");
		assertFalse(first.equals(text.getText()));
		SwingUtilities.invokeAndWait(() -> find(tip, JCheckBox.class, b -> true).doClick(0));
		assertEquals(Boolean.FALSE, EditorModel.EDITOR.getPreference("TIP_ON"));
		press("Close");
		assertFalse(tip.isShowing());
	}

	@Test
	public void verticalRightStrokesSwitchTheFocusedAppBetweenItsLayers() throws Exception {
		BaseView view = newApp();
		rightStroke(view, 200, 380, 100);
		assertEquals(1, view.getModel().getCurrentZLevel());
		rightStroke(view, 200, 100, 380);
		assertEquals(0, view.getModel().getCurrentZLevel());
	}

	@Test
	public void saveAsMoleculeWalksTheWizardToAllFinished() throws Exception {
		newApp();
		SwingUtilities.invokeLater(() -> item("File", "Save As Molecule").doClick(0));
		press("OK!"); // Select Inputs
		press("Done");
		press("OK!"); // Select Outputs
		press("Done");
		JTextField name = showing(JTextField.class, f -> f.isShowing() && SwingUtilities.getRoot(f) != editor);
		SwingUtilities.invokeAndWait(() -> name.setText("double"));
		press("OK!"); // Function Info
		press("OK!"); // Select Inputs again
		press("All Finished!");
		press("OK!"); // Molecule Info
		Thread.sleep(300);
		assertEquals(null, showing(AbstractButton.class, b -> "All Finished!".equals(b.getText()) && b.isShowing()));
	}

	@Test
	public void applicationPropertiesEditsTitleSizeAndAuthor() throws Exception {
		BaseView view = newApp();
		SwingUtilities.invokeLater(() -> item("File", "Application Properties").doClick(0));
		JSpinner width = showing(JSpinner.class, s -> true);
		Container dialog = SwingUtilities.getAncestorOfClass(javax.swing.JOptionPane.class, width);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class, f -> f.getText().startsWith("Fluency Application")).setText("Greeter");
			find(dialog, JTextField.class, f -> f.getText().isEmpty()).setText("Ann");
			width.setValue(300);
		});
		press("OK");
		FluencyModel app = view.getModel();
		assertEquals("Greeter", app.getApplicationProperty(FluencyModel.TITLE));
		assertEquals("Ann", app.getApplicationProperty(FluencyModel.AUTHOR));
		assertEquals(new Dimension(300, 400), app.getApplicationProperty(FluencyModel.SIZE));
		assertEquals("Greeter", view.getTitle());
	}

	@Test
	public void aWidgetCompiledIntoTheWidgetsFolderIsPlacedAndRuns() throws Exception {
		BaseView view = newApp();
		WidgetID greeting = place(view, "Greeting Label", 40, 60);
		assertEquals("GreetingLabel", view.getModel().getFullyQualifiedWidgetName(greeting));
		item("Plugins", "Engine").doClick(0);
		JLabel running = showing(JLabel.class, l -> "Hello from a custom widget".equals(l.getText())
				&& SwingUtilities.getRoot(l) != editor);
		assertNotNull(running);
		SwingUtilities.getWindowAncestor(running).dispose();
	}
}
