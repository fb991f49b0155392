/*
 * Holds the editable state of one visual Fluency application: its widget prototypes keyed by ID,
 * the connections between their docks, the Swing panels that display them, and the selection and
 * highlight sets the editor works on. Widgets enter through addNewWidget or addNewWidgetFromXML,
 * which assign harbor group IDs, store the prototype and wrap its component with an icon column in
 * a layered container. Connections are counted per input harbor and path so that willTrigger can
 * answer from those counts. Mutating methods call setChanged and notifyObservers with a WidgetID,
 * a ConnectionChange or a property value, so observing views stay in step. toXML serialises user
 * widgets and connections and leaves out the system widgets that requestModel gives every model.
 */
package org.jaldavex.fluency.editor.models.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.GUI.iconography.FluencyIcon;
import org.jaldavex.fluency.editor.GUI.iconography.NullFluencyIcon;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.GUI.types.UsefulLayeredContainer;
import org.jaldavex.fluency.editor.loaders.WidgetPrototypeLoader;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.helpers.Clipboard;
import org.jaldavex.fluency.editor.models.helpers.ConnectionChange;
import org.jaldavex.fluency.editor.models.helpers.NullClipboard;
import org.jaldavex.fluency.editor.models.helpers.UndoRedoHandler;
import org.jaldavex.fluency.engine.core.ClassInstantiationFactory;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.NullDockID;
import org.jaldavex.fluency.shared.identifiers.NullHarborGroupID;
import org.jaldavex.fluency.shared.identifiers.NullPathID;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.NullWidgetPrototype;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;
import org.jaldavex.fluency.shared.prototypes.WidgetPrototype;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.HarborGroup;
import org.jaldavex.fluency.shared.types.HarborGroupList;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationPropertiesWidget;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetIDGenerator;
import org.jaldavex.fluency.shared.widget.property.NullValue;
import org.jaldavex.fluency.shared.widget.property.NullWidgetProperty;
import org.jaldavex.fluency.shared.widget.property.TextProperty;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

public class FluencyModel extends Observable implements Observer
{
	/**
	 * Width in pixels reserved to the right of each widget for its icon column; addView,
	 * getFullWidgetBounds and the connection bounds code all add it to the widget width.
	 */
	private final int ICON_WIDTH = 30;
	/**
	 * Vertical step between stacked icons: icon i sits at y = i * 20 inside the widget's view.
	 */
	private final int ICON_HEIGHT = 20;
	
	/**
	 * SIZE, TITLE and AUTHOR index into applicationProperties and are the only keys
	 * getApplicationProperty and setApplicationProperty accept.
	 */
	public static final int SIZE = 0;
	public static final int TITLE = 1;
	public static final int AUTHOR = 2;

	/**
	 * Three slots filled by initProperties: a Dimension at SIZE and Strings at TITLE and AUTHOR;
	 * the constructor and setApplicationProperty cast on those types.
	 */
	private Object[] applicationProperties;
	
	/**
	 * Plugin stores keyed by the plugin's simple class name; getPluginStore removes an entry on
	 * first read, so each stored value is handed out once.
	 */
	private Dictionary<String, String> loadedPluginStores;
	
	/**
	 * Always holds NullWidgetID mapped to the null prototype as well as real widgets, so loops
	 * over elements() also visit that entry and lookups of the null ID return a prototype rather
	 * than null.
	 */
	private Dictionary<WidgetID, WidgetPrototype> currentWidgets = new Hashtable<WidgetID, WidgetPrototype>(3);
	private List<Connection> currentConnections = new ArrayList<Connection>(3);
	
	/**
	 * Hands out IDs when a caller passes no requested ID; toXML resets its highest ID from the
	 * current keys.
	 */
	private WidgetIDGenerator widgetIDGenerator = new WidgetIDGenerator();
	private UndoRedoHandler undoRedoHandler = new UndoRedoHandler();
	
	private JPanel fluencyApplicationPanel = new JPanel();
	private UsefulLayeredContainer fluencyApplicationWidgetContainer = new UsefulLayeredContainer();
	
	private List<WidgetID> selectedWidgets = new ArrayList<WidgetID>();
	private List<Connection> selectedConnections = new ArrayList<Connection>();
	
	private List<WidgetID> highlightedWidgets = new ArrayList<WidgetID>();
	private List<Connection> highlightedConnections = new ArrayList<Connection>();
	
	/**
	 * Maps each widget ID to the wrapper panel built by addView, which holds the widget component
	 * plus its icons and is what actually sits in the layered container.
	 */
	private Dictionary<WidgetID, UsefulJPanel> widgetViews = new Hashtable<WidgetID, UsefulJPanel>(3);
	/**
	 * Icons currently added to each widget's view; they are hidden until the widget is selected,
	 * and getFullWidgetBounds sizes the full bounds by the list length.
	 */
	private Dictionary<WidgetID, List<FluencyIcon>> allIcons = new Hashtable<WidgetID, List<FluencyIcon>>(3);
	
	private Clipboard clipboard = NullClipboard.NULL_CLIPBOARD;
	
	private static final float COVERING_WIDGET_TRANSLUCENCY = 0.35f;
	private static final float DEFAULT_WIDGET_TRANSLUCENCY = 1.0f;

	/**
	 * Shared by all models so default titles keep counting up across windows.
	 */
	private static int openFrameCount = 0;
	
	/**
	 * Next value returned by requestPathID; it is independent of the PathIDs that
	 * addConnection(Connection, int) keeps in pathArray.
	 */
	private long pathCount = 0;
	private String applicationSavePath = "";
	
	
	/**
	 * Per input harbor, how many connections target it on each path; PathCounter entries are
	 * created at 1 and only adjusted afterwards, so a count of 0 means every connection on that
	 * path was removed.
	 */
	private Dictionary<HarborID, Dictionary<PathID, PathCounter>> harborConnections = new Hashtable<HarborID, Dictionary<PathID, PathCounter>>();
	/**
	 * PathIDs by index, grown on demand by addConnection(Connection, int) so that the same path
	 * number always maps to the same PathID object.
	 */
	private List<PathID> pathArray = new ArrayList<PathID>();
	
	/**
	 * Path given to connections that arrive with the null path, and the path willTrigger checks
	 * counts for.
	 */
	private PathID currentPath = NullPathID.NULL_PATH_ID;
	
	//constructor and static factory methods
	protected FluencyModel(String name)
	{
		// Must run first: the following lines read the default size from applicationProperties.
		initProperties();
		fluencyApplicationPanel.setLayout(null);
		fluencyApplicationPanel.setSize(((Dimension) applicationProperties[SIZE]));
		fluencyApplicationPanel.setPreferredSize(((Dimension) applicationProperties[SIZE]));
		// The widget container uses absolute positioning and takes the panel's size, so widget
		// Location values are pixel offsets from the panel's top-left corner.
		fluencyApplicationWidgetContainer.setLayout(null);
		fluencyApplicationWidgetContainer.setPreferredSize(fluencyApplicationPanel.getPreferredSize());
		fluencyApplicationWidgetContainer.setSize(fluencyApplicationWidgetContainer.getPreferredSize());
		fluencyApplicationPanel.add(fluencyApplicationWidgetContainer);
		
		applicationProperties[TITLE] = name;
		
		// Grid settings are copied from the editor only when it reports default properties; update
		// repeats this when the editor changes later.
		if(EditorModel.EDITOR.hasDefaultProperties())
		{
			fluencyApplicationWidgetContainer.setGridSize(((Integer) EditorModel.EDITOR.getPreference("GRID_SIZE")).intValue());
			fluencyApplicationWidgetContainer.setGridEnabled(((Boolean) EditorModel.EDITOR.getPreference("GRID_ON")).booleanValue());
		}
		
		// The null widget gets an empty icon list too, so getIconAt and selection code find a list
		// when they look up the null ID.
		currentWidgets.put(NullWidgetID.NULL_WIDGET_ID, NullWidgetPrototype.NULL_WIDGET_PROTOTYPE);
		allIcons.put(NullWidgetID.NULL_WIDGET_ID, new ArrayList<FluencyIcon>(0));
		
		loadedPluginStores = new Hashtable<String, String>(3);
	}

