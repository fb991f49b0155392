package org.jaldavex.fluency.editor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.core.FluencyEditorFrame;
import org.jaldavex.fluency.editor.models.application.AddCommand;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.SelectCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.listboxlinkage.ListboxLinkageFrame;
import org.jaldavex.fluency.editor.plugins.paths.PathsWindow;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorFrame;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyItem;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.preferences.DefaultPreferenceList;
import org.jaldavex.fluency.editor.preferences.PreferenceList;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Widget Properties, Listbox Linkage and Paths windows, used through their own controls
 * (needs a display). The editor is started as EditorJobsTest starts it.
 */
public class PluginWindowsTest {
	private static File home;
	private static FluencyEditorFrame editor;

	@BeforeClass
	public static void startEditor() throws Exception {
		home = Files.createTempDirectory("fluency-home").toFile();
		System.setProperty("user.home", home.getPath());
		new File(home, "Fluency").mkdir();
		PreferenceList firstRun = new PreferenceList();
		firstRun.addAll(DefaultPreferenceList.DEFAULT_PREFERENCES);
		firstRun.set("DEFAULT_TOOL", NullPluginTool.NULL_PLUGIN_TOOL);
		FileWriter out = new FileWriter(new File(home, "Fluency/prefs.xml"));
		out.write(firstRun.toXML());
		out.close();
		editor = FluencyEditorFrame.FLUENCY_WINDOW;
		editor.setVisible(true);
		idle();
	}

	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void menu(String menuName, String itemText) throws Exception {
		for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = editor.getJMenuBar().getMenu(i);
			for (int j = 0; menuName.equals(menu.getText()) && j < menu.getItemCount(); j++) {
				JMenuItem item = menu.getItem(j);
				if (item != null && itemText.equals(item.getText())) {
					item.doClick(0);
					idle();
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + menuName + " > " + itemText);
	}

	/** Approves the next file chooser with the given file. */
	private static void choose(final File file) {
		new Thread(() -> {
			for (int tries = 0; tries < 100; tries++) {
				for (Window w : Window.getWindows()) {
					final List<JFileChooser> chooser = all(w, JFileChooser.class);
					if (w.isShowing() && !chooser.isEmpty()) {
						SwingUtilities.invokeLater(() -> {
							chooser.get(0).setSelectedFile(file);
							chooser.get(0).approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	private static <T> T frame(Class<T> type) {
		JDesktopPane desktop = all(editor.getContentPane(), JDesktopPane.class).get(0);
		for (JInternalFrame f : desktop.getAllFrames()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** These buttons listen for mouse clicks only. */
	private static void mouseClick(Component c, int button) throws Exception {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, button));
		idle();
	}

	private static FluencyModel newApp() throws Exception {
		menu("File", "New");
		return EditorModel.EDITOR.getFocusedApp();
	}

	private static WidgetID place(FluencyModel app, String name, int x, int y) throws Exception {
		WidgetDataExplorer explorer = new WidgetDataExplorer();
		for (WidgetData data : explorer.getDefaultVisualWidgets()) {
			if (data.getEditorName().equals(name)) {
				new AddCommand(app, new Point(x, y), data).execute();
				idle();
				return app.getWidgetID(new Point(x + 2, y + 2), false);
			}
		}
		throw new AssertionError("no widget " + name);
	}

	private static DockID dock(FluencyModel app, WidgetID widget, String harbor, String dock, boolean out) {
		for (HarborID h : app.getHarbors(widget)) {
			for (DockID d : out ? app.getOutDocks(h) : app.getInDocks(h)) {
				if (h.getHarbor().equals(harbor) && d.getDock().equals(dock)) {
					return d;
				}
			}
		}
		throw new AssertionError("no dock " + harbor + ":" + dock);
	}

	/** Selects the first row that starts with the text. */
	private static void pick(JList<?> list, String text) throws Exception {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getModel().getElementAt(i).toString().startsWith(text)) {
				list.setSelectedIndex(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static List<String> texts(Container c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : all(c, JLabel.class)) {
			texts.add(label.getText());
		}
		return texts;
	}

	@Test
	public void widgetPropertiesApplyIsOneUndoAndSeveralWidgetsShowTheSharedProperties() throws Exception {
		FluencyModel app = newApp();
		WidgetID label = place(app, "Simple Label", 40, 60);
		new SelectCommand(app, label, true).execute();
		idle();
		PropertyEditorFrame properties = frame(PropertyEditorFrame.class);
		for (PropertyItem item : all(properties, PropertyItem.class)) {
			if (texts(item).contains("Text: ")) {
				all(item, JTextField.class).get(0).setText("Hello");
			}
		}
		mouseClick(button(properties, "Apply"), MouseEvent.BUTTON1);
		assertEquals("Hello", app.getProperty(label, "Text"));
		menu("Edit", "Undo");
		assertEquals("Label", app.getProperty(label, "Text"));

		List<WidgetID> both = List.of(label, KeyboardWidget.KEYBOARD_WIDGET_ID);
		new SelectCommand(app, both, true).execute();
		idle();
		List<String> shown = new ArrayList<String>();
		for (PropertyItem item : all(frame(PropertyEditorFrame.class), PropertyItem.class)) {
			shown.add(texts(item).get(0));
		}
		assertFalse(shown.toString(), shown.contains("Text: "));
		assertTrue(shown.toString(), shown.contains("Location: "));
	}

	@Test
	public void listboxLinkageCreatesAndBreaksAWireAndClosesWhenUnticked() throws Exception {
		FluencyModel app = newApp();
		place(app, "Simple Text Field", 40, 60);
		WidgetID label = place(app, "Simple Label", 200, 250);
		menu("View", "Listbox Linkage");
		ListboxLinkageFrame linkage = frame(ListboxLinkageFrame.class);
		List<JList> lists = all(linkage, JList.class);
		pick(lists.get(0), "Simple Text Field");
		pick(lists.get(1), "textChanged");
		pick(lists.get(2), "text");
		pick(lists.get(3), "Simple Label");
		pick(lists.get(4), "setText");
		pick(lists.get(5), "set");
		button(linkage, "Create Connection").doClick(0);
		assertEquals(1, app.getAllConnections().size());
		assertEquals(label, app.getAllConnections().get(0).getPair().getInDockID().getWidget());

		lists.get(6).setSelectedIndex(0);
		button(linkage, "Break Connection").doClick(0);
		assertTrue(app.getAllConnections().isEmpty());
		menu("View", "Listbox Linkage");
		assertEquals(null, frame(ListboxLinkageFrame.class));
	}

	@Test
	public void pathsTakeNewWiresHideThemAndComeBackOnOpen() throws Exception {
		FluencyModel app = newApp();
		WidgetID field = place(app, "Simple Text Field", 40, 60);
		WidgetID label = place(app, "Simple Label", 200, 250);
		Connection wire = new Connection(new ConnectionPair(dock(app, field, "textChanged", "text", true),
				dock(app, label, "setText", "set", false)));
		new AddConnectionCommand(app, wire).execute();
		PathsWindow paths = frame(PathsWindow.class);
		mouseClick(button(paths, "New"), MouseEvent.BUTTON1);
		List<JCheckBox> boxes = all(paths, JCheckBox.class);
		assertEquals(2, boxes.size());
		boxes.get(0).doClick(0);
		assertFalse(wire.getVisualComponent().isVisible());
		boxes.get(0).doClick(0);
		assertTrue(wire.getVisualComponent().isVisible());

		File file = new File(home, "paths.flu");
		choose(file);
		menu("File", "Save As");
		choose(file);
		menu("File", "Open");
		assertTrue(EditorModel.EDITOR.getFocusedApp() != app);
		List<String> shown = texts(paths);
		assertTrue(shown.toString(), shown.containsAll(List.of("Path 1", "Path 2")));
		// Path 1 holds the wire: its widget and connection counts are 2 and 1, Path 2's are 0
		assertEquals(shown.toString(), List.of("2", "1", "0", "0"),
				shown.stream().filter(t -> t != null && t.matches("\\d")).toList());
	}
}
