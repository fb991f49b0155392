package org.jaldavex.fluency.editor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.jaldavex.fluency.editor.GUI.core.FluencyEditorFrame;
import org.jaldavex.fluency.editor.GUI.widgetfinder.WidgetFinder;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.BaseView;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.preferences.DefaultPreferenceList;
import org.jaldavex.fluency.editor.preferences.PreferenceList;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.jaldavex.fluency.shared.widget.core.WidgetData;

/**
 * What the editor and widget tests share: a started editor (one per test JVM) and ways to drive
 * it through its menus, glass pane and windows (needs a display), and a lane out of a widget.
 */
public class EditorTestSupport {
	public static File home;
	public static FluencyEditorFrame editor;

	/** A temporary user.home holding the prefs.xml a first run writes (FluencyEditorFrame.loadPreferences). */
	public static File firstRunHome() throws Exception {
		home = Files.createTempDirectory("fluency-home").toFile();
		// The editor looks for Fluency/prefs.xml under user.home, so this must be set before
		// showEditor touches FluencyEditorFrame.
		System.setProperty("user.home", home.getPath());
		new File(home, "Fluency").mkdir();
		PreferenceList firstRun = new PreferenceList();
		firstRun.addAll(DefaultPreferenceList.DEFAULT_PREFERENCES);
		// Everything else is the default list; only the default tool differs from a first run.
		firstRun.set("DEFAULT_TOOL", NullPluginTool.NULL_PLUGIN_TOOL);
		FileWriter out = new FileWriter(new File(home, "Fluency/prefs.xml"));
		out.write(firstRun.toXML());
		out.close();
		return home;
	}