	public static synchronized FluencyModel requestModel(String name)
	{
		// Synchronized with the no-argument overload because both touch the static openFrameCount.
		FluencyModel model = new FluencyModel(name);
		// Every application holds the system widgets under their own IDs, stacked so each can be
		// picked and wired; toXML leaves them out and the engine creates them itself.
		Class[] systemWidgets = {KeyboardWidget.class, ApplicationPropertiesWidget.class, ApplicationEventsWidget.class};
		WidgetID[] systemIDs = {KeyboardWidget.KEYBOARD_WIDGET_ID, ApplicationPropertiesWidget.APPLICATION_PROPERTIES_WIDGET_ID, ApplicationEventsWidget.APPLICATION_EVENTS_WIDGET_ID};
		for(int i = 0; i < systemIDs.length; i++)
		{
			model.addNewWidgetFromXML(systemWidgets[i].getName(), null, systemIDs[i]);
			// Stacks the system widgets down the left edge: i = 0, 1, 2 gives (0,0), (0,25) and
			// (0,50); going through changeProperty also moves their views and redraws any attached
			// connections.
			model.changeProperty(systemIDs[i], "Location", new Point(0, 25 * i));
		}
		return model;
	}

	public static synchronized FluencyModel requestModel()
	{
		// Pre-increment, so the first default-named model is "Fluency Application 1", the next
		// "Fluency Application 2", and so on for the life of the process.
		return requestModel("Fluency Application "+(++openFrameCount));
	}

	public synchronized PathID requestPathID()
	{
		// Post-increment: the first call returns PathID(0), the second PathID(1); synchronized so
		// concurrent callers never get the same value.
		long id = pathCount++;
		return new PathID(id);
	}

	//properties initializer
	private void initProperties()
	{
		// Size defaults to 400 by 400; title and author start empty until the constructor or
		// setApplicationProperty sets them.
		applicationProperties = new Object[3];
		applicationProperties[SIZE] = new Dimension(400,400);
		applicationProperties[TITLE] = "";
		applicationProperties[AUTHOR] = "";
	}
	
	public String getPluginStore(Class plugin)
	{
		// Class.toString yields text such as "class a.b.Plugin"; cutting after the last dot keeps
		// "Plugin", the key setPluginStore is expected to use. Without a dot, lastIndexOf gives -1
		// and the cut starts at 0, keeping the whole text.
		int breakPt = plugin.toString().lastIndexOf('.')+1;
		String loaded = loadedPluginStores.get(plugin.toString().substring(breakPt));
		if(loaded != null)
		{
			// Removing the entry after the read means a second call for the same plugin returns
			// the empty string.
			loadedPluginStores.remove(plugin.toString().substring(breakPt));
			return loaded;
		}
		else return "";
	}
	
	public void setPluginStore(String plugin, String pluginStore)
	{
		loadedPluginStores.put(plugin, pluginStore);
	}
	
	//getter for FluencyModel (returns the main pane)
	public JPanel getFluencyApplicationPanel()
	{
		return fluencyApplicationPanel;
	}

	public void setClipboard(Clipboard clipboard)
	{
		this.clipboard = clipboard;
	}

	public Clipboard getClipboard()
	{
		return clipboard;
	}

	//main widget addition method (adds a widget class from the model to the current visual app.)
	protected WidgetID addNewWidget(WidgetData data, WidgetID requestedWidgetID)
	{
		//retrieve the widgetData information
		String fullyQualifiedWidgetName = data.getClassName();
		Widget newWidget = null;
		
		//do widget instantiation in a try block, catch ClassNotFoundException and return null
		//if the widget doesn't exist
		try
		{
			//use classinstantiationfactory for plug-in support
			Object object = ClassInstantiationFactory.getInstanceWithLoader(fullyQualifiedWidgetName, data.getLoader());
			if(object instanceof Widget) newWidget = ((Widget) object);
			else throw new ClassNotFoundException();
		}
		catch(ClassNotFoundException cnfe)
		{
			return null;
		}
		
		//retrieve a new ID (if this is a newly created widget), set it and the widget prototype has its ID 
		WidgetID newWidgetID = requestedWidgetID;
		// A caller-supplied ID is kept as is, which lets requestModel and undo logic reuse fixed
		// IDs; only a null request draws a fresh one.
		if(newWidgetID == null) newWidgetID = widgetIDGenerator.getWidgetID();
		
		newWidget.setID(newWidgetID);
		WidgetPrototype newWidgetPrototype = newWidget.getPrototype();
		
		newWidgetPrototype.setFullyQualifiedName(fullyQualifiedWidgetName);
		// Runs before the put on the next line, so the new widget's own groups are never matched
		// against themselves.
		assignHarborGroupIDsToHarborGroupList(newWidgetPrototype.getHarborGroupList());
		
		currentWidgets.put(newWidgetID, newWidgetPrototype);
		
		// A component with no children has no visual form, so it gets a label showing the widget
		// name and icon, is sized to that label and is put on Z level 1.
		if(newWidgetPrototype.getComponent().getComponentCount() == 0)
		{
			ImageIcon icon =  ImageUtil.getIcon("images/widget/",newWidgetPrototype.getIcon());
			
			JLabel nonVisualRepresentation = new JLabel(newWidgetPrototype.getName(), icon, JLabel.LEFT);
			nonVisualRepresentation.setSize(nonVisualRepresentation.getPreferredSize());
				
			newWidgetPrototype.getComponent().add(nonVisualRepresentation);
			newWidgetPrototype.getComponent().setSize(nonVisualRepresentation.getSize());
			newWidgetPrototype.changeProperty("Z Level", 1);
		}

		addView(newWidgetPrototype);
		
		fluencyApplicationPanel.revalidate();
		fluencyApplicationPanel.repaint();
		
		setChanged();
		// Observers receive the new widget's ID as the change argument.
		notifyObservers(newWidgetID);
		
		return newWidgetID;
	}

	private void assignHarborGroupIDsToHarborGroupList(HarborGroupList harborGroupList)
	{
		Enumeration widgets;
		
		Iterator<HarborGroup> harborGroupListIterator = harborGroupList.elementsList().iterator(), harborGroupIterator;
		HarborGroup harborGroup, otherHarborGroup;
		Collection<HarborGroup> otherHarborGroupList;
		
		WidgetPrototype widget;
		
		while(harborGroupListIterator.hasNext())
		{
			harborGroup = harborGroupListIterator.next();
			widgets = currentWidgets.elements();
			
			while(widgets.hasMoreElements())
			{
				widget = (WidgetPrototype) widgets.nextElement();

				otherHarborGroupList = widget.getHarborGroupList().elementsList();
				harborGroupIterator = otherHarborGroupList.iterator();
				
				while(harborGroupIterator.hasNext())
				{
					otherHarborGroup = harborGroupIterator.next();
					if(harborGroup.equals(otherHarborGroup))
					{
						harborGroup.setID(otherHarborGroup.getID());
						// The first equal group in this widget wins; the check below then stops
						// scanning further widgets once an ID has been taken.
						break;
					}
				}
				
				if(!(harborGroup.getID() instanceof NullHarborGroupID)) break;
			}
			
			// Still the null ID after every widget was scanned means no equal group exists
			// anywhere, so a fresh ID is issued.
			if(harborGroup.getID() instanceof NullHarborGroupID) harborGroup.setID(HarborGroup.generateNewID());
		}
	}

