/*
 * Drives the editor's Widget Properties, Listbox Linkage, Paths and molecule wizard windows
 * through their own buttons, lists and check boxes, then checks the application model those
 * actions changed. The editor is started once for the class, and each test opens a fresh
 * application with newApp. The frame, button, pick and texts helpers find controls by type or
 * shown text inside the desktop's internal frames. Commands such as SelectCommand and
 * AddConnectionCommand run straight on the model to set up a state, and idle is called after
 * actions whose effects reach the windows later.
 */
package org.jaldavex.fluency.editor.plugins;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulMenu;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.ChangeApplicationPropertyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.SelectCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.editor.plugins.listboxlinkage.ListboxLinkageFrame;
import org.jaldavex.fluency.editor.plugins.molecule.MoleculeWizardv2;
import org.jaldavex.fluency.editor.plugins.paths.PathLoader;
import org.jaldavex.fluency.editor.plugins.paths.PathsWindow;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorFrame;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyItem;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Widget Properties, Listbox Linkage and Paths windows, used through their own controls
 * (needs a display). The editor is started as EditorJobsTest starts it.
 */
public class PluginWindowsTest {
	@BeforeClass
	public static void startEditor() throws Exception {
		// Prepares the home folder before the editor is shown, once for all tests in the class;
		// later tests write their files under home.
		firstRunHome();
		showEditor(false);
	}

