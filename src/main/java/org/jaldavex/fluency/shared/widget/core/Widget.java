/*
 * Base class for flow components. Each widget owns a Swing panel, a harbor list with matching
 * group and property records, tags, and four edge records. Subclass constructors add visual
 * components and set name, description and icon. They then call init for the default property
 * harbors and createHarbors for their own. Every harbor added is stamped with the widget's current
 * ID, and setID restamps them. Docks are found by a linear search on harbor name in which the
 * first match wins.
 */
package org.jaldavex.fluency.shared.widget.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;

import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.exceptions.PropertyException;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.harbor.NullHarbor;
import org.jaldavex.fluency.engine.core.layout.Edge;
import org.jaldavex.fluency.engine.core.layout.EdgeSet;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;
import org.jaldavex.fluency.shared.prototypes.WidgetPrototype;
import org.jaldavex.fluency.shared.types.HarborGroup;
import org.jaldavex.fluency.shared.types.HarborGroupList;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.property.PropertyFactory;
import org.jaldavex.fluency.shared.widget.property.WidgetProperty;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

public abstract class Widget {

	protected List<Harbor> harborList;
	protected List<Harbor> globalPropertiesList;
	/**
	 * Shared by getNextHarbor and hasNextHarbor. It is replaced whenever a harbor is added,
	 * because a ListIterator over an ArrayList throws ConcurrentModificationException after the
	 * list changes structurally.
	 */
	private ListIterator iterator; // used to move through harbors
	private WidgetPropertyList propertyList = new WidgetPropertyList();
	private HarborGroupList harborGroupList = new HarborGroupList();
	/**
	 * The widget's ID; it is -1 until a container such as Molecule assigns one through setID.
	 */
	private WidgetID flag;
	protected String icon;
	protected String name;
	protected String description;
	private UsefulJPanel container;
	private int zLevel = 0;
	private String authorDefinedName = "Widget";
	private EdgeSet edges;
	private List<String> tags;

	// Default z-levels of widgets
	public static final int DEFAULT_ZLEVEL = 0;
	public static final int DEFAULT_NONVISUAL_ZLEVEL = 1;

	public Widget() {
		this.name = "DefaultWidgetName";
		this.description = "You need to write your own description for your widget.";
		this.icon = "nonvisual.png";
		this.container = new UsefulJPanel();
		container.setLayout(new BorderLayout());
		container.setOpaque(false);
		container.setVisible(true);
		tags = new ArrayList<String>();

		this.flag = new WidgetID(-1);
		this.globalPropertiesList = new ArrayList<Harbor>();

		harborList = new ArrayList<Harbor>();
		iterator = harborList.listIterator();

		createEdgeHarbor();

		zLevel = DEFAULT_ZLEVEL;
		edges = new EdgeSet();
		// Runs while the new panel is still at (0,0) with size 0x0, so all four edges start at the
		// origin with length 0 and carry the -1 ID.
		updateEdges();
		addTag("non-visual");
	}

	/**
	 * Called by subclass constructors, not by this constructor, so a subclass that skips it gets
	 * no default property harbors.
	 */
	protected void init()
	{
		createDefaultProperties();
	}

	public void updateEdges() {
		Point topLeft = container.getLocation();
		int width = container.getWidth();
		int height = container.getHeight();
		// Edge 0 is the top midpoint with length width, 1 the right, 2 the bottom and 3 the left.
		// Example: a panel at (10,20) of size 100x40 gives (60,20) len 100, (110,40) len 40,
		// (60,60) len 100 and (10,40) len 40.
		edges.add(new Edge(new EdgeID(flag, 0), new Point(topLeft.x
				+ (width / 2), topLeft.y), width));
		edges.add(new Edge(new EdgeID(flag, 1), new Point(topLeft.x + width,
				topLeft.y + (height / 2)), height));
		edges.add(new Edge(new EdgeID(flag, 2), new Point(topLeft.x
				+ (width / 2), topLeft.y + height), width));
		edges.add(new Edge(new EdgeID(flag, 3), new Point(topLeft.x, topLeft.y
				+ (height / 2)), height));

	}

	/**
	 * Restamps the harbors already listed; harbors added later pick up this ID in addHarborToList.
	 */
	public void setID(WidgetID ID) {
		this.flag = ID;
		for (Harbor harbor : harborList) {
			harbor.setFlag(ID);
		}
	}

	public void setLayout(LayoutManager lm) {
		container.setLayout(lm);
	}

