/*
 * Builds and runs the editor's main window: the constructor sets the look and feel, logging, the
 * working directories under the user's home, the preferences, the frame, the menus, the desktop
 * pane, the glass pane, the widget finder and the event queue, and then registers the plugins, in
 * an order where each step relies on state left by an earlier one. The shared EditorModel.EDITOR
 * singleton carries preferences, menus, the desktop and the focused application between this
 * frame, the plugins and the commands, and the frame observes it to follow tool, cursor and
 * options-window changes. File menu actions serialize the focused application to XML for saving,
 * running in an engine window or packing into a jar.
 */
package org.jaldavex.fluency.editor.GUI.core;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jaldavex.fluency.editor.GUI.types.AKDockLayout;
import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.widgetfinder.WidgetFinder;
import org.jaldavex.fluency.editor.loaders.FluencyModelLoader;
import org.jaldavex.fluency.editor.models.application.ChangeApplicationPropertyCommand;
import org.jaldavex.fluency.editor.models.application.CopyCommand;
import org.jaldavex.fluency.editor.models.application.CutCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.application.PasteCommand;
import org.jaldavex.fluency.editor.models.application.SelectCommand;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.NewAppCommand;
import org.jaldavex.fluency.editor.models.editor.RemoveInternalFrameCommand;
import org.jaldavex.fluency.editor.plugins.debugengine.DebugEnginePlugin;
import org.jaldavex.fluency.editor.plugins.defaultplugin.DefaultPlugin;
import org.jaldavex.fluency.editor.plugins.engine.EnginePlugin;
import org.jaldavex.fluency.editor.plugins.gesture.GesturePlugin;
import org.jaldavex.fluency.editor.plugins.gesture.GestureRecognition;
import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.plugins.listboxlinkage.ListboxLinkagePlugin;
import org.jaldavex.fluency.editor.plugins.molecule.MoleculePlugin;
import org.jaldavex.fluency.editor.plugins.paths.PathItem;
import org.jaldavex.fluency.editor.plugins.paths.PathsPlugin;
import org.jaldavex.fluency.editor.plugins.propertyeditor.PropertyEditorPlugin;
import org.jaldavex.fluency.editor.plugins.types.NullPluginCore;
import org.jaldavex.fluency.editor.plugins.types.NullPluginTool;
import org.jaldavex.fluency.editor.plugins.types.Plugin;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.editor.preferences.DefaultPreferenceList;
import org.jaldavex.fluency.editor.preferences.NullEditorPreference;
import org.jaldavex.fluency.editor.preferences.PreferenceList;
import org.jaldavex.fluency.shared.nullobjects.NullFile;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.util.JarCreator;
import org.jaldavex.fluency.shared.widget.property.TextProperty;

/**
 * <p>
 * FluencyEditorFrame is the main window class for the fluency editor.
 * Accesses to the editor window are made through the static
 * <code>FluencyEditorFrame.FLUENCY_WINDOW</code> field.
 * </p>
 * <p>
 * FluencyEditorFrame manages the Fluency Editor GUI: the frame window, its
 * menus, the desktop pane and the plugins.
 * </p>
 * 
 */
public class FluencyEditorFrame extends JFrame implements Observer {

	/**
	 * Event queue pushed onto the system queue so that every AWT event is first handed to the
	 * glass pane's registerEvent and then dispatched as usual; the glass pane therefore sees input
	 * for all components, not only those under it.
	 */
	private class FluencyEventQueue extends EventQueue {
    	/**
    	 * The glass pane that is told about each event; it is set once in the constructor.
    	 */
    	private GlobalGlassPane pane;
    	
    	private FluencyEventQueue(GlobalGlassPane pane) {
    		super();
    		this.pane = pane;
    	}

    	/**
    	 * Registration happens before super.dispatchEvent, so the glass pane has recorded an event
    	 * before any listener reacts to it.
    	 */
    	protected void dispatchEvent(AWTEvent event) {
    		pane.registerEvent(event);
    		super.dispatchEvent(event);
    	}
    }

    // Menu Constants
	public final static String FILE_MENU = "File";

	/**
	 * Each menu title constant is also the key of its JMenu in the menus dictionary and the text
	 * shown on the menu bar.
	 */
	public final static String EDIT_MENU = "Edit";

	public final static String PLUGINS_MENU = "Plugins";

	public final static String WINDOWS_MENU = "Windows";

	public final static String VIEW_MENU = "View";

	public final static String HELP_MENU = "Help";

	/**
	 * THE fluency editor window, all accesses to the fluency editor must be
	 * made through this field. This member is declared as public soley so that
	 * all of the other classes in the GUI may access it for menu placement and
	 * a few other things, but access must be through this variable only.
	 */
	public final static FluencyEditorFrame FLUENCY_WINDOW = new FluencyEditorFrame();

	private final static long serialVersionUID = 2633714239231289645L;

	/**
	 * Set in checkDirectories while FLUENCY_WINDOW is being constructed; because this field and
	 * SCREENSHOT_DIR have no initializers, the values assigned then are kept by the rest of static
	 * initialization.
	 */
	private static String FLUENCY_DIR;

	private static String SCREENSHOT_DIR;

	/**
	 * Main menu bar for the Fluency editor frame.
	 */
	private JMenuBar editorMenuBar = new JMenuBar();

	/**
	 * Menus keyed by their title constants; the same dictionary is handed to EditorModel.EDITOR,
	 * so items added through the model show up on this frame's menu bar.
	 */
	private Dictionary<String, JMenu> menus = new Hashtable<String, JMenu>(7);

	/**
	 * Checkbox for the tool options window; handleOptionsChange keeps its state in step with the
	 * OPTIONS_ON preference.
	 */
	private JCheckBoxMenuItem optionsWindowMenuItem;

	/**
	 * Desktop pane for all of the Internal Frames.
	 */
	private JDesktopPane editorDesktopPane = new JDesktopPane();

	/**
	 * Bottom tool bar, made visible once an application is opened.
	 */
	private JToolBar bottomBar = new JToolBar();

	/**
	 * global glass pane for this frame
	 */
	private GlobalGlassPane globalGlassPane = null;

	/**
	 * contains the rotating messages displayed on start up
	 */
	private MessageOfTheDay tipO;

	/**
	 * The tool options internal frame; null until OPTIONS_ON first becomes true, and update only
	 * swaps its content while it is non-null.
	 */
	private EditorInternalFrame optionsWindow = null;