	//private method
	//adds a proxy representation of the actual widget to the model
	private void addView(WidgetPrototype newWidgetPrototype)
	{
		UsefulJPanel view = new UsefulJPanel();
		view.setOpaque(false);
		
		UsefulJPanel widget = getWidgetView(newWidgetPrototype.getID());
		
		// The component is positioned inside the wrapper, so the wrapper alone carries the
		// widget's Location on the panel.
		widget.setLocation(0,0);
		
		List<FluencyIcon> icons = newWidgetPrototype.getIcons();
		Point widgetLoc = (Point) newWidgetPrototype.getProperty("Location");
		Dimension widgetSize = (Dimension) newWidgetPrototype.getProperty("Size");
		
		// Wrapper size: width plus 30 for the icon column, and the larger of height plus 5 or 20
		// per icon. For a 100 by 40 widget with 3 icons that is 130 by max(45, 60) = 60.
		view.setBounds(widgetLoc.x,widgetLoc.y,widgetSize.width+ICON_WIDTH,Math.max(widgetSize.height+5,icons.size()*ICON_HEIGHT));
		view.setPreferredSize(new Dimension(widgetSize.width+ICON_WIDTH,Math.max(widgetSize.height+5, icons.size()*ICON_HEIGHT)));
		
		view.add(widget);
		
		FluencyIcon icon;
		
		// An earlier list, such as the one the constructor makes for the null ID, is reused and
		// appended to rather than replaced.
		if(allIcons.get(newWidgetPrototype.getID()) == null) allIcons.put(newWidgetPrototype.getID(), new ArrayList<FluencyIcon>(3));
		
		for(int i = 0; i < icons.size(); i++)
		{
			icon = icons.get(i);
			
			// Icon i is placed 5 pixels right of the widget and 20 * i down, at its preferred
			// size; with a 100 pixel wide widget the second icon starts at (105, 20).
			icon.setBounds(new Rectangle(new Point(widgetSize.width+5, i*ICON_HEIGHT),icon.getPreferredSize()));
			
			view.add(icon);
			// Icons start hidden; select(WidgetID, boolean) shows them and clearSelected hides
			// them again.
			icon.setVisible(false);
			allIcons.get(newWidgetPrototype.getID()).add(icon);
		}
		
		widgetViews.put(newWidgetPrototype.getID(), view);
		
		fluencyApplicationWidgetContainer.addComponentToLayer(view,((Integer)newWidgetPrototype.getProperty("Z Level")).intValue());
	}

	protected void updateView(WidgetID ID)
	{
		UsefulJPanel view = widgetViews.get(ID);
		
		WidgetPrototype proto = currentWidgets.get(ID);
		
		if(proto == null) System.out.println("Proto was null because of ID "+ID);
		
		if(proto.hasProperty("Location") && proto.hasProperty("Size"))
		{
			Point widgetLoc = (Point) proto.getProperty("Location");
			Dimension widgetSize = (Dimension) proto.getProperty("Size");
			List<FluencyIcon> icons = proto.getIcons();
			
			// Width here is the widget width plus 50 while the height uses the same rule as
			// addView.
			view.setBounds(widgetLoc.x,widgetLoc.y,widgetSize.width+50,Math.max(widgetSize.height+5,icons.size()*ICON_HEIGHT));

			FluencyIcon icon;
			for(int i = 0; i < icons.size(); i++)
			{
				icon = icons.get(i);
			
				icon.setBounds(new Rectangle(new Point(widgetSize.width+5, i*ICON_HEIGHT),icon.getPreferredSize()));
			}
		}
	}
	
	public List<FluencyIcon> getIcons(WidgetID ID) { return currentWidgets.get(ID).getIcons(); }
	
	/**
	 * A harbor fires either because its widget triggers it internally or because at least one
	 * connection on the current path enters it; for example two connections in on the current path
	 * followed by one removal leave a count of 1, so it still triggers.
	 */
	public boolean willTrigger(HarborID harbor)
	{
		if(currentWidgets.get(harbor.getWidget()).getHarbor(harbor).isTriggeredInternally()) return true;
		
		Dictionary<PathID, PathCounter> counts = harborConnections.get(harbor);
		if(counts == null) return false;
		PathCounter counter = counts.get(currentPath);
		
		// No table entry, no counter for this path, or a counter brought back to 0 by removals all
		// mean nothing drives the harbor on this path.
		if(counter == null || counter.getCount() == 0) return false;
		else return true;
	}
	
	public void addConnection(Connection connection, int pathNum)
	{
		// Pads pathArray so the index exists, each new entry being a PathID of its own index: an
		// empty list with pathNum 2 gains PathID(0), PathID(1) and PathID(2).
		while(pathNum >= pathArray.size())
		{
			pathArray.add(new PathID(pathArray.size()));
		}
		connection.setPath(pathArray.get(pathNum));
		addConnection(connection);
	}

	//main connection addition method -- adds a connection from a connection pair to the model
	public void addConnection(Connection connection)
	{
		DockID input = connection.getPair().getInDockID();
		PathID path = connection.getPath();
		
		// A connection without a path joins whichever path is current at the moment it is added.
		if(path.equals(NullPathID.NULL_PATH_ID))
		{
			path = currentPath;
			connection.setPath(path);
		}
		
		Dictionary<PathID, PathCounter> counts = harborConnections.get(input.getHarbor());
		if(counts == null)
		{
			counts = new Hashtable<PathID, PathCounter>();
			harborConnections.put(input.getHarbor(), counts);
		}
		
		PathCounter counter = counts.get(path);
		// A new counter starts at 1, so this branch already counts the first connection; only
		// later ones call inc.
		if(counter == null) counts.put(path, new PathCounter());
		else counter.inc();
		
		Rectangle outputWidgetBounds = getWidgetBounds(connection.getPair().getOutDockID().getWidget());
		Rectangle inputWidgetBounds = getWidgetBounds(input.getWidget());

		// For a widget placed left of the origin the line is drawn against the full bounds, whose
		// width includes the icon column, but with the plain widget height; otherwise the plain
		// bounds are used.
		if(getWidgetBounds(connection.getPair().getInDockID().getWidget()).x < 0)
		{
			inputWidgetBounds = new Rectangle(getFullWidgetBounds(connection.getPair().getInDockID().getWidget()));
			inputWidgetBounds.height = getWidgetBounds(connection.getPair().getInDockID().getWidget()).height;
		}
		if(getWidgetBounds(connection.getPair().getOutDockID().getWidget()).x < 0)
		{
			outputWidgetBounds = new Rectangle(getFullWidgetBounds(connection.getPair().getOutDockID().getWidget()));
			outputWidgetBounds.height = getWidgetBounds(connection.getPair().getOutDockID().getWidget()).height;
		}
		
		connection.generateVisualComponent(outputWidgetBounds, inputWidgetBounds);
		
		String connectionInformation = "Out: "+connection.getPair().getOutDockID().toString()+"\nIn: "+connection.getPair().getInDockID().toString();
		connection.getVisualComponent().setToolTipText(connectionInformation);
		
		// The connection is recorded before its component is added, so observers and
		// getConnections see both together after notification.
		currentConnections.add(connection);
		
		fluencyApplicationPanel.add(connection.getVisualComponent());
		// Moving the line to the last index puts it at the bottom of Swing's stacking order, so it
		// is painted beneath the widget container added earlier.
		fluencyApplicationPanel.setComponentZOrder(connection.getVisualComponent(),fluencyApplicationPanel.getComponentCount()-1);
		
		fluencyApplicationPanel.revalidate();
		fluencyApplicationPanel.repaint();
		
		setChanged();
		// Kind 0 marks an addition; removeConnection sends 1 and select(Connection, boolean) sends
		// 2.
		notifyObservers(new ConnectionChange(connection, 0));
	}

	//main connection removal method -- removes a connection from the model
	public void removeConnection(Connection connection)
	{
		DockID input = connection.getPair().getInDockID();
		
		Dictionary<PathID, PathCounter> counts = harborConnections.get(input.getHarbor());
		// Prints every harbor in the table to standard output when the input harbor has no entry.
		if(counts == null)
		{
			Enumeration en =  harborConnections.keys();
			System.out.println("Current table status: ");
			while(en.hasMoreElements())
			{
				HarborID id = (HarborID) en.nextElement();
				System.out.println(id+" -> "+harborConnections.get(id));
			}
		}
		
		PathCounter counter = counts.get(connection.getPath());
	
		counter.dec();
	
		currentConnections.remove(connection);

		fluencyApplicationPanel.remove(connection.getVisualComponent());
		fluencyApplicationPanel.revalidate();
		fluencyApplicationPanel.repaint();
		
		setChanged();
		notifyObservers(new ConnectionChange(connection, 1));
	}

