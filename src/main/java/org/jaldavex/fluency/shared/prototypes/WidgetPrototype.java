/*
 * Wraps a widget's panel, property list, harbor prototypes and harbor groups for the editor. It
 * reads and writes property values by name, draws the panel into an image and writes the widget as
 * XML. hasProperty treats a lookup that returns NullWidgetProperty.NULL_WIDGET_PROPERTY as absent.
 * The fully qualified name starts empty and should be set before toXML, which writes it as the id
 * attribute. Icons are built lazily from the properties.
 */
package org.jaldavex.fluency.shared.prototypes;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.jaldavex.fluency.editor.GUI.iconography.FluencyIcon;
import org.jaldavex.fluency.editor.GUI.iconography.Iconographic;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.HarborGroupList;
import org.jaldavex.fluency.shared.widget.property.NullWidgetProperty;
import org.jaldavex.fluency.shared.widget.property.WidgetProperty;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

/**
 * Editor-side proxy of an instantiated widget. It shares the widget's live panel, property list
 * and harbor group list.
 */
public class WidgetPrototype
{
	private UsefulJPanel container;
	private String name;
	private String icon;
	private List<ProtoHarbor> harbors;
	private WidgetID id;
	private WidgetPropertyList props;
	private HarborGroupList groups;
	/**
	 * Empty until setFullyQualifiedName is called.
	 */
	private String fullyQualifiedName = "";
	private List<FluencyIcon> icons;

	public WidgetPrototype(UsefulJPanel container, String name, String description, String icon,
			String authorDefinedName, List<ProtoHarbor> harbors, WidgetID id,
			WidgetPropertyList props, HarborGroupList groups)
	{
		this.container = container;
		this.name = name;
		this.icon = icon;
		this.harbors = harbors;
		this.id = id;
		this.props = props;
		this.groups = groups;
	}

	public void setFullyQualifiedName(String fullyQualifiedName)
	{
		this.fullyQualifiedName = fullyQualifiedName;
	}

	public String getFullyQualifiedName()
	{
		return fullyQualifiedName;
	}

	public HarborGroupList getHarborGroupList()
	{
		return groups;
	}

	public UsefulJPanel getComponent()
	{
		return container;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getName()
	{
		return name;
	}

	public WidgetID getID()
	{
		return id;
	}

	/**
	 * Sets the value without the harbor side effects, so the panel stays where the editor view
	 * put it.
	 */
	@SuppressWarnings("unchecked")
	public void changeProperty(String propertyName, Object newValue)
	{
		WidgetProperty property = props.get(propertyName);
		// A value of the wrong type is silently ignored, and so is null, since isInstance returns
		// false for null; for example an Integer given to a String property leaves it unchanged.
		if(property.getPropertyClass().isInstance(newValue)) property.set(newValue);
	}

	public Object getProperty(String propertyName)
	{
		// Reads the current value straight from the shared property list, so any change made there
		// through changeProperty or the list shows up.
		return props.get(propertyName).get();
	}

	public boolean hasProperty(String propertyName)
	{
		return props.get(propertyName) != NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}

	/**
	 * One icon per Iconographic property, built once; later calls return the same list.
	 */
	public List<FluencyIcon> getIcons()
	{
		// Cached on first use, so properties added to the list later get no icon.
		if(icons == null)
		{
			icons = new ArrayList<FluencyIcon>();
			for(WidgetProperty property : props.elementsList())
				if(property instanceof Iconographic) icons.add(new FluencyIcon((Iconographic) property));
		}
		return icons;
	}

	public ProtoHarbor getHarbor(HarborID harborID)
	{
		for(ProtoHarbor harbor : harbors)
			if(harbor.getID().equals(harborID)) return harbor;
		return null;
	}

	public List<ProtoHarbor> getHarbors()
	{
		return harbors;
	}

	public BufferedImage getComponentSnapshot()
	{
		// Each side is clamped to at least 1 because BufferedImage rejects a zero size, as a panel
		// not yet laid out would give.
		BufferedImage image = new BufferedImage(Math.max(1, container.getWidth()),
				Math.max(1, container.getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		container.paint(g);
		g.dispose();
		return image;
	}

	public WidgetPropertyList getPropertyList()
	{
		return props;
	}

	/**
	 * The widget element carries the class name and the widget's ID (wid), then one element per
	 * property.
	 */
	public String toXML()
	{
		// Property elements follow in the order the list's enumeration gives them.
		StringBuffer xml = new StringBuffer("\t<Widget id='" + fullyQualifiedName + "' wid='" + id.toXML() + "'>\n");
		Enumeration properties = props.elements();
		while(properties.hasMoreElements())
			xml.append(((WidgetProperty) properties.nextElement()).toXML());
		xml.append("\t</Widget>\n");
		return xml.toString();
	}
}