	/**
	 * Holds the toolkit loggers whose levels initializeLogger turns off.
	 */
	private Logger[] toolkitLoggers;

	/**
	 * The logger for the editor frame
	 */
	private Logger logger = Logger
			.getLogger("org.jaldavex.fluency.EditorModel.EDITOR.GUI.FluencyEditorFrame");

	/**
	 * The "find widget" window.
	 */
	private WidgetFinder finder = null;

	/**
	 * The preference file for Fluency.
	 */
	private File preferenceFile;

	/**
	 * Plugin instances keyed by their class; initPlugins, the menu handlers and toXML look plugins
	 * up here.
	 */
	private Dictionary<Class, PluginCore> plugins = new Hashtable<Class, PluginCore>(7);

	/**
	 * The same instances keyed by their PluginID, read by getPluginFor.
	 */
	private Dictionary<PluginID, PluginCore> pluginsByID = new Hashtable<PluginID, PluginCore>(7);

	/**
	 * Preferences for the editor.
	 */
	private PreferenceList preferences;

	// generated background image for the desktop pane
	private JLabel background;

	/**
	 * The order of the steps below matters: checkDirectories must set FLUENCY_DIR before
	 * loadPreferences reads it, preferences must be loaded before initializeFrame reads
	 * WINDOW_SIZE and WINDOW_LOC, and the menus must exist before initPlugins adds View menu
	 * items.
	 */
	public FluencyEditorFrame() {
		super();

		// Done first so that every component created afterwards uses the system look and feel.
		setLookAndFeel();

		// create logger
		initializeLogger();

		// create and verify directories
		checkDirectories();

		// load application preferences
		loadPreferences();

		// initialize the basic frame
		initializeFrame();

		// initialize the menus
		initializeMenus();

		// initialize the desktop pane
		initializeDesktopPane();

		// initialize the glass Pane
		initializeGlassPane();

		// Built here but only shown by start when the TIP_ON preference is true.
		createTipOTheDay();

		// Needs the desktop pane, which loadPreferences has already registered with
		// EditorModel.EDITOR.
		initializeWidgetFinder();

		// use the custom event queue
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(
				new FluencyEventQueue(EditorModel.EDITOR.getGlassPane()));

		// create plugins
		initPlugins();
	}

	/**
	 * Shows the frame; construction alone leaves it hidden, so the caller must invoke this after
	 * FLUENCY_WINDOW exists.
	 */
	public void start() {
		setVisible(true);

		// pop up the tip O the day if enabled
		Object pref = EditorModel.EDITOR.getPreference("TIP_ON");
		// A missing or non-Boolean TIP_ON value is treated as off.
		if (pref instanceof Boolean && ((Boolean) pref).booleanValue()) {
			popupTipOTheDay();
		}
	}

	/**
	 * Registers the plugins, then publishes the default plugin's tool and the default plugin
	 * itself as editor preferences. The DEFAULT_TOOL value replaces the NullPluginTool placeholder
	 * stored by loadPreferences.
	 */
	private void initPlugins() {
		addPlugin(DefaultPlugin.class, new DefaultPlugin());
		addPlugin(GestureRecognition.class, new GestureRecognition());
		addPlugin(ListboxLinkagePlugin.class, new ListboxLinkagePlugin());
		addPlugin(PathsPlugin.class, new PathsPlugin());
		addPlugin(PropertyEditorPlugin.class, new PropertyEditorPlugin());
		addPlugin(MoleculePlugin.class, new MoleculePlugin());

		// Executed after DefaultPlugin has been added so that its DEFAULT_TOOL preference can be
		// read.
		new ChangePreferenceCommand(EditorModel.class, "DEFAULT_TOOL",
				EditorModel.EDITOR.getPreference(DefaultPlugin.class, "DEFAULT_TOOL")).execute();

		// Reads the instance that was just registered under DefaultPlugin.class.
		new ChangePreferenceCommand(EditorModel.class, "DEFAULT_PLUGIN", plugins
				.get(DefaultPlugin.class)).execute();
	}