	/** A default-package widget compiled into the home's WIDGET_DIRS folder: a label saying "Hello from a custom widget". */
	public static void greetingLabel() throws Exception {
		File widgets = new File(home, "Fluency/Widgets");
		widgets.mkdirs();
		// The source sits outside the Widgets folder, so only the compiled class lands where
		// widgets are looked for.
		File source = new File(home, "GreetingLabel.java");
		Files.write(source.toPath(), ("public class GreetingLabel extends org.jaldavex.fluency.shared.widget.core.Widget {"
				+ " public GreetingLabel() { addVisualComponent(new javax.swing.JLabel(\"Hello from a custom widget\"));"
				+ " name = \"Greeting Label\"; description = \"custom\"; icon = \"label.png\"; init(); createHarbors(); }"
				+ " protected void createHarbors() { } }").getBytes());
		// The classpath for compiling is wherever Widget itself was loaded from, a folder or a
		// jar.
		String classes = new File(Widget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Needs a JDK: on a runtime without a compiler getSystemJavaCompiler gives null. run
		// returns 0 only on success.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", widgets.getPath(),
				source.getPath()) != 0) {
			throw new AssertionError("GreetingLabel does not compile");
		}
	}

	/** Shows the editor: through start() (which also shows the tip) or only made visible. */
	public static FluencyEditorFrame showEditor(boolean throughStart) throws Exception {
		// FLUENCY_WINDOW is the one editor frame, so every showEditor call shows the same window.
		editor = FluencyEditorFrame.FLUENCY_WINDOW;
		if (throughStart) {
			editor.start();
		} else {
			editor.setVisible(true);
		}
		idle();
		return editor;
	}

	/**
	 * invokeAndWait of an empty task returns once every event queued before it has run. Never call
	 * this on the event thread, where invokeAndWait throws.
	 */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * The first item with that text in a menu with that name. Separators come back as null from
	 * getItem and are skipped. Menus with other names skip the inner loop.
	 */
	public static JMenuItem item(String menuName, String itemText) {
		for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = editor.getJMenuBar().getMenu(i);
			for (int j = 0; menuName.equals(menu.getText()) && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + menuName + " > " + itemText);
	}

	/** Clicks a menu item on the event thread. */
	public static void menu(String menuName, String itemText) throws Exception {
		JMenuItem item = item(menuName, itemText);
		SwingUtilities.invokeAndWait(() -> item.doClick(0));
	}

	/** Clicks a menu item on the calling thread, then lets the event thread catch up. */
	public static void clickMenu(String menuName, String itemText) throws Exception {
		item(menuName, itemText).doClick(0);
		idle();
	}

	/** Approves the next file chooser with the given file, again while it stays showing (an early approval can be lost). */
	public static void choose(final File file) {
		// Call this before the click that shows the chooser. It polls every 200 ms for at most 100
		// rounds (about 20 s) and stops once the chooser has gone after an approval.
		new Thread(() -> {
			boolean approved = false;
			for (int tries = 0; tries < 100; tries++) {
				JFileChooser showing = null;
				for (Window w : Window.getWindows()) {
					JFileChooser chooser = find(w, JFileChooser.class);
					// When several showing windows hold a chooser, the last one listed wins.
					showing = w.isShowing() && chooser != null ? chooser : showing;
				}
				if (showing == null && approved) {
					return;
				}
				if (showing != null) {
					final JFileChooser chooser = showing;
					// The chooser is changed only on the event thread. Approval repeats each round
					// while it still shows.
					SwingUtilities.invokeLater(() -> {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					});
					approved = true;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// An interrupt ends the polling without approving again.
					return;
				}
			}
		}).start();
	}

	/** Every component of the type in c and below, parents first. */
	public static <T> List<T> all(Component c, Class<T> type) {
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

	/**
	 * The first match in the order of all, or null when none matches.
	 */
	public static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		for (T found : all(c, type)) {
			if (test.test(found)) {
				return found;
			}
		}
		return null;
	}

	public static <T> T find(Component c, Class<T> type) {
		return find(c, type, found -> true);
	}

	public static JDesktopPane desktop() {
		return find(editor.getContentPane(), JDesktopPane.class);
	}

	/** File > New, clicked on the event thread or on the calling thread; gives the new app's view. */
	public static BaseView newApp(boolean onEventThread) throws Exception {
		if (onEventThread) {
			menu("File", "New");
		} else {
			item("File", "New").doClick(0);
		}
		idle();
		// The focused app after New is taken to be the new one.
		return viewOf(EditorModel.EDITOR.getFocusedApp());
	}

	public static BaseView viewOf(FluencyModel app) {
		for (JInternalFrame f : desktop().getAllFrames()) {
			// Models are compared by identity, not equals.
			if (f instanceof BaseView && ((BaseView) f).getModel() == app) {
				return (BaseView) f;
			}
		}
		throw new AssertionError("no view");
	}

	/** A mouse event at (x,y) of the view's content pane, as the editor's event queue passes it on. */
	public static void mouse(JInternalFrame view, int id, int x, int y, int button, int modifiers) {
		// Events are built with the editor frame as source, so the point moves from the view's
		// content pane into frame coordinates.
		Point p = SwingUtilities.convertPoint(view.getContentPane(), x, y, editor);
		// The click count is 1 only for MOUSE_CLICKED and 0 for every other id.
		register(new MouseEvent(editor, id, 0, modifiers, p.x, p.y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, button));
	}

	/** Hands the event to the glass pane on the event thread, as the editor's event queue does. */
	private static void register(AWTEvent event) {
		try {
			SwingUtilities.invokeAndWait(() -> EditorModel.EDITOR.getGlassPane().registerEvent(event));
		} catch (InvocationTargetException e) {
			// The glass pane's own exception is rethrown, not invokeAndWait's wrapper.
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves into the view: the glass pane turns the first two events into exit and enter. */
	public static void enter(JInternalFrame view, int x, int y) {
		// The third move is the real one at (x,y).
		for (int i = 0; i < 3; i++) {
			mouse(view, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0);
		}
	}

	/**
	 * Press and release only: no MOUSE_CLICKED is sent.
	 */
	public static void click(BaseView view, int x, int y, int modifiers) {
		enter(view, x, y);
		mouse(view, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, modifiers);
		mouse(view, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, modifiers);
	}

	/** A click on a button that listens for mouse clicks only (the Paths window's New). */
	public static void mouseClick(Component c, int button) throws Exception {
		// Dispatched straight to the component at its (5,5), bypassing the glass pane, with no
		// modifiers.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, button));
		idle();
	}

	public static void drag(BaseView view, int x1, int y1, int x2, int y2) {
		enter(view, x1, y1);
		mouse(view, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		// A midpoint step, e.g. (41,67) to (53,67) passes (47,67) with integer halving.
		mouse(view, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK);
		mouse(view, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK);
		// The release carries no modifiers since the button is up by then.
		mouse(view, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1, 0);
	}

	/** A right-button drag straight up or down, in steps of 20. */
	public static void rightStroke(BaseView view, int x, int fromY, int toY) throws Exception {
		enter(view, x, fromY);
		mouse(view, MouseEvent.MOUSE_PRESSED, x, fromY, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
		// toY - fromY must be a multiple of 20 or y never equals toY and the loop does not end.
		// Drags go to toY - 20, and the release is at toY.
		for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * 20) {
			mouse(view, MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.NOBUTTON, InputEvent.BUTTON3_DOWN_MASK);
		}
		mouse(view, MouseEvent.MOUSE_RELEASED, x, toY, MouseEvent.BUTTON3, 0);
		// Timers such as the gesture capturer's merge timer run off the event thread, so idle()
		// would not wait for them.
		Thread.sleep(500);
	}

	public static void rightPress(BaseView view) {
		// A fixed point, (390,390) of the content pane.
		mouse(view, MouseEvent.MOUSE_PRESSED, 390, 390, MouseEvent.BUTTON3, 0);
		mouse(view, MouseEvent.MOUSE_RELEASED, 390, 390, MouseEvent.BUTTON3, 0);
	}

	public static void key(int code, char c) {
		// Only KEY_PRESSED is sent, with no typed or released event.
		register(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	/** The widget listed under that name in the Widget Finder. */
	public static WidgetData library(String name) {
		// The first JList of the first WidgetFinder on the desktop. Every row is taken to be a
		// WidgetData.
		JList<?> list = find(find(desktop(), WidgetFinder.class), JList.class);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			WidgetData data = (WidgetData) list.getModel().getElementAt(i);
			if (name.equals(data.getEditorName())) {
				return data;
			}
		}
		throw new AssertionError("no widget " + name);
	}

	/** Places a widget the way the user does: pick it in the Widget Finder, click the view, right-press back. */
	public static WidgetID place(BaseView view, String name, int x, int y) throws Exception {
		find(desktop(), WidgetFinder.class).pick(library(name));
		click(view, x, y, 0);
		rightPress(view);
		idle();
		// A placed widget's top-left is the click point, so (x+2,y+2) lands inside it rather than
		// on its edge.
		return view.getModel().getWidgetID(new Point(x + 2, y + 2), false);
	}

	public static DockID dock(FluencyModel app, WidgetID widget, String harbor, String dock, boolean out) {
		for (HarborID h : app.getHarbors(widget)) {
			// out picks the output docks, otherwise the input docks are searched.
			for (DockID d : out ? app.getOutDocks(h) : app.getInDocks(h)) {
				if (h.getHarbor().equals(harbor) && d.getDock().equals(dock)) {
					return d;
				}
			}
		}
		throw new AssertionError("no dock " + harbor + ":" + dock);
	}

	/** A dock of the test that the widget's output dock delivers to, as a connection does in the engine. */
	public static InputDock<Object> lane(Widget widget, String harbor, String dock) {
		// Typed Object so any value the output dock ships arrives here.
		InputDock<Object> sink = new InputDock<Object>(Object.class);
		widget.getOutputDock(harbor, dock).addShippingLane(sink);
		return sink;
	}
}
