package org.jaldavex.fluency.editor.plugins.paths;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import org.jaldavex.fluency.editor.GUI.types.PopupEditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.events.MouseHoveredEvent;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.AddPreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.events.AppSelectedEvent;
import org.jaldavex.fluency.editor.models.editor.events.NewAppEvent;
import org.jaldavex.fluency.editor.models.helpers.ConnectionChange;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * A {@link PluginCore} extension that groups connections into paths.  The paths of each application
 * are shown in a {@link PathsWindow} and stored with the application as XML.
 */

public class PathsPlugin extends PluginCore {
	private static final int WINDOW_WIDTH = 230;
	protected static final Dimension BUTTONPANE_SIZE = new Dimension(WINDOW_WIDTH, 50);
	protected static final Dimension SCROLLPANE_SIZE = new Dimension(WINDOW_WIDTH, 207);
	protected static PopupEditorInternalFrame POPUP;
	
	public static final String WINDOW_LOCATION = "WINDOW_LOCATION";
		
	private PathsWindow view;
	private Dimension viewSize;
	private UsefulJPanel panel;
	private Point location;
		
	private Dictionary<FluencyModel, List<PathItem>> paths;
	private FluencyModel currentApp;
	private PathItem activePath;
	
	private PathLoader loader;
	
	/**
	 * Create the Paths Plugin, its popup frame and its window.
	 */

	public PathsPlugin() {
		super(false);
		
		// POPUP is static and shared by every PathItem; making a second plugin replaces it.
		POPUP = new PopupEditorInternalFrame(this.getPluginID());
		POPUP.setVisible(false);
		// A null layout is used because PathItem places the popup components with explicit bounds.
		POPUP.getContentPane().setLayout(null);
		
		UsefulJPanel glasspane = new UsefulJPanel();
		glasspane.setVisible(false);
		glasspane.setOpaque(false);
		POPUP.setGlassPane(glasspane);
		
		glasspane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The glass pane catches clicks, so focus is passed on by hand to the component
				// under the cursor.
				POPUP.getContentPane().getComponentAt(e.getPoint()).requestFocus();
			}
			