	/**
	 * Stores the instance under its class and under its PluginID; a second plugin with the same
	 * class or ID replaces the earlier entry. A plugin with a view also gets a View menu checkbox
	 * bearing its name.
	 */
	private void addPlugin(Class pluginClass, PluginCore pluginInstance) {
		plugins.put(pluginClass, pluginInstance);
		pluginsByID.put(pluginInstance.getPluginID(), pluginInstance);
		if (pluginInstance.hasView()) {
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();
			menuItem.setText(pluginInstance.getName());
			menuItem.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent event) {
					// Selecting the checkbox attaches the listbox linkage plugin's view to the
					// focused application, and deselecting removes it.
					if (event.getStateChange() == ItemEvent.SELECTED) {
						((ListboxLinkagePlugin) plugins.get(ListboxLinkagePlugin.class)).attachView(EditorModel.EDITOR
								.getFocusedApp());
					} else {
						((ListboxLinkagePlugin) plugins.get(ListboxLinkagePlugin.class)).removeView(EditorModel.EDITOR
								.getFocusedApp());
					}

				}

			});
			// Relies on initializeMenus having already put the View menu into the dictionary.
			menus.get(VIEW_MENU).add(menuItem);
		}
	}

	/**
	 * Looks up a plugin by ID; an unknown ID yields the null plugin core, so callers never receive
	 * null.
	 */
	protected PluginCore getPluginFor(PluginID id) {
		PluginCore plug = pluginsByID.get(id);
		if (plug == null) {
			return NullPluginCore.NULL_PLUGIN_CORE;
		}

		return plug;
	}

	/**
	 * Creates the widget finder over the desktop pane and adds it as an internal frame with no
	 * owning plugin through the same command used for other internal frames.
	 */
	private void initializeWidgetFinder() {
		finder = new WidgetFinder(editorDesktopPane);
		new AddInternalFrameCommand(NullPluginID.NULL_PLUGIN_ID, finder).execute();
		finder.setVisible(true);
	}

	/**
	 * Sends every level of log output from the root logger to the console, then silences the AWT,
	 * Swing and sun.awt loggers so their messages do not flood the console.
	 */
	private void initializeLogger() {
		Handler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel(Level.ALL);
		Logger.getLogger("").addHandler(consoleHandler);
		Logger.getLogger("").setLevel(Level.ALL);
		// The log manager holds loggers weakly; these are kept so their levels are not lost.
		toolkitLoggers = new Logger[] {Logger.getLogger("java.awt"), Logger.getLogger("javax.swing"), Logger.getLogger("sun.awt")};
		Logger.getLogger("java.awt").setLevel(Level.OFF);
		Logger.getLogger("javax.swing").setLevel(Level.OFF);
		Logger.getLogger("sun.awt").setLevel(Level.OFF);

		// Appears on the console because the root logger and its new handler were both set to
		// Level.ALL above.
		logger.config("Logger initialized.");
	}

	/**
	 * Assumes createTipOTheDay has already run; before that tipO is null.
	 */
	public void popupTipOTheDay() {
		tipO.setVisible(true);
	}

	/*
	 * check to see if the Fluency directory and its Screenshots and Widgets
	 * subdirectories exist and create them if they do not
	 */
	private void checkDirectories() {
		// The base directory is "Fluency" in the user's home, and the Screenshots and Widgets
		// directories are created beneath it.
		FLUENCY_DIR = System.getProperty("user.home") + System.getProperty("file.separator") + "Fluency";
		SCREENSHOT_DIR = FLUENCY_DIR + System.getProperty("file.separator") + "Screenshots";

		File fluencyDir = new File(FLUENCY_DIR);

		if ((fluencyDir != null) && (!(fluencyDir.exists()))) {
			// mkdir creates only the last path element, so the Fluency directory has to exist
			// before its subdirectories can be made; a failed mkdir is passed over silently.
			if (fluencyDir.mkdir()) {
				System.out.println("Succesfully made the Fluency directory.");
			}
		}

		File snapshotDir = new File(SCREENSHOT_DIR);

		if ((snapshotDir != null) && (!(snapshotDir.exists()))) {
			if (snapshotDir.mkdir()) {
				System.out.println("Succesfully made the Screenshot directory.");
			}
		}

		File widgetDir = new File(FLUENCY_DIR + System.getProperty("file.separator") + "Widgets");

		if ((widgetDir != null) && (!(widgetDir.exists()))) {
			if (widgetDir.mkdir()) {
				System.out.println("Succesfully made the Widget directory.");
			}
		}
	}

	/**
	 * Builds the preferences in three stages: the built-in defaults, then the contents of
	 * prefs.xml (which replace them wholesale), then any default key that the file lacks. If the
	 * Fluency directory is missing, only the defaults are used and preferenceFile stays null, so
	 * savePreferences later writes nothing.
	 */
	private void loadPreferences() {
		// need a default pref set in case the file doesn't exist
		preferences = new PreferenceList();
		preferences.addAll(DefaultPreferenceList.DEFAULT_PREFERENCES);
		// placeholder tool until the default plugin supplies its own
		PluginTool defaultTool = NullPluginTool.NULL_PLUGIN_TOOL;
		// Placeholder until initPlugins stores the default plugin's tool under DEFAULT_TOOL.
		preferences.set("DEFAULT_TOOL", defaultTool);

		File fluencyDir = new File(FLUENCY_DIR);
		if ((fluencyDir != null) && fluencyDir.exists() && (fluencyDir.isDirectory())) {
			preferenceFile = new File(FLUENCY_DIR + System.getProperty("file.separator") + "prefs.xml");
			System.out.println("Opening file " + preferenceFile.getAbsolutePath());
			// When the file is missing, it is first written with the defaults, so the read below
			// always has a file to parse; a write failure ends the program with status -1.
			if ((preferenceFile != null) && !preferenceFile.exists()) {
				try {
					preferenceFile.createNewFile();
					Writer out = new FileWriter(preferenceFile);
					out.write(preferences.toXML());
					out.flush();
					out.close();
				} catch (IOException ioe) {
					System.exit(-1);
				}
			}
			try {
				if ((preferenceFile != null) && preferenceFile.exists()) {
					BufferedReader in = new BufferedReader(new FileReader(preferenceFile));
					StringBuffer xml = new StringBuffer();

					// Reads one character at a time while the reader reports ready, collecting the
					// whole file into one string before parsing.
					while (in.ready()) {
						xml.append((char) in.read());
					}

					// A fresh list is built, so only values present in the file remain after
					// parsing; the loop below restores missing defaults.
					preferences = new PreferenceList();
					preferences.fromXML(xml.toString());

					in.close();
				}
			} catch (FileNotFoundException fnfe) {
				System.exit(-1);
			} catch (IOException ioe) {
				System.exit(-1);
			}
		}

		PreferenceList defs = DefaultPreferenceList.DEFAULT_PREFERENCES;
		for (Enumeration keys = defs.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			// get yields the null editor preference for an unknown key; e.g. if the file predates
			// a new default key, that default is added here while keys already in the file keep
			// their stored values.
			if (preferences.get(key).equals(NullEditorPreference.NULL_EDITOR_PREFERENCE)) {
				preferences.add(defs.get(key));
			}
		}

		// initialize the editor
		EditorModel.EDITOR.setPreferences(preferences);
		// The desktop pane is registered here, before initializeWidgetFinder and the
		// internal-frame commands need it.
		EditorModel.EDITOR.setDesktop(editorDesktopPane);
		// From now on EditorModel notifications reach update.
		EditorModel.EDITOR.addObserver(this);
	}

	private void createTipOTheDay() {
		tipO = new MessageOfTheDay("FluencyQuotes.txt");
	}

	/**
	 * Creates the frame window
	 */
	private void initializeFrame() {
		// Without saved preferences the frame is half the screen wide and four fifths as tall; on
		// a 1920x1080 screen that is 960x864, placed at x = (1920-960)/5 = 192 and y =
		// (1080-864)/10 = 21.
		Dimension screenSize = getToolkit().getScreenSize();
		Dimension frameSize = new Dimension(screenSize.width / 2, (screenSize.height * 4) / 5);
		// Saved WINDOW_SIZE and WINDOW_LOC preferences override the computed size and position.
		if (EditorModel.EDITOR.isSet(EditorModel.class, "WINDOW_SIZE")) {
			frameSize = (Dimension) EditorModel.EDITOR.getPreference("WINDOW_SIZE");
		}

		int x = (screenSize.width - frameSize.width) / 5;
		int y = (screenSize.height - frameSize.height) / 10;
		if (EditorModel.EDITOR.isSet(EditorModel.class, "WINDOW_LOC")) {
			Point windowLoc = (Point) EditorModel.EDITOR.getPreference("WINDOW_LOC");
			x = windowLoc.x;
			y = windowLoc.y;
		}

		setLocation(x, y);
		setSize(frameSize);
		ImageIcon defaultIcon = ImageUtil.getIcon("images/misc/", "defaultIcon.png");
		setIconImage(defaultIcon.getImage());
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(new AKDockLayout());

		setTitle("Fluency...All your Widget are belong to us.");

		// Preferences are written only when the window is closing; the EXIT_ON_CLOSE operation
		// then ends the program.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent we) {
				savePreferences();
			}
		});
		// Every move or resize is recorded as a preference through a command, so the next start
		// reopens the window with the same geometry.
		addComponentListener(new ComponentAdapter() {

			public void componentMoved(ComponentEvent evt) {
				Point newLoc = getLocation();
				new ChangePreferenceCommand(EditorModel.class, "WINDOW_LOC", newLoc).execute();
			}

			public void componentResized(ComponentEvent evt) {
				new ChangePreferenceCommand(EditorModel.class, "WINDOW_SIZE", getSize()).execute();
			}
		});

		generateBackground();
	}

	/**
	 * Draws a screen-sized white image with grey lines joining randomly placed light circles and
	 * puts it on a label at the bottom of the desktop pane's stacking order.
	 */
	private void generateBackground() {
		Dimension scrSize = getToolkit().getScreenSize();
		BufferedImage bkgrndImage = new BufferedImage(scrSize.width, scrSize.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bkgrndImage.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, scrSize.width, scrSize.height);

		final int RADIUS = 20;
		// The circle count is a base grid count scaled by a random factor between 0.75 and 1.25;
		// on 1920x1080 with RADIUS 20 the base is (19200/2000) * (16200/2000) = 9 * 8 = 72 under
		// integer division, giving between 54 and 90 circles.
		int compCount = (int) ((Math.random() * .5 + .75)
				* ((10 * scrSize.width) / (100 * RADIUS)) * ((15 * scrSize.height) / (100 * RADIUS)));
		List<Point> centers = new ArrayList<Point>(compCount);
		for (int i = 0; i < compCount; ++i) {
			// Centres are spread from half a screen before to half a screen past each edge, so
			// some circles fall off the image and their lines enter from outside.
			centers.add(new Point((int) (Math.random() * (2 * scrSize.width + 1) - .5 * scrSize.width), (int) (Math
					.random()
					* (2 * scrSize.height + 1) - .5 * scrSize.height)));
		}

		g.setColor(new Color(229, 229, 229));
		double lineProb;
		// For each circle, the loop visits the others in turn and adds lineInc to lineProb each
		// time; a line is drawn when the random value lands in the newest lineInc-wide slice, each
		// check having a chance of lineInc.
		double lineInc = 1.0 / (double) (compCount - 1);
		for (int i = 0; i < compCount; ++i) {
			lineProb = 0;
			for (int j = 0; j < compCount; ++j) {
				if (i == j) {
					continue;
				} else {
					lineProb += lineInc;
				}
				double rand = Math.random();
				if (rand <= lineProb && rand > lineProb - lineInc) {
					Point a = centers.get(i);
					Point b = centers.get(j);
					g.drawLine(a.x, a.y, b.x, b.y);
					// After a line is drawn, lineProb falls 10 steps behind, so no further line
					// can be drawn from this circle until the inner loop has visited about ten
					// more circles.
					lineProb -= (10 * lineInc);
				}
			}
		}

		g.setColor(new Color(234, 234, 248));
		for (Point center : centers) {
			// Circles are filled after the lines, so they sit on top of the line ends.
			g.fillOval(center.x - RADIUS, center.y - RADIUS, 2 * RADIUS + 1, 2 * RADIUS + 1);
		}
		g.dispose();

		background = new JLabel(new ImageIcon(bkgrndImage));
		Point winLoc = (Point) EditorModel.EDITOR.getPreference("WINDOW_LOC");
		// The label is shifted by minus the window location, so the image lines up with the screen
		// at the window position read here.
		background.setBounds(-1 * winLoc.x, -1 * winLoc.y, scrSize.width, scrSize.height);
		editorDesktopPane.add(background);
		editorDesktopPane.setComponentZOrder(background, getComponentCount() - 1);
	}

	/**
	 * Overwrites prefs.xml with the current preferences; createNewFile does nothing when the file
	 * already exists, and FileWriter truncates it before writing. An I/O failure ends the program
	 * with status -1.
	 */
	private void savePreferences() {
		if (preferenceFile != null) {
			try {
				preferenceFile.createNewFile();
				Writer out = new FileWriter(preferenceFile);
				out.write(preferences.toXML());
				out.flush();
				out.close();
			} catch (IOException ioe) {
				System.exit(-1);
			}
		}
	}

	/**
	 * Places the desktop pane in the centre region of the dock layout that initializeFrame set on
	 * the content pane.
	 */
	private void initializeDesktopPane() {
		editorDesktopPane.setSize(600, 600);
		editorDesktopPane.setBackground(Color.WHITE);
		getContentPane().add(editorDesktopPane, "Center");
	}

	/**
	 * Installs the editor's shared glass pane on this frame and makes it visible so it lies over
	 * the whole window.
	 */
	private void initializeGlassPane() {
		globalGlassPane = EditorModel.EDITOR.getGlassPane();
		setGlassPane(globalGlassPane);
		globalGlassPane.setVisible(true);
	}

	/**
	 * Creates the six menus under their title constants, fills each one, and then shares the
	 * dictionary with EditorModel. The menu bar follows the order of the initialize calls: File,
	 * Edit, View, Plugins, Windows, Help.
	 */
	private void initializeMenus() {
		menus.put(FILE_MENU, new JMenu());
		menus.put(EDIT_MENU, new JMenu());
		menus.put(PLUGINS_MENU, new JMenu());
		menus.put(VIEW_MENU, new JMenu());
		menus.put(WINDOWS_MENU, new JMenu());
		menus.put(HELP_MENU, new JMenu());

		initializeFileMenu();
		initializeEditMenu();
		initializeViewMenu();
		initializePluginMenu();
		initializeWindowMenu();
		initializeHelpMenu();

		setJMenuBar(editorMenuBar);

		// set the menus
		EditorModel.EDITOR.setMenus(menus);
	}

	private void initializeFileMenu() {

		/*
		 * set the menu title and mnemonic
		 */
		JMenu fileMenu = menus.get(FILE_MENU);
		fileMenu.setText(FILE_MENU);
		fileMenu.setMnemonic(KeyEvent.VK_F);

		// New, Save, Open and Export use Ctrl accelerators; Save As uses only a mnemonic.
		JMenuItem menuItem = new JMenuItem("New");
		menuItem.setMnemonic(KeyEvent.VK_N);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				createNewApplication();
			}
		});
		fileMenu.add(menuItem);

		menuItem = new JMenuItem("Save");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			// An application with an empty save path, or whose saved file no longer exists, gets a
			// chooser. Otherwise it is saved to its stored path.
			public void actionPerformed(ActionEvent actionEvent) {
				FluencyModel fluMod = EditorModel.EDITOR.getFocusedApp();
				String path = fluMod.getApplicationSavePath();

				// For example, an application never saved has an empty path and goes straight to
				// the chooser, and cancelling the chooser saves nothing.
				if (path.equals("") || !new File(path).exists()) {
					JFileChooser fileChooser = new JFileChooser();
					int returnVal = fileChooser.showSaveDialog(new JFrame());

					if (returnVal == JFileChooser.APPROVE_OPTION) {
						saveCurrentFluencyApplication(fileChooser.getSelectedFile());
					}
				} else {
					// Save As always asks for a file, even when the application already has a save
					// path.
					File file = new File(fluMod.getApplicationSavePath());

					if (file.exists()) {
						saveCurrentFluencyApplication(file);
					}
				}
			}
		});
		fileMenu.add(menuItem);

		menuItem = new JMenuItem("Save As");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				JFileChooser fileChooser = new JFileChooser();
				int returnVal = fileChooser.showSaveDialog(new JFrame());

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					saveCurrentFluencyApplication(fileChooser.getSelectedFile());
				}
			}
		});
		fileMenu.add(menuItem);

		menuItem = new JMenuItem("Open");
		menuItem.setMnemonic(KeyEvent.VK_O);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				JFileChooser fileChooser = new JFileChooser();
				int returnVal = fileChooser.showOpenDialog(new JFrame());

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// The absolute path is passed on, and openFluencyApplication later stores it
					// as the application's save path.
					openFluencyApplication(fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		fileMenu.add(menuItem);

		menuItem = new JMenuItem("Export");
		menuItem.setMnemonic(KeyEvent.VK_E);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				exportCurrentFluencyApplicationToJar();
			}
		});
		fileMenu.add(menuItem);

		fileMenu.addSeparator();
		JMenuItem snapshotItem = new JMenuItem("Take Snapshot");
		snapshotItem.setMnemonic(KeyEvent.VK_T);
		snapshotItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				takeSnapshot();
			}
		});
		fileMenu.add(snapshotItem);

		fileMenu.addSeparator();
		JMenuItem applicationPropertiesItem = new JMenuItem("Application Properties");
		applicationPropertiesItem.setMnemonic(KeyEvent.VK_L);
		applicationPropertiesItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				applicationProperties();
			}
		});
		fileMenu.add(applicationPropertiesItem);

		fileMenu.addSeparator();
		menuItem = new JMenuItem("Exit");
		menuItem.setMnemonic(KeyEvent.VK_W);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				// Unlike closing the window, Exit saves preferences explicitly because System.exit
				// skips the windowClosing handler.
				savePreferences();
				System.exit(0);
			}
		});
		fileMenu.add(menuItem);

		editorMenuBar.add(fileMenu);
	}

	/**
	 * Every Edit item acts on whatever application EditorModel.EDITOR reports as focused at the
	 * time it is chosen.
	 */
	private void initializeEditMenu() {

		/*
		 * set the menu title and mnemonic
		 */
		JMenu editMenu = menus.get(EDIT_MENU);
		editMenu.setText(EDIT_MENU);
		editMenu.setMnemonic(KeyEvent.VK_E);

		JMenuItem menuItem = new JMenuItem();
		menuItem.setText("Undo");
		menuItem.setMnemonic(KeyEvent.VK_U);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				EditorModel.EDITOR.getFocusedApp().getUndoRedoHandler().undo();
			}
		});
		editMenu.add(menuItem);

		menuItem = new JMenuItem();
		menuItem.setText("Redo");
		menuItem.setMnemonic(KeyEvent.VK_Y);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				EditorModel.EDITOR.getFocusedApp().getUndoRedoHandler().redo();
			}
		});
		editMenu.add(menuItem);

		editMenu.addSeparator();

		menuItem = new JMenuItem();
		menuItem.setText("Cut");
		menuItem.setMnemonic(KeyEvent.VK_X);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				// Cut and copy act on the widgets selected when the item is chosen; paste needs
				// only the target application.
				new CutCommand(EditorModel.EDITOR.getFocusedApp(), EditorModel.EDITOR.getFocusedApp()
						.getSelectedWidgets()).execute();
			}
		});
		editMenu.add(menuItem);

		menuItem = new JMenuItem();
		menuItem.setText("Copy");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				new CopyCommand(EditorModel.EDITOR.getFocusedApp(), EditorModel.EDITOR.getFocusedApp()
						.getSelectedWidgets()).execute();
			}
		});
		editMenu.add(menuItem);

		menuItem = new JMenuItem();
		menuItem.setText("Paste");
		menuItem.setMnemonic(KeyEvent.VK_V);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				new PasteCommand(EditorModel.EDITOR.getFocusedApp()).execute();
			}
		});
		editMenu.add(menuItem);

		editMenu.addSeparator();

		menuItem = new JMenuItem();
		menuItem.setText("Select All");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				FluencyModel fluMod = EditorModel.EDITOR.getFocusedApp();
				// Selects every widget and every connection of the focused application; the final
				// true is passed to SelectCommand as given.
				new SelectCommand(fluMod, fluMod.getAllWidgets(), fluMod.getAllConnections(), true).execute();
			}
		});
		editMenu.add(menuItem);

		editorMenuBar.add(editMenu);
	}

	private void initializeViewMenu() {

		/*
		 * set the menu title and mnemonic
		 */
		JMenu viewMenu = menus.get(VIEW_MENU);
		viewMenu.setText(VIEW_MENU);
		viewMenu.setMnemonic(KeyEvent.VK_V);

		editorMenuBar.add(viewMenu);
	}

	/**
	 * Engine and Debug Engine run the focused application in a separate window, using XML from
	 * appToXML together with its size and title; Gesture opens a gesture plugin on the editor
	 * model.
	 */
	private void initializePluginMenu() {

		/*
		 * set the menu title and mnemonic
		 */
		JMenu pluginMenu = menus.get(PLUGINS_MENU);
		pluginMenu.setText(PLUGINS_MENU);
		pluginMenu.setMnemonic(KeyEvent.VK_P);

		JMenuItem menuItem = new JMenuItem();
		menuItem.setText("Engine");
		menuItem.setMnemonic(KeyEvent.VK_E);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				FluencyModel fluMod = EditorModel.EDITOR.getFocusedApp();
				// appToXML leaves out plugin sections, so the engine receives only the properties
				// element and the model's own XML.
				EnginePlugin engine = new EnginePlugin(appToXML(fluMod), (Dimension) fluMod
						.getApplicationProperty(FluencyModel.SIZE), (String) fluMod
						.getApplicationProperty(FluencyModel.TITLE));
				displayPlugin(engine.getName(), engine, engine.getSize());
			}
		});
		pluginMenu.add(menuItem);

		menuItem = new JMenuItem();
		menuItem.setText("Debug Engine");
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				FluencyModel fluMod = EditorModel.EDITOR.getFocusedApp();
				DebugEnginePlugin debugEngine = new DebugEnginePlugin(appToXML(fluMod), (Dimension) fluMod
						.getApplicationProperty(FluencyModel.SIZE), (String) fluMod
						.getApplicationProperty(FluencyModel.TITLE));
				displayPlugin(debugEngine.getName(), debugEngine, debugEngine.getSize());
			}
		});
		pluginMenu.add(menuItem);

		menuItem = new JMenuItem();
		menuItem.setText("Gesture");
		menuItem.setMnemonic(KeyEvent.VK_G);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				GesturePlugin gesture = new GesturePlugin(EditorModel.EDITOR);
				displayPlugin(gesture.getName(), gesture, gesture.getSize());
			}
		});
		pluginMenu.add(menuItem);

		editorMenuBar.add(pluginMenu);
	}

	private void initializeWindowMenu() {

		/*
		 * set the menu title
		 */
		JMenu winMenu = menus.get(WINDOWS_MENU);
		winMenu.setText(WINDOWS_MENU);
		winMenu.setMnemonic(KeyEvent.VK_W);

		optionsWindowMenuItem = new JCheckBoxMenuItem();
		optionsWindowMenuItem.setText("Tool Options");
		// Toggling the checkbox only changes the OPTIONS_ON preference; the window itself is
		// opened or removed by handleOptionsChange when the model notifies update.
		optionsWindowMenuItem.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					new ChangePreferenceCommand(EditorModel.class, "OPTIONS_ON", new Boolean(true))
							.execute();
				} else {
					new ChangePreferenceCommand(EditorModel.class, "OPTIONS_ON",
							new Boolean(false)).execute();
				}
			}
		});
		// Sets the initial state from the loaded preference; this fires the item listener, which
		// issues an OPTIONS_ON command with the same value.
		optionsWindowMenuItem.setSelected(((Boolean) EditorModel.EDITOR.getPreference("OPTIONS_ON"))
				.booleanValue());
		winMenu.add(optionsWindowMenuItem);

		editorMenuBar.add(winMenu);
	}

	private void initializeHelpMenu() {

		/*
		 * set the title and mnemonic
		 */
		JMenu helpMenu = menus.get(HELP_MENU);
		helpMenu.setText(HELP_MENU);
		helpMenu.setMnemonic(KeyEvent.VK_H);

		editorMenuBar.add(helpMenu);
	}

	/**
	 * Requests a new application model, attaches the default plugin's view to
	 * it and registers it with the editor.
	 */
	private void createNewApplication() {
		// The default plugin's view is attached before NewAppCommand registers the model with the
		// editor.
		FluencyModel newModel = FluencyModel.requestModel();
		((DefaultPlugin) plugins.get(DefaultPlugin.class)).attachView(newModel);
		new NewAppCommand(newModel).execute();
	}

	/**
	 * Returns the currently focused Internal Frame.
	 * 
	 * @return the currently focused <code>EditorInternalFrame</code>
	 */
	private EditorInternalFrame getFocusedView() {
		// Returns the null internal frame when nothing is selected or the selected frame is not an
		// EditorInternalFrame, so callers can use the result without a null check.
		JInternalFrame frame = editorDesktopPane.getSelectedFrame();
		if (frame instanceof EditorInternalFrame) {
			return (EditorInternalFrame) frame;
		} else {
			return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
		}
	}

	/**
	 * Paints the focused internal frame into an image and writes it as a JPEG in the Screenshots
	 * directory. Nothing happens if that directory is missing or the frame's model does not allow
	 * a snapshot.
	 */
	private void takeSnapshot() {
		File scrshotDir = new File(SCREENSHOT_DIR);

		if ((scrshotDir != null) && scrshotDir.exists() && (scrshotDir.isDirectory())) {
			EditorInternalFrame focused = getFocusedView();

			if (focused.getFluencyModel().canTakeSnapshot()) {
				Dimension componentSize = focused.getSize();

				BufferedImage image = new BufferedImage(componentSize.width, componentSize.height,
						BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = image.createGraphics();
				focused.paintAll(graphics);
				graphics.dispose();

				try {
					int screenShotNumber = 0;
					File file = NullFile.NULL_FILE;
					String name = "";
					// Picks the first unused number from 1 upward; e.g. if "Title_ScreenShot1.jpg"
					// and "Title_ScreenShot2.jpg" exist, the image is written to
					// "Title_ScreenShot3.jpg".
					do {
						++screenShotNumber;
						name = SCREENSHOT_DIR + System.getProperty("file.separator") + focused.getTitle()
								+ "_ScreenShot" + screenShotNumber + ".jpg";
						file = new File(name);
					} while (file.exists());
					ImageIO.write(image, "jpg", file);
				} catch (IOException e) {
					System.out.println("oops");
				}
			}
		}
	}

	/**
	 * Uses the system look and feel; failures are ignored.
	 */
	private void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the application XML given to the engine plugins: an XML header, a Properties element
	 * with id, version "0.1.5", size, escaped title and author, then the model's own XML. The size
	 * is written as width, a dot, then height; e.g. 400x300 becomes "400.300".
	 */
	private String appToXML(FluencyModel fluMod) {
		StringBuffer output = new StringBuffer();
		StringBuffer xmlString = new StringBuffer();
		xmlString.append("<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n\t<Properties id='");
		xmlString.append("Basic Fluency Editor");
		xmlString.append("' version='");
		xmlString.append(0);
		xmlString.append(".");
		xmlString.append(1);
		xmlString.append(".");
		xmlString.append(5);
		xmlString.append("' size='");
		xmlString.append(((Dimension) fluMod.getApplicationProperty(FluencyModel.SIZE)).width);
		xmlString.append(".");
		xmlString.append(((Dimension) fluMod.getApplicationProperty(FluencyModel.SIZE)).height);
		xmlString.append("' title='");
		xmlString.append(PathItem.escapeAttribute((String) fluMod.getApplicationProperty(FluencyModel.TITLE)));
		xmlString.append("' author='");
		xmlString.append(PathItem.escapeAttribute((String) fluMod.getApplicationProperty(FluencyModel.AUTHOR)));
		xmlString.append("'/>\n");
		output.append(xmlString.toString());
		output.append(fluMod.toXML());
		output.append("</FluencyApplication>");

		return output.toString();
	}

	/**
	 * Saves the focused fluency application as a fluency xml file.
	 * 
	 * @param file
	 *            the <code>File</code> to write the application to.
	 */
	private void saveCurrentFluencyApplication(File file) {
		// The save path is recorded once the XML has been printed and before the writer is closed;
		// any exception is printed and leaves the file as far as it was written.
		try {
			PrintWriter printWriter = new PrintWriter(new FileWriter(file));
			printWriter.print(toXML());
			// set the applications's save path after it has been saved.
			EditorModel.EDITOR.getFocusedApp().setApplicationSavePath(file.getAbsolutePath());
			printWriter.close();
		} catch (Exception e) {
			System.out.println("Saving error:\n ");
			e.printStackTrace();
		}
	}

	/**
	 * Produces the same header and model XML as appToXML for the focused application, then adds
	 * one Plugin element for each application-specific plugin before closing the root element. The
	 * plugin elements follow the Hashtable's enumeration order, which Hashtable does not define.
	 */
	private String toXML() {
		StringBuffer output = new StringBuffer();
		FluencyModel fluMod = EditorModel.EDITOR.getFocusedApp();

		StringBuffer xmlString = new StringBuffer();
		xmlString.append("<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n\t<Properties id='");
		xmlString.append("Basic Fluency Editor");
		xmlString.append("' version='");
		xmlString.append(0);
		xmlString.append(".");
		xmlString.append(1);
		xmlString.append(".");
		xmlString.append(5);
		xmlString.append("' size='");
		xmlString.append(((Dimension) fluMod.getApplicationProperty(FluencyModel.SIZE)).width);
		xmlString.append(".");
		xmlString.append(((Dimension) fluMod.getApplicationProperty(FluencyModel.SIZE)).height);
		xmlString.append("' title='");
		xmlString.append(PathItem.escapeAttribute((String) fluMod.getApplicationProperty(FluencyModel.TITLE)));
		xmlString.append("' author='");
		xmlString.append(PathItem.escapeAttribute((String) fluMod.getApplicationProperty(FluencyModel.AUTHOR)));
		xmlString.append("'/>\n");
		output.append(xmlString.toString());
		output.append(fluMod.toXML());

		// now for application specific plugins
		for (Enumeration plugs = plugins.elements(); plugs.hasMoreElements();) {
			PluginCore plug = (PluginCore) plugs.nextElement();
			if (plug.applicationSpecific()) {
				// Takes the simple class name from Class.toString; e.g. "class
				// org.jaldavex.fluency.editor.plugins.paths.PathsPlugin" gives "PathsPlugin".
				int breakPt = plug.getClass().toString().lastIndexOf('.') + 1;
				output.append("\t<Plugin id='" + plug.getClass().toString().substring(breakPt) + "'>\n");
				// The plugin's XML goes through TextProperty.encode with the same 0, 1, 5 numbers
				// that make up the version string above.
				output.append("\t\t" + TextProperty.encode(plug.toXML(fluMod), 0, 1, 5) + "\n");
				output.append("\t</Plugin>\n");
			}
		}

		output.append("</FluencyApplication>");
		return output.toString();
	}

	/**
	 * Creates a model, attaches the default plugin's view, fills the model from the file, and only
	 * then registers it with NewAppCommand, so the application is added with its contents already
	 * loaded.
	 */
	private void openFluencyApplication(String filePath) {
		FluencyModel newModel = FluencyModel.requestModel();
		((DefaultPlugin) plugins.get(DefaultPlugin.class)).attachView(newModel);
		new FluencyModelLoader(newModel).load(filePath);
		new NewAppCommand(newModel).execute();

		newModel.setApplicationSavePath(filePath);

		bottomBar.setVisible(true);
	}

	/**
	 * Shows a plugin's view in its own unresizable JFrame with no layout manager and reports focus
	 * changes to EditorModel.EDITOR. DISPOSE_ON_CLOSE makes closing the window fire windowClosed,
	 * which calls kill on the plugin.
	 */
	private void displayPlugin(String name, final Plugin plugin, Dimension displaySize) {
		JFrame pluginWindow = new JFrame(name);
		pluginWindow.setLayout(null);
		pluginWindow.setResizable(false);
		pluginWindow.addWindowListener(new WindowAdapter() {

			public void windowClosed(WindowEvent we) {
				plugin.kill();
			}

			public void windowActivated(WindowEvent e) {
				super.windowActivated(e);
				EditorModel.EDITOR.setExternalFrameHasFocus(true);
			}

			public void windowDeactivated(WindowEvent e) {
				super.windowDeactivated(e);
				EditorModel.EDITOR.setExternalFrameHasFocus(false);
			}

			public void windowGainedFocus(WindowEvent e) {
				super.windowGainedFocus(e);
				EditorModel.EDITOR.setExternalFrameHasFocus(true);
			}

			public void windowLostFocus(WindowEvent e) {
				super.windowLostFocus(e);
				EditorModel.EDITOR.setExternalFrameHasFocus(false);
			}
		});

		JComponent pluginView = plugin.getView();

		Dimension screenSize = getToolkit().getScreenSize();

		// Uses the same placement rule as the main frame: one fifth of the free width and one
		// tenth of the free height.
		int x = (screenSize.width - displaySize.width) / 5;
		int y = (screenSize.height - displaySize.height) / 10;

		pluginWindow.setLocation(x, y);
		pluginWindow.setSize(displaySize);
		ImageIcon defaultIcon = ImageUtil.getIcon("images/misc/", "defaultIcon.jpg");
		pluginWindow.setIconImage(defaultIcon.getImage());
		pluginWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pluginWindow.setContentPane(pluginView);
		pluginWindow.setVisible(true);
	}

	/**
	 * Edits the focused application's title, size and author in one dialog.
	 */
	private void applicationProperties() {
		FluencyModel app = EditorModel.EDITOR.getFocusedApp();
		Dimension size = (Dimension) app.getApplicationProperty(FluencyModel.SIZE);
		JTextField title = new JTextField((String) app.getApplicationProperty(FluencyModel.TITLE));
		// Width and height spinners allow 1 to 4000 in steps of 10, starting from the current
		// size.
		JSpinner width = new JSpinner(new SpinnerNumberModel(size.width, 1, 4000, 10));
		JSpinner height = new JSpinner(new SpinnerNumberModel(size.height, 1, 4000, 10));
		JTextField author = new JTextField((String) app.getApplicationProperty(FluencyModel.AUTHOR));
		Object[] fields = { "Title", title, "Width", width, "Height", height, "Author", author };
		if (JOptionPane.showConfirmDialog(this, fields, "Application Properties", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			new ChangeApplicationPropertyCommand(app, FluencyModel.TITLE, title.getText()).execute();
			new ChangeApplicationPropertyCommand(app, FluencyModel.SIZE, new Dimension((Integer) width.getValue(),
					(Integer) height.getValue())).execute();
			new ChangeApplicationPropertyCommand(app, FluencyModel.AUTHOR, author.getText()).execute();
		}
	}

	/**
	 * Writes a jar to the chosen file: the contents of the location this class was loaded from,
	 * with FluencyEngine as the main class, plus the focused application's XML as
	 * applicationXML.flu. Cancelling the chooser returns before anything is created.
	 */
	private void exportCurrentFluencyApplicationToJar() {
		JFileChooser fileChooser = new JFileChooser();
		int returnVal = fileChooser.showSaveDialog(new JFrame());

		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}

		URL url = FluencyEditorFrame.class.getProtectionDomain().getCodeSource().getLocation();
		URI uri = null;
		try {
			uri = url.toURI();
		} catch (Exception e) {
			System.out.println(e);
		}

		JarCreator jarCreator = new JarCreator(uri.getPath(), fileChooser.getSelectedFile().getAbsolutePath(), "1.0",
				"org.jaldavex.fluency.engine.core.FluencyEngine", "");

		jarCreator.addDirectoryToJar(uri);
		// Uses toXML, so the exported application includes its plugin sections, unlike the XML
		// given to the engine windows.
		String applicationXML = toXML();
		jarCreator.addFileToJarFromString(applicationXML, "applicationXML.flu");
		jarCreator.close();
	}

	/**
	 * Reacts to three kinds of EditorModel notification: the string "OPTIONS_ON" opens or removes
	 * the options window, a PluginTool replaces the open options window's content with the active
	 * tool's panel, and a Cursor applies the editor's cursor to this frame.
	 */
	public void update(Observable observable, Object changed) {
		if (observable instanceof EditorModel) {
			if (changed instanceof String && ((String) changed).equals("OPTIONS_ON")) {
				handleOptionsChange();
			}
			if (changed instanceof PluginTool && optionsWindow != null) {
				optionsWindow.setContentPane(EditorModel.EDITOR.getActiveTool().getOptionsPanel());
			}
			if (changed instanceof Cursor) {
				setCursor(EditorModel.EDITOR.getCursor());
			}
		}
	}

	/**
	 * Shows or removes the tool options window to match OPTIONS_ON, and records its location as a
	 * preference whenever it moves.
	 */
	private void handleOptionsChange() {
		boolean options = ((Boolean) EditorModel.EDITOR.getPreference("OPTIONS_ON")).booleanValue();

		// The XOR is true only when the checkbox and the preference differ, so setSelected, whose
		// item listener issues another OPTIONS_ON command, runs only when the checkbox is out of
		// step.
		if (options ^ optionsWindowMenuItem.isSelected()) {
			optionsWindowMenuItem.setSelected(options);
		}

		if (options) {
			// Built with the DEFAULT_TOOL options panel and the saved OPTIONS_SIZE and
			// OPTIONS_LOC; the content is switched to the active tool's panel before the frame is
			// added.
			optionsWindow = new EditorInternalFrame(NullPluginID.NULL_PLUGIN_ID, NullFluencyModel.NULL_FLUENCY_MODEL,
					"Tool Options", (Dimension) EditorModel.EDITOR.getPreference("OPTIONS_SIZE"),
					(Point) EditorModel.EDITOR.getPreference("OPTIONS_LOC"),
					((PluginTool) EditorModel.EDITOR.getPreference("DEFAULT_TOOL"))
							.getOptionsPanel());
			optionsWindow.setResizable(false);
			optionsWindow.setMaximizable(false);
			optionsWindow.addInternalFrameListener(new InternalFrameAdapter() {

				// Closing the window sets OPTIONS_ON to false, which returns through update to
				// this method and runs the removal branch.
				public void internalFrameClosed(InternalFrameEvent e) {
					new ChangePreferenceCommand(EditorModel.class, "OPTIONS_ON", new Boolean(
							false)).execute();
				}
			});
			optionsWindow.addComponentListener(new ComponentAdapter() {

				public void componentMoved(ComponentEvent evt) {
					new ChangePreferenceCommand(EditorModel.class, "OPTIONS_LOC",
							optionsWindow.getLocation()).execute();
				}
			});
			optionsWindow.setContentPane(EditorModel.EDITOR.getActiveTool().getOptionsPanel());
			new AddInternalFrameCommand(NullPluginID.NULL_PLUGIN_ID, optionsWindow).execute();
		} else {
			// Removes the frame stored the last time OPTIONS_ON was true.
			new RemoveInternalFrameCommand(optionsWindow).execute();
		}
		// repaint frame to get it to redisplay the options
		repaint();
	}
}