	public void setLocation(Point newLocation) {
		getPanel().setLocation(newLocation);
		// setBounds with the current size repeats the move and leaves the size unchanged.
		getPanel().setBounds(new Rectangle(newLocation, getPanel().getSize()));
		
	}

	public int getComponentCount() {
		return container.getComponentCount();
	}

	public UsefulJPanel getPanel() {
		return container;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}


	/**
	 * 
	 * This method is called where all the Harbors for the widget
	 * should be initialized
	 */
	protected abstract void createHarbors();

	/**
	 * 
	 * This method returns the next Harbor on our list.
	 */
	public Harbor getNextHarbor() {
		// At the end it returns null once and resets, so the next call starts over. Example: with
		// two harbors, calls return h1, h2, null, h1.
		if (iterator.hasNext()) {
			return (Harbor) iterator.next();
		}
		else{
			iterator = harborList.listIterator();
			return null;
		}
	}

	public boolean hasNextHarbor() {
		return iterator.hasNext();
	}

	public List<Harbor> getHarborList(){
		return harborList;
	}
	
	/**
	 * The shared iterator keeps walking the previous list until getNextHarbor reaches its end and
	 * resets.
	 */
	public void setHarborList(ArrayList<Harbor> harborList) {
		this.harborList = harborList;
	}

	public InputDock getInputDock(String harborName, String inputDockName) {
		ListIterator iterator = harborList.listIterator();
		Harbor harbor;
		// Stops at the first harbor whose name matches and returns that harbor's dock lookup;
		// later harbors with the same name are never tried, and null comes back directly when no
		// name matches.
		while(iterator.hasNext()){
			harbor = (Harbor) iterator.next();
			if(harbor.getName().equals(harborName)){
				return harbor.getInputDock(inputDockName);
			}
		}
		return null;
	}

	public OutputDock getOutputDock(String harborName, String outputDockName) {
		// Same first-match rule as getInputDock.
		for (int i = 0; i < harborList.size(); i++) {
			Harbor harbor = harborList.get(i);
			if (harbor.getName().equals(harborName)) {
				return harbor.getOutputDock(outputDockName);
			}
		}
		return null;
	}
	
	public void addHarbor(Harbor harbor)
	{
		// NullHarbor instances are dropped before any group is created.
		if(harbor instanceof NullHarbor) {
			return;
		}

		// Each call creates a new group named after the harbor and adds it to the group list.
		HarborGroup newHarborGroup = new HarborGroup(harbor.getName());

		newHarborGroup.addHarbor(harbor.getPrototype());
		harborGroupList.add(newHarborGroup);
		addHarborToList(harbor);
	}


	public void addHarbor(String groupName, Harbor harbor)
	{
		HarborGroup harborGroup;

		// Harbors added under one group name share a group; SimpleTextArea puts three harbors in
		// Text1 this way.
		if (harborGroupList.contains(groupName)){
			harborGroup = harborGroupList.get(groupName);
		}
		else {
			harborGroup = new HarborGroup(groupName);
			harborGroupList.add(harborGroup);
		}

		harborGroup.addHarbor(harbor.getPrototype());
		addHarborToList(harbor);
	}

	private void addHarborToList(Harbor harbor) {
		// Lets addProperty pass all three property harbors; any equal to NULL_HARBOR is skipped
		// without being flagged or listed.
		if(harbor.equals(NullHarbor.NULL_HARBOR)) {
			return;
		}

		harbor.setFlag(flag);
		harborList.add(harbor);
		iterator = harborList.listIterator(); // to reflect new list
	}

	public void addProperty(WidgetProperty property) {
		// If propertyList.add throws PropertyException, none of the property's harbors or its
		// group are added, and nothing is reported.
		try {
			propertyList.add(property.getName(), property);
			addHarborToList(property.getGetHarbor());
			addHarborToList(property.getSetHarbor());
			addHarborToList(property.getChangedHarbor());
			harborGroupList.add(property);

		} catch (PropertyException pe) 
		{
			// ignored
		}
	}

	public void addVisualComponent(Component component, Point point) {
		// With no layout manager, the point is passed as the add constraint and
		// updateVisualComponent's setBounds does the positioning. With a layout, such as the
		// default BorderLayout, the component goes to CENTER.
		if (container.getLayout() == null) {
			container.add(component, point);
		} else {
			container.add(component, BorderLayout.CENTER);
		}

		updateVisualComponent(component, point);

		// Any widget that has a visual component swaps the non-visual tag for visual.
		removeTag("non-visual");
		addTag("visual");
	}