	//main widget deletion method -- removes a widget from the model, also removes any connections (including two-way connections)
	//to this widget in the model via calls to removeConnection
	public void removeWidget(WidgetID widgetID)
	{
		fluencyApplicationWidgetContainer.removeComponent(widgetViews.remove(widgetID));
		currentWidgets.remove(widgetID);
		selectedWidgets.remove(widgetID);
		allIcons.remove(widgetID);
		
		fluencyApplicationPanel.revalidate();
		fluencyApplicationPanel.repaint();
		
		Iterator connectionIterator;

		// Matching connections are gathered first because removeConnection removes from
		// currentConnections, and removing during the iteration over that list would break the
		// iterator.
		List<Connection> connectionsToBeRemoved = new ArrayList<Connection>();

		connectionIterator = currentConnections.iterator();

		Connection connection;

		while(connectionIterator.hasNext())
		{
			connection = (Connection) connectionIterator.next();

			if(connection.getPair().getInDockID().getWidget().equals(widgetID) || connection.getPair().getOutDockID().getWidget().equals(widgetID))
			{
				connectionsToBeRemoved.add(connection);	
			}
		}

		connectionIterator = connectionsToBeRemoved.iterator();

		while(connectionIterator.hasNext())
		{
			connection = (Connection) connectionIterator.next();
			removeConnection(connection);
		}
		
		setChanged();
		// Observers get the removed widget's ID, as on addition, so they must check widgetExists
		// to tell the two apart.
		notifyObservers(widgetID);
	}

	//getters -- used by other methods to provide information to the GUI
	//begin getters
	
	/** gets all the widgetIDs inside of a selectionbounds at the specified zLevel, all other parameters being equal **/
	public List<WidgetID> getWidgetIDs(Rectangle selectionBounds, int zLevel)
	{
		List<WidgetID> selectedWidgetIDs = new ArrayList<WidgetID>();

		Enumeration<WidgetPrototype> currentWidgetPrototypes = currentWidgets.elements();

		while(currentWidgetPrototypes.hasMoreElements())
		{
			WidgetPrototype widgetPrototype = currentWidgetPrototypes.nextElement();

			if(widgetPrototype.hasProperty("Location") && widgetPrototype.hasProperty("Location"))
			{
				Rectangle bounds = getWidgetBounds(widgetPrototype.getID());

				// A widget without a Z Level matches any requested level; one with a level must
				// match exactly, and either way its plain bounds must intersect the selection.
				if(((widgetPrototype.hasProperty("Z Level") && ((Integer)widgetPrototype.getProperty("Z Level")).intValue() == zLevel) || !widgetPrototype.hasProperty("Z Level")) &&	bounds.intersects(selectionBounds))
				{
					selectedWidgetIDs.add(widgetPrototype.getID());
				}
			}
		}

		return selectedWidgetIDs;
	}
	
	/** gets widgetIDs inside of a selection bounds. Widgets on the current layer take priority; if there are none, all levels are checked. **/
	public List<WidgetID> getWidgetIDs(Rectangle selectionBounds)
	{
		List<WidgetID> selectedWidgetIDs = new ArrayList<WidgetID>();
		
		Enumeration<WidgetPrototype> currentWidgetPrototypes = currentWidgets.elements();
		
		while(currentWidgetPrototypes.hasMoreElements())
		{
			WidgetPrototype widgetPrototype = currentWidgetPrototypes.nextElement();
			
			// First pass only takes widgets on the container's current layer, so a drag on layer 1
			// never picks layer 0 widgets that sit under layer 1 ones.
			if(widgetPrototype.hasProperty("Z Level") && ((Integer)widgetPrototype.getProperty("Z Level")).intValue() == fluencyApplicationWidgetContainer.getCurrentLayer() && getWidgetBounds(widgetPrototype.getID()).intersects(selectionBounds))
			{
				selectedWidgetIDs.add(widgetPrototype.getID());
			}
		}

		// Only when nothing on the current layer was hit are all widgets, of any level or none,
		// tested against plain bounds.
		if(selectedWidgetIDs.isEmpty())
		{
			currentWidgetPrototypes = currentWidgets.elements();

			while(currentWidgetPrototypes.hasMoreElements())
			{
				WidgetPrototype widgetPrototype = currentWidgetPrototypes.nextElement();

				if(getWidgetBounds(widgetPrototype.getID()).intersects(selectionBounds))
				{
					selectedWidgetIDs.add(widgetPrototype.getID());
				}
			}
		}
		
		return selectedWidgetIDs;
	}
	
	/** gets connections inside of a rectangle **/
	public List<Connection> getConnections(Rectangle selectionBounds)
	{
		List<Connection> selectedConnections = new ArrayList<Connection>();
		
		Iterator connectionIterator = currentConnections.iterator();
		
		Connection connection;
		Rectangle labelTranslatedBounds;
		
		while(connectionIterator.hasNext())
		{
			connection = (Connection) connectionIterator.next();
			// The selection is given in panel coordinates, so it is converted into each connection
			// component's own space before the hit test.
			labelTranslatedBounds = SwingUtilities.convertRectangle(fluencyApplicationPanel,selectionBounds,connection.getVisualComponent());
		
			// Hidden connections are never selected by area.
			if(connection.getVisualComponent().isVisible() && connection.getVisualComponent().intersects(labelTranslatedBounds))
			{
				selectedConnections.add(connection);
			}
		}
	
		return selectedConnections;
	}
	
	/** gets the widget at the specified point, with sensitivity to the full bounds of the icons on the widget if fullBounds is set.
	 * 	A widget on the current layer is preferred, otherwise the one with the lowest zLevel is returned **/
	public WidgetID getWidgetID(Point selectionPoint, boolean fullBounds)
	{
		// Stays the null ID when no widget contains the point, which callers such as getIconAt
		// rely on.
		WidgetID selectedWidgetID = NullWidgetID.NULL_WIDGET_ID;
		
		Enumeration<WidgetPrototype> currentWidgetPrototypes = currentWidgets.elements();
		
		// Tracks the lowest Z level seen so far; MAX_VALUE means any leveled widget beats the
		// start value.
		int highest = Integer.MAX_VALUE;
		boolean found = false;
		
		while(currentWidgetPrototypes.hasMoreElements())
		{
			WidgetPrototype widgetPrototype = currentWidgetPrototypes.nextElement();
			boolean contains;
			
			if(fullBounds) contains = getFullWidgetBounds(widgetPrototype.getID()).contains(selectionPoint);
			else contains = getWidgetBounds(widgetPrototype.getID()).contains(selectionPoint);
			
			if(contains)
			{
				if(!widgetPrototype.hasProperty("Z Level"))
				{
					// A widget without a Z Level is taken only if nothing was found yet, and a
					// later leveled hit still replaces it because its level is below MAX_VALUE.
					if(!found)
					{
						selectedWidgetID = widgetPrototype.getID();
						found = true;
					}
				}
				else
				{
					int level = ((Integer)widgetPrototype.getProperty("Z Level")).intValue();
					if(level == fluencyApplicationWidgetContainer.getCurrentLayer())
					{
						// A hit on the current layer wins outright. Otherwise the lowest level
						// wins: with the current layer 0 and a point over widgets at levels 1 and
						// 2, level 1 is returned. Ties go to whichever comes first in the
						// Hashtable's enumeration order.
						selectedWidgetID = widgetPrototype.getID();
						break;
					}
					else if(level < highest)
					{
						selectedWidgetID = widgetPrototype.getID();
						highest = level;
					}
				}
			}
		}
		
		return selectedWidgetID;
	}

	public Rectangle getWidgetBounds(WidgetID widgetID)
	{
		// Unknown widgets and those without Location or Size get a 1 by 1 box at y = -5, above the
		// panel's top edge, so hit tests inside the panel do not reach it.
		if(widgetID == null || currentWidgets.get(widgetID) == null) return new Rectangle(0,-5,1,1);
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);