			// Leaving the popup closes it.
			public void mouseExited(MouseEvent e) {
				closePopup();
			}
		});
		
		// Starts on the null model so the first NewAppEvent can call deleteObserver without a null
		// check.
		currentApp = NullFluencyModel.NULL_FLUENCY_MODEL;
		EditorModel.EDITOR.addObserver(this);

		paths = new Hashtable<FluencyModel, List<PathItem>>(3);
		
		loader = new PathLoader();
		
		viewSize = new Dimension(WINDOW_WIDTH, BUTTONPANE_SIZE.height + SCROLLPANE_SIZE.height);
		
		if(EditorModel.EDITOR.isSet(PathsPlugin.class, WINDOW_LOCATION)) {
			location = (Point)EditorModel.EDITOR.getPreference(PathsPlugin.class, WINDOW_LOCATION);
		}
		else {
			Dimension size = (Dimension)EditorModel.EDITOR.getPreference("WINDOW_SIZE");
			// By default the window sits at the right edge, centred vertically; a 1000 by 800
			// editor gives (1000 - 230, (800 - 257) / 2) = (770, 271).
			location = new Point(size.width - viewSize.width, (size.height - viewSize.height) / 2);
			
			(new AddPreferenceCommand(new EditorPreference<Point>(PathsPlugin.class, WINDOW_LOCATION, location, Point.class))).execute();
		}
		
		panel = new UsefulJPanel();
		
		view = new PathsWindow(this, "Paths", viewSize, location, panel);
		view.setResizable(false);
		
		(new AddInternalFrameCommand(this.getPluginID(), view)).execute();
	}
	
	/**
	 * Load a Paths XML and change the current paths. PathLoader will handle the xml processing 
	 * and return an array of PathItem's that will then be displayed in the PathsWindow
	 */
	public void loadPath(FluencyModel app, String xml) {
		List<PathItem> newPaths = loader.load(app, xml, view);
		// Replaces any paths held for the application; the new items are not yet observed or
		// shown, the caller does that.
		paths.put(app, newPaths);
	}
	

	//add a new path
	public void addPath() {
		// The next path number is one past the current count, so the paths list for currentApp
		// must already exist.
		PathItem newPath = new PathItem(new ConnectionPath(currentApp), paths.get(currentApp).size() + 1, view);
		// The observer is added before setActive, so activation reaches update and switches
		// activePath to this path.
		newPath.addObserver(this);
		newPath.setActive(true);
		
		// The model records this path as current, which appears to be how later connections are
		// assigned to it.
		currentApp.setCurrentPath(newPath.getPathID());
		
		paths.get(currentApp).add(newPath);
		
		view.addPath(newPath.getView());
	}
	
	//activate every path of the current application that contains the connection conn
	private void findPath(Connection conn) {
		// Several paths may contain the same connection; each one activated replaces the previous
		// as activePath, so the last match wins.
		for(PathItem path : paths.get(currentApp)) {
			if(path.contains(conn)) {
				path.setActive(true);
			}
		}
	}
	
	
	//force this to close, helper function to close all popups
	protected static void closePopup() {
		// Hiding the popup also empties it, so the next popup begins from a clean content pane.
		if(POPUP.isVisible() == true) {
			POPUP.setVisible(false);
			POPUP.getContentPane().removeAll();
		}
		
	}
	
	/**
	 * Paths are application specific
	 * @see PluginCore#applicationSpecific()
	 */
	public boolean applicationSpecific() {
		return true;
	}
	
	/**
	 * Save an xml representation of the paths for a fluency model. Should be called when saving a file, etc, etc.
	 * @param app	the application whose paths are saved
	 * @return		the paths as xml
	 */
	public String toXML(FluencyModel app) {
		StringBuffer xml = new StringBuffer();
		
		xml.append("<Paths>\n");
		for(PathItem item : paths.get(app)) {
			String pathString = item.toString();
			// Each line of the path XML is indented by one tab inside Paths; blank lines disappear
			// because split drops trailing empty strings.
			String[] parts = pathString.split("\\n");
			
			for(int i = 0; i < parts.length; i++) {
				xml.append("\t" + parts[i] + "\n");
			}
		}
		xml.append("</Paths>\n");
				
		return xml.toString();
	}
	
	/**
	 * Handle a mouse hover event when a user moves over a path in the main panel.
	 * @param mhe	the hover event
	 * 
	 * @see PluginCore#mouseHovered(MouseHoveredEvent)
	 * @see PathsWindow#pathAt(Point)
	 */
	@Override
	public void mouseHovered(MouseHoveredEvent mhe) {
		int pathNum = view.pathAt(mhe.getMouseEvent().getPoint());
		if(pathNum != -1) {
			// The index from pathAt is used directly on the list, so the window order must match
			// the list order.
			PathItem path = paths.get(currentApp).get(pathNum);
			path.hoverAt(mhe.getMouseEvent().getPoint());
		}
	}
	
	/**
	 * Observer for PathsPlugin. Automatically called when events that are watched for occur.  In this
	 * case some Widget events, Connection events, an application being opened, and an application
	 * being changed are watched. 
	 */
	public void update(Observable observable, Object changed) {	
		if(observable instanceof FluencyModel) {
			if(changed instanceof ConnectionChange) {
				Connection conn = ((ConnectionChange)changed).getConnection();

				switch(((ConnectionChange)changed).getEvent()) {
					case 0: //new connection
						// A new connection always goes to the active path, so activePath must not
						// be null when connections change.
						activePath.add(conn);
						
						break;
					case 1: //connection removed
						// If the active path lacks the connection, the path that has it is
						// activated first, so the remove below acts on the owning path.
						if(activePath.contains(conn) == false) {
							findPath(conn);
						}

						activePath.remove(conn);
						
						break;
					case 2: //mouse over connection
						// Hovering a visible connection from another path switches to that path;
						// hidden paths are never switched to.
						if(conn.getVisualComponent().isVisible() && activePath.contains(conn) == false) {
							findPath(conn);
						}
						break;
					default:
						break;
				}
			}
			else if(changed instanceof Dimension) {
				for(PathItem path : paths.get(currentApp)) {
					path.resize((Dimension)changed);
				}
			}
			else if(changed instanceof WidgetID) {
				for(PathItem path : paths.get(currentApp)) {
					if(path.contains((WidgetID)changed)) {
						path.moveWidget((WidgetID)changed);
					}
				}
			}
		}
		else if(observable instanceof PathItem) {
			// Another path is being activated: the model is told of the new current path and the
			// old one is unhighlighted. The first activation, with activePath null, does neither.
			if(activePath != null && activePath.equals(observable) == false) {
				currentApp.setCurrentPath(((PathItem)observable).getPathID());
				activePath.setActive(false);
			}
			
			activePath = (PathItem)observable;
		}
		else if(observable instanceof EditorModel) {
			if(changed instanceof NewAppEvent) {
				// Only the current application is observed, so events from applications in the
				// background are ignored.
				currentApp.deleteObserver(this);
				currentApp = ((NewAppEvent)changed).getApp();
				currentApp.addObserver(this);
				
				view.clearList();
				activePath = null;
				
				String dataStore = currentApp.getPluginStore(PathsPlugin.class);
				// An empty store means a new application, which gets one default path; otherwise
				// the stored paths are loaded and the first is made active.
				if(dataStore.length() > 0) {					
					//load and display paths from data store
					loadPath(currentApp, dataStore);
					boolean first = true;
					for(PathItem path : paths.get(currentApp)) {
						view.addPath(path.getView());
						// The observer is added before setActive, so update also runs for the
						// first path; activePath is then set directly as well.
						path.addObserver(this);
						
						if(first == true) {
							path.setActive(true);
							currentApp.setCurrentPath(path.getPathID());
							activePath = path;
							first = false;
						}
					}
				}
				else {
					//create paths hashtable entry for the new application and add a path
					paths.put(currentApp, new ArrayList<PathItem>(3));
					
					addPath();
				}
			
			}
			else if(changed instanceof AppSelectedEvent) {
				// Only applications already opened here have paths to restore; others are ignored.
				if(paths.get(((AppSelectedEvent)changed).getSelectedApp()) != null) {
					//restore paths data for this application
					currentApp.deleteObserver(this);
					currentApp = ((AppSelectedEvent)changed).getSelectedApp();
					currentApp.addObserver(this);
					
					view.clearList();
				
					activePath = null;
				
					for(PathItem path : paths.get(currentApp)) {
						view.addPath(path.getView());
						if(path.isActive()) {
							// Calling setActive again redoes the highlight and notifies this
							// plugin, which makes the item activePath again.
							path.setActive(true);
							activePath = path;
						}
					}
				}
			}
		}
	}
}
