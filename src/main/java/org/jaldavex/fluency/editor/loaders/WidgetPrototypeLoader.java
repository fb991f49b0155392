package org.jaldavex.fluency.editor.loaders;

import java.io.IOException;
import java.io.Reader;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.engine.core.ClassInstantiationFactory;
import org.jaldavex.fluency.engine.core.FluencyLoader;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.NullWidgetPrototype;
import org.jaldavex.fluency.shared.prototypes.WidgetPrototype;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns one Widget element, as WidgetPrototype.toXML writes it, back into a widget and returns its
 * prototype. Used for paste, undo and redo; the Widget element's "wid" is ignored, the caller
 * gives the ID. Strings are read in the 0.1.5 encoding that WidgetProperty.toXML always writes.
 */
public class WidgetPrototypeLoader extends DefaultHandler
{
	private XMLReader xmlReader;

	private WidgetID widgetID;
	private Widget widget;
	private String className;
	private String propertyName;
	private String propertyType;
	private String value = "";

	public WidgetPrototypeLoader()
	{
		xmlReader = FluencyLoader.createReader(this);
	}

	/**
	 * Returns NULL_WIDGET_PROTOTYPE when the XML cannot be read or its class is not a Widget.
	 */
	public WidgetPrototype loadFromReader(Reader reader, WidgetID widgetID)
	{
		this.widgetID = widgetID;
		// With no reader, the ID is stored but nothing is parsed.
		if(xmlReader == null) return NullWidgetPrototype.NULL_WIDGET_PROTOTYPE;
		try
		{
			// Errors are printed, not thrown; a widget made before the error is still returned.
			xmlReader.parse(new InputSource(reader));
		}
		catch(IOException e) {System.out.println("File IO error: " + e.getMessage());}
		catch(SAXException saxException) {System.out.println("SAX error: " + saxException.getMessage());}

		if(widget == null) return NullWidgetPrototype.NULL_WIDGET_PROTOTYPE;
		// Taken after all properties are applied, so the prototype holds the loaded values.
		WidgetPrototype prototype = widget.getPrototype();
		prototype.setFullyQualifiedName(className);
		return prototype;
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts) throws SAXException
	{
		if(qName.equals("Widget"))
		{
			className = atts.getValue("", "id");
			try
			{
				Object object = ClassInstantiationFactory.getInstanceWithLoader(className,
						EditorModel.EDITOR.getWidgetDataFor(className).getLoader());
				// Any class that is not a Widget is treated as not found.
				if(!(object instanceof Widget)) throw new ClassNotFoundException();
				widget = (Widget) object;
			}
			catch(ClassNotFoundException cnfe)
			{
				// Stops the parse; loadFromReader prints the message.
				throw new SAXException("Widget class not found: " + className);
			}
			// The ID is set before the prototype is taken, so its harbors carry it.
			widget.setID(widgetID);
		}
		else if(qName.equals("Property"))
		{
			propertyName = atts.getValue("", "name");
			propertyType = atts.getValue("", "type");
			// Cleared for each Property, so text from outside it is dropped.
			value = "";
		}
	}

	@Override
	public void endElement(String uri, String name, String qName)
	{
		// Properties that come before the Widget element are ignored.
		if(qName.equals("Property") && widget != null)
		{
			Object propertyValue = FluencyLoader.toValue(propertyType, value, 0, 1, 5);
			try
			{
				// A converted value that does not fit the named type, or a type that cannot be
				// found, is skipped with a printed error.
				widget.changeProperty(propertyName, Class.forName(propertyType).cast(propertyValue));
			}
			catch(ClassNotFoundException cnfe) {System.out.println("Error: " + cnfe);}
			catch(ClassCastException cce) {System.out.println("Error: " + cce);}
		}
	}

	/**
	 * Tabs, line breaks, quotes and backslashes are left out of values, as in the engine's loader.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// A parser may split one text into several calls, so the pieces are appended.
		value += FluencyLoader.filter(ch, start, length);
	}
}