	public void updateVisualComponent(Component component, Point p) {
		Insets insets = container.getInsets();
		Dimension componentSize = component.getPreferredSize();

		// Places the component at its preferred size, offset by the panel insets.
		component.setBounds(p.x + insets.left, p.y + insets.top,
				componentSize.width, componentSize.height);

		Dimension currentSize = container.getSize();
		// The panel only grows, never shrinks. Example: a 50x50 panel with zero insets and an
		// 80x20 component at (10,10) gives width max(50,90)=90 and height max(50,30)=50.
		container.setSize(
				(currentSize.width < p.x + insets.left + componentSize.width) ? p.x
						+ insets.left + componentSize.width
						: currentSize.width,

				(currentSize.height < p.y + insets.top + componentSize.height) ? p.y
						+ insets.top + componentSize.height
						: currentSize.height);

		container.validate();
	}

	public void addVisualComponent(Component component) {
		addVisualComponent(component, new Point(0, 0));
	}

	public void addVisualComponent(Component component, int x, int y) {
		addVisualComponent(component, new Point(x, y));
	}

	/**
	 * Attach default properties to this widget
	 */
	private void createDefaultProperties() {
		addProperty(PropertyFactory.requestProperty(PropertyFactory.ZLEVEL, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.VISIBLE, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.ENABLED, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.FORE_COLOR, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.LOCATION, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.SIZE, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.TEXT, this));
		addProperty(PropertyFactory.requestProperty(PropertyFactory.TRANSPARENCY, this));
	}

	/**
	 * Does nothing.
	 */
	private void createEdgeHarbor() {
	}

	public ImageIcon getNonvisualImage() {
		// Loads the icon file from images/widget/; returns null when icon is null.
		return (icon != null) ? ImageUtil.getIcon("images/widget/", icon)
				: null;
	}

	public WidgetID getID() {
		return flag;
	}

	public boolean contains(Point p) {
		// p is compared against the panel bounds, which are in the parent's coordinates.
		if (container.getBounds().contains(p))
			return true;
		return false;
	}

	public Integer getZLevel() {
		return zLevel;
	}

	public void setZLevel(int zLevel) {
		this.zLevel = zLevel;
	}

	public Harbor getHarbor(String harborName) {

		for (int i = 0; i < harborList.size(); i++) {
			if (harborList.get(i).getName().equals(harborName)) {
				return harborList.get(i);
			}
		}

		return null;
	}

	/**
	 * Kills all inDocks for garbage collection
	 */
	public void kill() {
		Iterator iter = harborList.iterator();
		while (iter.hasNext()) {
			Harbor h = (Harbor) iter.next();
			// Only input docks are killed; output docks are left untouched.
			Enumeration docks = h.getInDocks().elements();
			while (docks.hasMoreElements()) {
				InputDock dock = (InputDock) docks.nextElement();
				dock.kill();
			}
		}
	}
	
	public String toString(){
		return getName() + ":" + this.hashCode();
	}

	public Rectangle getBounds() {
		return container.getBounds();
	}

	public WidgetPrototype getPrototype()
	{
		// One prototype per harbor in list order, including the property harbors.
		ArrayList<ProtoHarbor> harbors = new ArrayList<ProtoHarbor>();

		for(Harbor harbor : harborList) {
			harbors.add(harbor.getPrototype());
		}

		// stick harbors in
		WidgetPrototype newPrototype = new WidgetPrototype(
			container,
			name,
			description,
			icon,
			authorDefinedName,
			harbors,
			flag,
			propertyList,
			harborGroupList);

		return newPrototype;
	}

	public void changeProperty(String propertyName, Object newValue) {
		WidgetProperty property = propertyList.get(propertyName);
		// Unknown property names are ignored here, whereas getProperty below dereferences the
		// lookup result directly.
		if (property != null){
			property.harborSet(newValue);
		}
	}

	public Object getProperty(String propertyName) {
		WidgetProperty property = propertyList.get(propertyName);
		return property.get();
	}

	public List<String> getTags()
	{
		return tags;
	}

	public boolean hasTag(String tag)
	{
		for(String t:tags)
		{
			if(t.equals(tag))
			{
				return true;
			}
		}
		return false;
	}

	public void addTag(String tag)
	{
		// Keeps tags unique, so repeated calls leave a single entry.
		if(hasTag(tag)) return;
		tags.add(tag);
	}

	public void removeTag(String tag)
	{
		// Since addTag keeps tags unique, at most one entry matches and is removed.
		for(int i = 0; i < tags.size(); i++)
		{
			if(tags.get(i).equals(tag))
			{
				tags.remove(i);
			}
		}
	}
}