	/**
	 * Returns the first internal frame on the desktop of the given type, or null when none is
	 * open; the Listbox Linkage test uses that null to check that the window closed.
	 */
	private static <T> T frame(Class<T> type) {
		for (JInternalFrame f : desktop().getAllFrames()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/**
	 * Matches the button's whole text exactly, and fails with an AssertionError naming the text
	 * when no button in the container has it.
	 */
	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Selects the first row that starts with the text. */
	private static void pick(JList<?> list, String text) throws Exception {
		// Matches rows by the start of their toString, so "textChanged" picks the first row that
		// begins with it even if more text follows.
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getModel().getElementAt(i).toString().startsWith(text)) {
				list.setSelectedIndex(i);
				// Lets the selection's listeners finish before the next pick reads another list.
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Collects every label's text in the order all returns the labels; a label without text adds
	 * null, which the digit filter in the paths test skips.
	 */
	private static List<String> texts(Container c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : all(c, JLabel.class)) {
			texts.add(label.getText());
		}
		return texts;
	}

	@Test
	public void widgetPropertiesApplyIsOneUndoAndSeveralWidgetsShowTheSharedProperties() throws Exception {
		BaseView view = newApp(false);
		FluencyModel app = view.getModel();
		// Places a Simple Label at (40,60); the Undo check below expects its Text property to
		// start as Label.
		WidgetID label = place(view, "Simple Label", 40, 60);
		new SelectCommand(app, label, true).execute();
		idle();
		PropertyEditorFrame properties = frame(PropertyEditorFrame.class);
		for (PropertyItem item : all(properties, PropertyItem.class)) {
			// Only the row whose label reads "Text: " gets the new value, so Apply changes that
			// one property.
			if (texts(item).contains("Text: ")) {
				all(item, JTextField.class).get(0).setText("Hello");
			}
		}
		button(properties, "Apply").doClick(0);
		assertEquals("Hello", app.getProperty(label, "Text"));
		// One Undo restores the default text, so Apply must record its change as a single undoable
		// step.
		clickMenu("Edit", "Undo");
		assertEquals("Label", app.getProperty(label, "Text"));

		// Selects the label together with the keyboard widget; the window should then list only
		// the properties both share, so Location appears and Text does not.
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
		BaseView view = newApp(false);
		FluencyModel app = view.getModel();
		place(view, "Simple Text Field", 40, 60);
		WidgetID label = place(view, "Simple Label", 200, 250);
		clickMenu("View", "Listbox Linkage");
		ListboxLinkageFrame linkage = frame(ListboxLinkageFrame.class);
		// The lists in order: 0 to 2 choose the out widget, its harbor and its dock, 3 to 5 choose
		// the in widget, harbor and dock, and 6 lists the existing connections.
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

		// Selects the only connection, the one just created, before Break Connection removes it.
		lists.get(6).setSelectedIndex(0);
		button(linkage, "Break Connection").doClick(0);
		assertTrue(app.getAllConnections().isEmpty());
		// The same menu item toggles the window, so choosing it again closes the window and frame
		// returns null.
		clickMenu("View", "Listbox Linkage");
		assertEquals(null, frame(ListboxLinkageFrame.class));
	}

	/** Also the one Save As -> Open round trip through the menus. */
	@Test
	public void pathsTakeNewWiresHideThemAndSaveThenOpenGivesTheSameApplication() throws Exception {
		BaseView view = newApp(false);
		FluencyModel app = view.getModel();
		WidgetID field = place(view, "Simple Text Field", 40, 60);
		WidgetID label = place(view, "Simple Label", 200, 250);
		// Wires the field's textChanged/text output to the label's setText/set input, the same
		// connection the linkage test builds through its lists.
		Connection wire = new Connection(new ConnectionPair(dock(app, field, "textChanged", "text", true),
				dock(app, label, "setText", "set", false)));
		new AddConnectionCommand(app, wire).execute();
		PathsWindow paths = frame(PathsWindow.class);
		// After New the window shows two paths, Path 1 holding the wire added above and the new
		// Path 2, with one check box for each.
		mouseClick(button(paths, "New"), MouseEvent.BUTTON1);
		List<JCheckBox> boxes = all(paths, JCheckBox.class);
		assertEquals(2, boxes.size());
		// Clicking the first box hides Path 1's wire on the canvas, and a second click shows it
		// again.
		boxes.get(0).doClick(0);
		assertFalse(wire.getVisualComponent().isVisible());
		boxes.get(0).doClick(0);
		assertTrue(wire.getVisualComponent().isVisible());

		// Both values contain apostrophes, so the round trip also checks that they come back
		// intact from the saved file.
		new ChangeApplicationPropertyCommand(app, FluencyModel.TITLE, "Bob's Shop").execute();
		new ChangeApplicationPropertyCommand(app, FluencyModel.AUTHOR, "Ann O'Neil").execute();
		File file = new File(home, "paths.flu");
		// choose is called before each file menu item, so the file is ready for the dialog that
		// item opens; Save As writes paths.flu under home and Open reads it back as a new
		// application.
		choose(file);
		clickMenu("File", "Save As");
		choose(file);
		clickMenu("File", "Open");
		FluencyModel opened = EditorModel.EDITOR.getFocusedApp();
		assertTrue(opened != app);
		assertEquals(file.getAbsolutePath(), opened.getApplicationSavePath());
		assertEquals("Bob's Shop", opened.getApplicationProperty(FluencyModel.TITLE));
		assertEquals("Ann O'Neil", opened.getApplicationProperty(FluencyModel.AUTHOR));
		assertEquals(app.getAllWidgets().size(), opened.getAllWidgets().size());
		// The label was placed at (200,250), so the point (202,252) lies inside the reopened label
		// and finds it by location.
		WidgetID openedLabel = opened.getWidgetID(new Point(202, 252), false);
		assertEquals(app.getProperty(label, "Text"), opened.getProperty(openedLabel, "Text"));
		assertEquals(1, opened.getAllConnections().size());
		assertEquals(openedLabel, opened.getAllConnections().get(0).getPair().getInDockID().getWidget());
		// These labels are read after Open, so the path names and counts checked below are those
		// the file restored.
		List<String> shown = texts(paths);
		assertTrue(shown.toString(), shown.containsAll(List.of("Path 1", "Path 2")));
		// Path 1 holds the wire: its widget and connection counts are 2 and 1, Path 2's are 0
		assertEquals(shown.toString(), List.of("2", "1", "0", "0"),
				shown.stream().filter(t -> t != null && t.matches("\\d")).toList());
	}

	@Test
	public void hoveringAPathOfTheScrolledListShowsThatPath() throws Exception {
		newApp(false);
		PathsWindow paths = frame(PathsWindow.class);
		// Five new paths fill the list enough that it can be scrolled.
		for (int i = 0; i < 5; i++) {
			mouseClick(button(paths, "New"), MouseEvent.BUTTON1);
		}
		JScrollPane list = find(paths, JScrollPane.class);
		SwingUtilities.invokeAndWait(() -> {
			// Scrolls to y=100 and raises the window on the event thread, so the hover point
			// computed below comes from the scrolled layout.
			list.getViewport().setViewPosition(new Point(0, 100));
			paths.moveToFront();
		});
		JLabel third = find(paths, JLabel.class, l -> "Path 3".equals(l.getText()));
		// Converts the label's (2,2) point to content-pane coordinates, so the point includes the
		// 100-pixel scroll and the window must account for it to find Path 3.
		Point p = SwingUtilities.convertPoint(third, 2, 2, paths.getContentPane());
		enter(paths, p.x, p.y);
		// Gives the hover popup 1.5 seconds to appear before the test looks for it.
		Thread.sleep(1500);
		idle();
		PopupEditorInternalFrame popup = find(desktop(), PopupEditorInternalFrame.class, f -> f.isVisible());
		// Hides the popup before the assertion, so it does not stay over the desktop for later
		// tests.
		SwingUtilities.invokeAndWait(() -> popup.setVisible(false));
		assertEquals("Path 3", find(popup, JLabel.class).getText());
	}

	@Test
	public void pathsNamingAWidgetNoLongerThereStillLoad() throws Exception {
		FluencyModel app = newApp(false).getModel();
		// The connection names widgets 99999 and 99998, which this new application does not
		// contain.
		String xml = "<Paths><PathItem name='a' desc='b'><Connection in='99999:h:d:java.lang.String'"
				+ " out='99998:h:d:java.lang.String' path='1'/></PathItem></Paths>";
		// Loading must still return the one path even though neither end of its connection can be
		// found.
		assertEquals(1, new PathLoader().load(app, xml, frame(PathsWindow.class)).size());
	}

	private static JComponent moleculeWizardOver(FluencyModel app) throws Exception {
		JComponent[] view = new JComponent[1];
		// Builds the wizard on the event thread; the one-element array carries its view out of the
		// lambda, whose captured locals must be effectively final.
		SwingUtilities.invokeAndWait(() -> view[0] = new MoleculeWizardv2(app, new JDialog()).getView());
		return view[0];
	}

	@Test
	public void moleculeWizardShowsWidgetsSpanningMoreThanTheApplicationWindow() throws Exception {
		BaseView view = newApp(false);
		place(view, "Simple Label", 10, 60);
		place(view, "Simple Label", 350, 350);
		// Shrinks the application to 100 by 100, so the label at (350,350) lies outside its
		// window.
		new ChangeApplicationPropertyCommand(view.getModel(), FluencyModel.SIZE, new Dimension(100, 100)).execute();
		for (JLabel widget : all(moleculeWizardOver(view.getModel()), JLabel.class)) {
			// Every label in the wizard must have non-negative coordinates, so widgets beyond the
			// application size still appear inside the view.
			assertTrue(widget.getBounds().toString(), widget.getX() >= 0 && widget.getY() >= 0);
		}
	}

	@Test
	public void moleculeWizardShowsTheDockMenuAboveTheWidgets() throws Exception {
		BaseView view = newApp(false);
		place(view, "Simple Label", 40, 60);
		JComponent wizard = moleculeWizardOver(view.getModel());
		JLabel widget = all(wizard, JLabel.class).get(0);
		// Converts the widget's centre to the wizard's coordinates, where the click is sent.
		Point p = SwingUtilities.convertPoint(widget, widget.getWidth() / 2, widget.getHeight() / 2, wizard);
		SwingUtilities.invokeAndWait(() -> wizard.dispatchEvent(
				new MouseEvent(wizard, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// After the click, the topmost component at that point must be the dock menu, not the
		// widget beneath it.
		Component top = wizard.getComponentAt(p);
		assertTrue(String.valueOf(top), top instanceof UsefulMenu);
	}
}