		if(widgetPrototype.hasProperty("Location") && widgetPrototype.hasProperty("Size"))
		{
			Point widgetLoc = (Point) widgetPrototype.getProperty("Location");
			Dimension widgetDims = (Dimension) widgetPrototype.getProperty("Size");

			return new Rectangle(widgetLoc, widgetDims);
		}
		else return new Rectangle(0,-5,1,1);
	}

	public Rectangle getFullWidgetBounds(WidgetID widgetID)
	{
		if(widgetID == null || currentWidgets.get(widgetID) == null) return new Rectangle(0,-5,1,1);
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);
		
		if(widgetPrototype.hasProperty("Location") && widgetPrototype.hasProperty("Size"))
		{
			Point widgetLoc = (Point) widgetPrototype.getProperty("Location");
			Dimension widgetDims = (Dimension) widgetPrototype.getProperty("Size");
			// Full bounds add 30 to the width and 20 per registered icon to the height: a 100 by
			// 40 widget with 3 icons at (10, 10) gives (10, 10, 130, 100).
			return new Rectangle(widgetLoc.x, widgetLoc.y, widgetDims.width+ICON_WIDTH, widgetDims.height+ICON_HEIGHT*allIcons.get(widgetID).size());
		}
		else return new Rectangle(0,-5,1,1);
	}

	public UndoRedoHandler getUndoRedoHandler() { return undoRedoHandler; }
	//end getters
	
	public boolean widgetExists(WidgetID widgetID)
	{
		if(currentWidgets.get(widgetID) == null) return false;
		else return true;
	}

	public String getFullyQualifiedWidgetName(WidgetID widgetID)
	{
		return currentWidgets.get(widgetID).getFullyQualifiedName();
	}
	
	public int getCurrentZLevel()
	{
		return fluencyApplicationWidgetContainer.getCurrentLayer();
	}
	
	public void setCurrentZLevel(int currentZLevel)
	{
		// Only levels 0 and 1 exist here: any nonzero request selects layer 1. While layer 1 is
		// edited, layer 0 is dimmed to 0.25 so its widgets stay visible behind; editing layer 0
		// shows both at full strength.
		if(currentZLevel == 0)
		{
			fluencyApplicationWidgetContainer.setCurrentLayer(0);
			fluencyApplicationWidgetContainer.setLayerTranslucency(0, 1.0f);
			fluencyApplicationWidgetContainer.setLayerTranslucency(1, 1.0f);
		}
		else
		{
			fluencyApplicationWidgetContainer.setCurrentLayer(1);
			fluencyApplicationWidgetContainer.setLayerTranslucency(0, 0.25f);
			fluencyApplicationWidgetContainer.setLayerTranslucency(1, 1.0f);
		}
	}
	
	//start interaction with prototypes, keep them as hidden within this file as possible
	/** returns the IDs of all harbors of the given widget **/
	public List<HarborID> getHarbors(WidgetID widget)
	{
		List<HarborID> harborIDs = new ArrayList<HarborID>();
		WidgetPrototype proto;
		if(widget != null)
		{
			proto = currentWidgets.get(widget);
			if(proto != null)
			{
				List<ProtoHarbor> harbors = proto.getHarbors();
				for(ProtoHarbor harbor: harbors)
				{
					harborIDs.add(harbor.getID());
				}
				return harborIDs;
			}
		}
		return harborIDs;
	}
	
	//returns a Dictionary ADT with keys as property names and mappings to harborIDs for corresponding harborIDs
	//returns an empty Dictionary if there are no harborIDs found for the given widget
	public Dictionary<String, List<HarborID>> getHarborsByProperty(WidgetID widget)
	{
		Dictionary<String, List<HarborID>> harborIDs = new Hashtable<String, List<HarborID>>();

		WidgetPrototype proto;
		if(widget != null)
		{
			proto = currentWidgets.get(widget);
			if(proto != null)
			{
				List<ProtoHarbor> harbors = proto.getHarbors();
				String group = "", full = "";
				
				for(ProtoHarbor harbor: harbors)
				{	
					if(harbor.isProperty())
					{	
						full = harbor.getName();
					
						// The group is the text after the first "get", else after "set", else
						// after "changed": "getColor" and "setColor" both land in "Color". Since
						// "get" is tested first, a name containing both takes the text after
						// "get".
						if(full.indexOf("get") != -1) group = full.substring(full.indexOf("get")+"get".length());
						else if(full.indexOf("set") != -1) group = full.substring(full.indexOf("set")+"set".length());
						else group = full.substring(full.indexOf("changed")+"changed".length()); 
					}
					else group = harbor.getName();
				
					if(harborIDs.get(group) == null) harborIDs.put(group, new ArrayList<HarborID>());
					harborIDs.get(group).add(harbor.getID());
				}
				return harborIDs;
			}
		}
		return harborIDs;
	}
	
	public List<DockID> getInDocks(HarborID harbor)
	{
		if(harbor == null) return new ArrayList<DockID>();
		List<DockID> dockIDs = new ArrayList<DockID>();
		
		WidgetPrototype proto = currentWidgets.get(harbor.getWidget());
		if(proto != null)
		{
			List<ProtoHarbor> harbors = proto.getHarbors();
			for(ProtoHarbor protoharbor: harbors)
			{
				if(protoharbor.getID().equals(harbor))
				{
					List<ProtoDock> inputs = protoharbor.getInputDocks();
					for(ProtoDock dock: inputs)
					{
						dockIDs.add(dock.getID());
					}
				}
			}
			return dockIDs;
		}
		return dockIDs;
	}
	
	public List<DockID> getOutDocks(HarborID harbor)
	{
		if(harbor == null) return new ArrayList<DockID>();
		List<DockID> dockIDs = new ArrayList<DockID>();
		
		WidgetPrototype proto = currentWidgets.get(harbor.getWidget());
		if(proto != null)
		{
			List<ProtoHarbor> harbors = proto.getHarbors();
			for(ProtoHarbor protoharbor: harbors)
			{
				if(protoharbor.getID().equals(harbor))
				{
					List<ProtoDock> outputs = protoharbor.getOutputDocks();
					for(ProtoDock dock: outputs)
					{
						dockIDs.add(dock.getID());
					}
				}
			}
			return dockIDs;
		}
		return dockIDs;
	}
	//end interaction with prototypes
	
	public String toXML()
	{
		StringBuffer xmlString = new StringBuffer();
		// Resets the generator's highest ID from the normalised current keys before writing, so
		// calling toXML also affects later generated IDs.
		widgetIDGenerator.setHighestID(WidgetID.normalize(currentWidgets.keys()));
		
		Enumeration widgets = currentWidgets.elements();
		WidgetPrototype widget;
		
		while(widgets.hasMoreElements())
		{
			widget = (WidgetPrototype) widgets.nextElement();
			// Skips the null prototype and the three system widgets.
			if(!(widget instanceof NullWidgetPrototype) && !widget.getID().equals(KeyboardWidget.KEYBOARD_WIDGET_ID) && !widget.getID().equals(ApplicationPropertiesWidget.APPLICATION_PROPERTIES_WIDGET_ID) && !widget.getID().equals(ApplicationEventsWidget.APPLICATION_EVENTS_WIDGET_ID))
			{
				xmlString.append(widget.toXML());
			}
		}
	
		Iterator connectionIterator = currentConnections.iterator();
		Connection connection;
		
		while(connectionIterator.hasNext())
		{
			connection = (Connection) connectionIterator.next();
			xmlString.append(connection.toXML());
		}
	
		return xmlString.toString();
	}

	public String getWidgetXML(WidgetID widgetID)
	{
		if(currentWidgets.get(widgetID) == null) return "";
		else return currentWidgets.get(widgetID).toXML();
	}

	/**
	 * Builds a widget prototype from XML, or from a bare class name, under the requested or a
	 * fresh ID, and registers and displays it like addNewWidget. Returns null when the loader
	 * yields the null prototype.
	 */
	public WidgetID addNewWidgetFromXML(String xmlWidgetRepresentation, ClassLoader loader, WidgetID requestedWidgetID)
	{
		//if we got here with nothing but a line of text (widgetName), just wrap it in some dummy widget tags 
		if(xmlWidgetRepresentation.matches("^\\w+\\.(\\w+\\.)*\\w+$")) xmlWidgetRepresentation = "<Widget id='"+xmlWidgetRepresentation+"'>\n</Widget>";

		WidgetID newWidgetID = requestedWidgetID;
		// A fresh ID is drawn before loading, so a failed load still uses up a generated ID.
		if(newWidgetID == null) newWidgetID = widgetIDGenerator.getWidgetID();
		WidgetPrototype newWidgetPrototype = new WidgetPrototypeLoader().loadFromReader(new StringReader(xmlWidgetRepresentation), newWidgetID);
		// AddCommand takes null as a failed add.
		if(newWidgetPrototype instanceof NullWidgetPrototype) return null;
		assignHarborGroupIDsToHarborGroupList(newWidgetPrototype.getHarborGroupList());
		
		currentWidgets.put(newWidgetID, newWidgetPrototype);

		// Same fallback as in addNewWidget: a prototype without child components gets a
		// name-and-icon label and Z level 1.
		if(newWidgetPrototype.getComponent().getComponentCount() == 0)
		{
			ImageIcon icon =  ImageUtil.getIcon("images/widget/",newWidgetPrototype.getIcon());

			JLabel nonVisualRepresentation = new JLabel(newWidgetPrototype.getName(), icon, JLabel.LEFT);
			nonVisualRepresentation.setSize(nonVisualRepresentation.getPreferredSize());

			newWidgetPrototype.getComponent().add(nonVisualRepresentation);
			newWidgetPrototype.getComponent().setSize(nonVisualRepresentation.getSize());
			newWidgetPrototype.changeProperty("Z Level", 1);
		}

		addView(newWidgetPrototype);

		fluencyApplicationPanel.revalidate();
		fluencyApplicationPanel.repaint();

		setChanged();
		notifyObservers(newWidgetID);

		return newWidgetID;
	}

	private UsefulJPanel getWidgetView(WidgetID forWidget)
	{
		return currentWidgets.get(forWidget).getComponent();
	}
	
	public List<WidgetID> getAllWidgets()
	{
		List<WidgetID> allWidgets = new ArrayList<WidgetID>();
		Enumeration widgets = currentWidgets.keys();
		
		while(widgets.hasMoreElements())
		{
			WidgetID widgetID = (WidgetID) widgets.nextElement();
			allWidgets.add(widgetID);
		}
		
		return allWidgets;
	}
	
	public List<Connection> getAllConnections()
	{
		List<Connection> allConnections = new ArrayList<Connection>();
		Iterator connectionIterator = currentConnections.iterator();
		while(connectionIterator.hasNext()) allConnections.add((Connection) connectionIterator.next());
		
		return allConnections;
	}
	
	protected void select(Rectangle selectionBounds, boolean clear)
	{
		// With clear false the new hits are added to the existing selection, which is how additive
		// area selection works.
		if(clear) clearSelected();
		
		List<WidgetID> widgetIDs = getWidgetIDs(selectionBounds, getCurrentZLevel());
		Iterator<WidgetID> widgetIDIterator = widgetIDs.iterator();

		WidgetID widgetID;

		while(widgetIDIterator.hasNext())
		{
			widgetID = widgetIDIterator.next();
			selectWidgetConnections(widgetID);
			select(widgetID, false);
		}

		// Connections crossed by the rectangle are added even when neither end widget was
		// selected.
		selectedConnections.addAll(getConnections(selectionBounds));

		Iterator<Connection> selectedConnectionIterator = selectedConnections.iterator();

		Connection connection;

		while(selectedConnectionIterator.hasNext())
		{
			connection = selectedConnectionIterator.next();
			connection.setSelected(true);
		}
		
		fluencyApplicationWidgetContainer.repaint();
	}
	
	/**
	 * Selects a widget together with its connections and shows its icons.
	 * 
	 * @param widgetID
	 * @param clear whether the previous selection is cleared first
	 */
	protected void select(WidgetID widgetID, boolean clear)
	{
		if(widgetID != null)
		{
			if(clear) clearSelected();
			
			selectedWidgets.add(widgetID);
			uncoverWidget(widgetID);
			selectWidgetConnections(widgetID);
			
			// The list must exist; addView makes one for every widget it adds, including any with
			// no icons.
			List<FluencyIcon> icons = allIcons.get(widgetID);
			
			Iterator<FluencyIcon> iconIterator = icons.iterator();
			
			FluencyIcon icon;
			
			while(iconIterator.hasNext())
			{
				icon = iconIterator.next();
				icon.setVisible(true);
			}
		}
		fluencyApplicationWidgetContainer.repaint();
		
		setChanged();
		// A null ID skips the selection changes but still repaints and notifies, with null as the
		// argument.
		notifyObservers(widgetID);
	}

	/**
	 * Marks every connection touching the widget as selected, red when the widget is its output
	 * end and green when it is its input end, and uncovers the widget at the other end.
	 */
	private void selectWidgetConnections(WidgetID widgetID)
	{
		Iterator<Connection> connectionIterator;
		Connection connection;
		
		connectionIterator = currentConnections.iterator();
		
		while(connectionIterator.hasNext())
		{
			connection = connectionIterator.next();
			if(connection.getPair().getOutDockID().getWidget().equals(widgetID))
			{
				selectedConnections.add(connection);
				connection.setSelected(true, Color.red);
				uncoverWidget(connection.getPair().getInDockID().getWidget());
			}
		
			// Not an else: a connection from the widget to itself passes both tests, is added
			// twice and ends up green.
			if(connection.getPair().getInDockID().getWidget().equals(widgetID))
			{
				selectedConnections.add(connection);
				connection.setSelected(true, Color.green);
				uncoverWidget(connection.getPair().getOutDockID().getWidget());
			}
		}
		
		setChanged();
		notifyObservers();
	}

	private void uncoverWidget(WidgetID widgetID)
	{
		//makes translucent the widgets that overlap this one from a lower z level at or above the current level
		Enumeration widgetIDs = currentWidgets.keys();
		WidgetID possibleCoveringWidgetID;
	
		while(widgetIDs.hasMoreElements())
		{
			possibleCoveringWidgetID = (WidgetID) widgetIDs.nextElement();
		
			if(possibleCoveringWidgetID.equals(widgetID)) continue;
			else if(getWidgetBounds(possibleCoveringWidgetID) == null) continue;
		
			// Example: a selected widget on level 1 overlaps one on level 0 while the current
			// level is 0; 0 < 1 and 0 >= 0, so the level 0 widget turns 0.35 opaque. On current
			// level 1 the level 0 widget fails the last test and is left as the layer setting made
			// it.
			if(getWidgetBounds(widgetID).intersects(getWidgetBounds(possibleCoveringWidgetID)) && ((Integer)(currentWidgets.get(possibleCoveringWidgetID).getProperty("Z Level"))).intValue() < ((Integer)(currentWidgets.get(widgetID).getProperty("Z Level"))).intValue() && ((Integer)(currentWidgets.get(possibleCoveringWidgetID).getProperty("Z Level"))).intValue() >= getCurrentZLevel())
			{
				setWidgetTranslucency(possibleCoveringWidgetID, COVERING_WIDGET_TRANSLUCENCY);
			}
		}
	}

	private void resetTransparencies()
	{
		Enumeration widgetIDs = currentWidgets.keys();
		WidgetID widgetID;
	
		while(widgetIDs.hasMoreElements())
		{
			widgetID = (WidgetID) widgetIDs.nextElement();
		
			// Widgets without a Z Level are skipped here, unlike in uncoverWidget, which casts
			// their level directly.
			if(currentWidgets.get(widgetID) != null && currentWidgets.get(widgetID).hasProperty("Z Level") && ((Integer)(currentWidgets.get(widgetID).getProperty("Z Level"))).intValue() >= getCurrentZLevel())
			{
				setWidgetTranslucency(widgetID, DEFAULT_WIDGET_TRANSLUCENCY);
			}
		}
	}
	
	protected void select(Connection connection, boolean clear)
	{
		if(connection != null)
		{
			// Clearing here affects selected connections only; selected widgets and their icons
			// remain.
			if(clear)
			{
				Iterator<Connection> selectedConnectionIterator = selectedConnections.iterator();
				Connection connectionTemp;

				while(selectedConnectionIterator.hasNext())
				{
					connectionTemp = selectedConnectionIterator.next();
					connectionTemp.setSelected(false);
				}
				
				selectedConnections.clear();
			}

			connection.setSelected(true);
			selectedConnections.add(connection);
		}
		
		fluencyApplicationWidgetContainer.repaint();
	
		setChanged();
		// Kind 2 marks a selection change; with a null connection nothing changes but observers
		// are still told.
		notifyObservers(new ConnectionChange(connection, 2));
		
	}
	
	protected void highlight(Connection connection, boolean clear)
	{
		if(connection != null)
		{
			if(clear)
			{
				Iterator<Connection> selectedConnectionIterator = highlightedConnections.iterator();
				Connection connectionTemp;

				while(selectedConnectionIterator.hasNext())
				{
					connectionTemp = selectedConnectionIterator.next();
					connectionTemp.setHighlighted(false);
				}
				
				highlightedConnections.clear();
			}

			connection.setHighlighted(true);
			highlightedConnections.add(connection);
		}
		
		fluencyApplicationWidgetContainer.repaint();
	
		setChanged();
		notifyObservers();
	}
	
	protected void highlight(WidgetID widgetID, boolean clear)
	{
		if(widgetID != null)
		{
			if(clear) clearHighlighted();
		
			highlightedWidgets.add(widgetID);
			uncoverWidget(widgetID);
			highlightWidgetConnections(widgetID);
		}
		fluencyApplicationWidgetContainer.repaint();
		
		setChanged();
		notifyObservers();
	}

	/**
	 * Highlight counterpart of selectWidgetConnections with the same red out, green in colours.
	 */
	private void highlightWidgetConnections(WidgetID widgetID)
	{
		Iterator<Connection> connectionIterator;
		Connection connection;
		
		connectionIterator = currentConnections.iterator();
		
		while(connectionIterator.hasNext())
		{
			connection = connectionIterator.next();
			if(connection.getPair().getOutDockID().getWidget().equals(widgetID))
			{
				highlightedConnections.add(connection);
				connection.setHighlighted(true, Color.red);
				uncoverWidget(connection.getPair().getInDockID().getWidget());
			}
		
			if(connection.getPair().getInDockID().getWidget().equals(widgetID))
			{
				highlightedConnections.add(connection);
				connection.setHighlighted(true, Color.green);
				uncoverWidget(connection.getPair().getOutDockID().getWidget());
			}
		}
		
		setChanged();
		notifyObservers();
	}

	protected void clearHighlighted()
	{
		// Resetting opacity here also undoes any uncovering done for the current selection.
		resetTransparencies();
	
		highlightedWidgets.clear();
		
		Iterator<Connection> highlightedConnectionIterator = highlightedConnections.iterator();
		Connection connectionTemp;
		
		while(highlightedConnectionIterator.hasNext())
		{
			connectionTemp = highlightedConnectionIterator.next();
			connectionTemp.setHighlighted(false);
		}
		
		highlightedConnections.clear();
		
		fluencyApplicationWidgetContainer.repaint();
	}

	public List<Rectangle> getSelectedBounds()
	{
		List<Rectangle> selectedBounds = new ArrayList<Rectangle>();
		Iterator<WidgetID> selectedWidgetIDIterator = selectedWidgets.iterator();
		WidgetID widgetID;
		
		while(selectedWidgetIDIterator.hasNext())
		{
			widgetID = selectedWidgetIDIterator.next();
			if(getWidgetBounds(widgetID) != null)  selectedBounds.add(getWidgetBounds(widgetID));
		}
		
		return Collections.unmodifiableList(selectedBounds);
	}
	
	public List<Rectangle> getHighlightedBounds()
	{
		List<Rectangle> highlightedBounds = new ArrayList<Rectangle>();
		Iterator<WidgetID> highlightedWidgetIDIterator = highlightedWidgets.iterator();
		WidgetID widgetID;
		
		while(highlightedWidgetIDIterator.hasNext())
		{
			widgetID = highlightedWidgetIDIterator.next();
			if(getWidgetBounds(widgetID)!= null)  highlightedBounds.add(getWidgetBounds(widgetID));
		}
		
		return Collections.unmodifiableList(highlightedBounds);
	}

	public List<WidgetID> getSelectedWidgets()
	{
		return Collections.unmodifiableList(selectedWidgets);
	}

	public List<WidgetID> getHighlightedWidgets()
	{
		return Collections.unmodifiableList(highlightedWidgets);
	}
	
	public List<Connection> getHighlightedConnections()
	{
		return Collections.unmodifiableList(highlightedConnections);
	}

	public List<Connection> getSelectedConnections()
	{
		return Collections.unmodifiableList(selectedConnections);
	}

	protected void clearSelected()
	{
		resetTransparencies();
	
		Iterator<WidgetID> IDIterator;
		WidgetID ID;
		Iterator<FluencyIcon> iconIterator;
		FluencyIcon icon;
		List<FluencyIcon> icons;
		
		IDIterator = selectedWidgets.iterator();
		
		while(IDIterator.hasNext())
		{
			ID = IDIterator.next();
			// Relies on every selected widget still having an icon list; removeWidget takes both
			// the ID from selectedWidgets and its list from allIcons.
			icons = allIcons.get(ID);
			
			iconIterator = icons.iterator();
			
			while(iconIterator.hasNext())
			{
				icon = iconIterator.next();
				icon.setVisible(false);
			}
		}
		
		selectedWidgets.clear();

		Iterator<Connection> selectedConnectionIterator = selectedConnections.iterator();
		Connection connection;

		while(selectedConnectionIterator.hasNext())
		{
			connection = selectedConnectionIterator.next();
			connection.setSelected(false);
		}
		selectedConnections.clear();

		fluencyApplicationWidgetContainer.repaint();
	}

	public String getName(WidgetID id)
	{
		return currentWidgets.get(id).getFullyQualifiedName();
	}
	
	public String getEditorName(WidgetID id)
	{
		// Unknown IDs get a fixed placeholder string instead of a name.
		if(currentWidgets.get(id) == null) return "Secret error message  :(){:|:};:";
		else return currentWidgets.get(id).getName();
	}
	
	public BufferedImage getWidgetSnapshot(WidgetID id)
	{
		return currentWidgets.get(id).getComponentSnapshot();
	}
	
	public String getWidgetIcon(WidgetID id)
	{
		return currentWidgets.get(id).getIcon();
	}
	
	protected void changeProperty(WidgetID widgetID, String propertyName, Object value)
	{
		WidgetPrototype widget = currentWidgets.get(widgetID);

		widget.changeProperty(propertyName, value);

		if(propertyName.equals("Location") || propertyName.equals("Size"))
		{	
			// Runs after the prototype change so the connection bounds are computed from the new
			// values.
			updateConnectionLocationsFor(widgetID);

			if(propertyName.equals("Location"))
			{
				refreshView(widgetID, ((Point)value));
			}
		}

		setChanged();
		notifyObservers(widgetID);
	}

	public Object getProperty(WidgetID widgetID, String propertyName)
	{
		WidgetPrototype widget = currentWidgets.get(widgetID);

		// Unknown widgets give the null property object rather than null.
		if(widget != null) return widget.getProperty(propertyName);
		else return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}

	public WidgetPropertyList getAllProperties(WidgetID widgetID)
	{
		WidgetPrototype widget = currentWidgets.get(widgetID);

		// Unknown widgets give an empty property list.
		if(widget != null) return widget.getPropertyList();
		else return new WidgetPropertyList();
	}

	public boolean hasProperty(WidgetID widgetID, String propertyName)
	{ 
		if(currentWidgets.get(widgetID) == null) return false;
		else return currentWidgets.get(widgetID).hasProperty(propertyName);
	}
	
	private void updateConnectionLocationsFor(WidgetID widget)
	{
		Iterator<Connection> connectionIterator = currentConnections.iterator();
		
		Connection connection;
		
		while(connectionIterator.hasNext())
		{
			connection = connectionIterator.next();
			
			if(connection.getPair().getInDockID().getWidget().equals(widget) || connection.getPair().getOutDockID().getWidget().equals(widget))
			{
				Rectangle outputWidgetBounds = getWidgetBounds(connection.getPair().getOutDockID()
						.getWidget());
				Rectangle inputWidgetBounds = getWidgetBounds(connection.getPair().getInDockID()
						.getWidget());

				if(getWidgetBounds(connection.getPair().getInDockID().getWidget()).x < 0)
				{
					inputWidgetBounds = new Rectangle(getFullWidgetBounds(connection.getPair()
							.getInDockID().getWidget()));
					inputWidgetBounds.height = getWidgetBounds(connection.getPair().getInDockID()
							.getWidget()).height;
				}
				if(getWidgetBounds(connection.getPair().getOutDockID().getWidget()).x < 0)
				{
					outputWidgetBounds = new Rectangle(getFullWidgetBounds(connection.getPair()
							.getOutDockID().getWidget()));
					outputWidgetBounds.height = getWidgetBounds(connection.getPair().getOutDockID()
							.getWidget()).height;
				}
				connection.generateVisualComponent(outputWidgetBounds, inputWidgetBounds);
			}
		}
		
		setChanged();
		notifyObservers();
	}

	private void refreshView(WidgetID widget, Point newLoc)
	{
		UsefulJPanel view = widgetViews.get(widget);
		
		view.setLocation(newLoc);
		
		fluencyApplicationWidgetContainer.repaint();
	}
	
	private void setWidgetTranslucency(WidgetID widgetID, float translucencyPercentage)
	{
		WidgetPrototype widget = currentWidgets.get(widgetID);
		
		// Unknown IDs are ignored.
		if(widget != null) widget.getComponent().setTranslucence(translucencyPercentage);
	}

	public boolean canTakeSnapshot()
	{
		// The widget container added in the constructor counts as a component, so this returns
		// false only if it has been taken out of the panel.
		if(fluencyApplicationPanel.getComponentCount() == 0) return false;
		else return true;
	}
	
	public boolean hasDefaultOutDock(WidgetID widgetID)
	{
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);
		
		ProtoHarbor protoHarbor;
		
		Iterator itr = widgetPrototype.getHarbors().iterator();
		
		while(itr.hasNext())
		{
			protoHarbor = (ProtoHarbor) itr.next();
			if(protoHarbor.hasDefaultOutDock()) return true;
		}
		
		return false;
	}

	public boolean hasDefaultInDock(WidgetID widgetID)
	{
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);
		
		ProtoHarbor protoHarbor;
		
		Iterator itr = widgetPrototype.getHarbors().iterator();
		
		while(itr.hasNext())
		{
			protoHarbor = (ProtoHarbor) itr.next();
			if(protoHarbor.hasDefaultInDock()) return true;
		}
		
		return false;
	}

	public DockID getDefaultOutDock(WidgetID widgetID)
	{
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);
		
		ProtoHarbor protoHarbor;
		
		Iterator itr = widgetPrototype.getHarbors().iterator();
		
		while(itr.hasNext())
		{
			protoHarbor = (ProtoHarbor) itr.next();
			if(protoHarbor.hasDefaultOutDock()) return protoHarbor.getDefaultOutDock();
		}
		
		//no harbor has a default out dock
		return NullDockID.NULL_DOCK_ID;
	}

	public DockID getDefaultInDock(WidgetID widgetID)
	{
		WidgetPrototype widgetPrototype = currentWidgets.get(widgetID);
		
		ProtoHarbor protoHarbor;
		
		Iterator itr = widgetPrototype.getHarbors().iterator();
		
		while(itr.hasNext())
		{
			protoHarbor = (ProtoHarbor) itr.next();
			if(protoHarbor.hasDefaultInDock()) return protoHarbor.getDefaultInDock();
		}
		
		//no harbor has a default in dock
		return NullDockID.NULL_DOCK_ID;
	}

	public FluencyIcon getIconAt(Point p)
	{
		// Full bounds let the hit reach the icon column; when nothing is hit the null ID maps to
		// the null prototype registered in the constructor.
		WidgetPrototype proto = currentWidgets.get(getWidgetID(p,true));

		if(proto.hasProperty("Location"))
		{
			Point location = (Point) proto.getProperty("Location");
			// Icon bounds are relative to the wrapper, whose origin is the widget's Location, so
			// the point is shifted by it. With Location (50,50) and a click at (158,65) the offset
			// is (108,15), inside the first icon of a 100 pixel wide widget if that icon is at
			// least 4 pixels wide.
			Point offset = new Point(p.x-location.x, p.y-location.y);
		
			List<FluencyIcon> icons = allIcons.get(proto.getID());
		
			if(icons != null)
			{
				for(int i = 0; i < icons.size(); i++)
				{
					Rectangle bounds = icons.get(i).getBounds();
					// Hidden icons still match, since only their bounds are checked.
					if(bounds.contains(offset)) return icons.get(i);
				}
			}
		}
		return NullFluencyIcon.NULL_FLUENCY_ICON;
	}

	public WidgetIDGenerator getWidgetIDGenerator()
	{
		return widgetIDGenerator; 
	}

	public Object getApplicationProperty(int property)
	{
		switch(property)
		{
		case SIZE:
			return applicationProperties[SIZE];
		case TITLE:
			return applicationProperties[TITLE];
		case AUTHOR:
			return applicationProperties[AUTHOR];
		}
		// Indexes other than SIZE, TITLE and AUTHOR give the null value object.
		return NullValue.NULL_VALUE;
	}
	
	protected void setApplicationProperty(int property, Object newVal)
	{
		switch(property)
		{
		case SIZE:
			// Values of the wrong type are dropped without a notification. A valid size resizes
			// both the panel and the widget container so they stay the same size.
			if(newVal instanceof Dimension)
			{
				applicationProperties[SIZE] = newVal;
				fluencyApplicationPanel.setSize(((Dimension)newVal));
				fluencyApplicationPanel.setPreferredSize(((Dimension)newVal));
				fluencyApplicationWidgetContainer.setSize((Dimension)newVal);
				fluencyApplicationWidgetContainer.setPreferredSize((Dimension)newVal);

				setChanged();
				// Observers receive the new value itself, not the property index.
				notifyObservers(newVal);
			}
			break;
		case TITLE:
			if(newVal instanceof String)
			{
				applicationProperties[TITLE] = newVal;

				setChanged();
				notifyObservers(newVal);
			}
			break;
		case AUTHOR:
			if(newVal instanceof String)
			{
				applicationProperties[AUTHOR] = newVal;

				setChanged();
				notifyObservers(newVal);
			}
			break;
		}
	}

	/**
	 * Affects connections added afterwards with the null path and what willTrigger checks;
	 * existing connections keep their paths.
	 */
	public void setCurrentPath(PathID currentPath) { this.currentPath = currentPath; }
	
	public boolean singleLine(WidgetID ID)
	{
		return TextProperty.singleLine(currentWidgets.get(ID).getComponent());
	}
	
	public boolean runnable()
	{
		return !toXML().equals("");
	}

	public void setApplicationSavePath(String applicationSavePath)
	{
		this.applicationSavePath = applicationSavePath;
	}
	
	public String getApplicationSavePath()
	{
		return applicationSavePath;
	}
	
	//watch the editor for grid setting changes
	public void update(Observable observable, Object changed)
	{
		if((observable instanceof EditorModel) && EditorModel.EDITOR.hasDefaultProperties()
				)
		{
			fluencyApplicationWidgetContainer.setGridSize(((Integer) EditorModel.EDITOR.getPreference("GRID_SIZE")).intValue());
			fluencyApplicationWidgetContainer.setGridEnabled(((Boolean) EditorModel.EDITOR.getPreference("GRID_ON")).booleanValue());
		}
	}
	
	private class PathCounter
	{
		/**
		 * Starts at 1 because a counter is only created when the first connection on its path
		 * arrives.
		 */
		private int count = 1;

		private int inc() { return ++count; }
		
		private int dec() { return --count; }
		
		private int getCount() { return count; }
	}
}
