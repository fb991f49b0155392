package org.jaldavex.fluency.engine.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.models.application.ChangeApplicationPropertyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationPropertiesWidget;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.jaldavex.fluency.shared.widget.core.WidgetIDGenerator;
import org.jaldavex.fluency.shared.widget.property.TextProperty;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
* FluencyLoader instances load *.fluency files. These files are
* straight XML and so we can take advantage of Java's standard
* SAX parser, which is what we'll use in this class.
*/
public class FluencyLoader extends DefaultHandler
{
	/**
	 * Stays null when no SAX reader could be created; loadFromReader then returns without parsing.
	 */
	private XMLReader xmlReader;
	private FluencyModel fluencyModel = NullFluencyModel.NULL_FLUENCY_MODEL;
	
	private Widget currentWidget;
	private String currentWidgetQualifiedClassName;
	private String propertyName;
	private String propertyType;
	private String value;

	private List<Widget> widgetList;
	private List<Connection> connectionList;
	
	/**
	 * The application's size and title from the Properties element; 400x400 unless it gives a size.
	 */
	private Dimension size = new Dimension(400, 400);
	private String title;
	
	/**
	 * Each part is 0 until a Properties element is read. A version of "1.2.5" gives 1, 2 and 5.
	 * Connection elements are skipped while MINOR_VERSION is 0.
	 */
	private int MAJOR_VERSION, MINOR_VERSION, REVISION;
	
	private WidgetIDGenerator widgetIDGenerator; 

	public FluencyLoader()
	{
		widgetList = new ArrayList<Widget>();
		connectionList = new ArrayList<Connection>();
		widgetIDGenerator = new WidgetIDGenerator();
		
		xmlReader = createReader(this);
	}

	/**
	* A SAX reader that reports to the handler and resolves no external entities; null if none can be made.
	*/
	public static XMLReader createReader(DefaultHandler handler)
	{
		//Create the SAX reader.
		XMLReader xmlReader;
		try {xmlReader = XMLReaderFactory.createXMLReader();}
		catch(SAXException saxException)
		{
			System.out.println("Error!");
			return null;
		}
		
		//Set the handler as the content handler (it handles all the events)
		//and as the error handler (again, same deal).
		xmlReader.setContentHandler(handler);
		xmlReader.setErrorHandler(handler);
		
		//Don't resolve external entities or load external DTDs.
		try
		{
			// A parser that does not recognise one of these features throws a SAXException, which
			// is ignored so that loading still works.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch(SAXException saxException) {}
		return xmlReader;
	}

	/**
	* Call this with the path to the fluency file to load it.
	*/
	public void load(String filePath)
	{
		try
		{
			loadFromReader(new FileReader(filePath));
		}
		catch(IOException e) {System.out.println("File IO error: " + e.getMessage());}
	}

	/**
	* Call this with a reader for a FluencyDocument that needs to be loaded.
	*/
	public void loadFromReader(Reader reader)
	{
		if(xmlReader == null) return;
		
		try
		{
			xmlReader.parse(new InputSource(reader));
		}
			catch(IOException e) {System.out.println("File IO error: " + e.getMessage());}
			catch(SAXException saxException) {System.out.println("SAX error: " + saxException.getMessage());}
	}

	// -------------------------------------------------------------------------------------------------------

	@Override
	public void startDocument()
	{
		// Only a NullFluencyModel is replaced; any other model is kept as it is.
		if(fluencyModel instanceof NullFluencyModel) fluencyModel = FluencyModel.requestModel("");
		
		// The three system widgets always come before any widget from the file. The list is never
		// cleared, so a second load with the same loader appends another set.
		widgetList.add(new KeyboardWidget());
		widgetList.add(new ApplicationPropertiesWidget());
		widgetList.add(new ApplicationEventsWidget());
		
	}

	@Override
	public void endDocument()
	{
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts)
	{
		//Widget: create the widget and add it to the widget list.
		if (qName.equals("Widget"))
		{
			// The "id" attribute holds the widget's class name. The WidgetID comes from the
			// generator in element order. A widget whose class cannot be loaded is left out, and
			// so are its properties.
			currentWidgetQualifiedClassName = atts.getValue("", "id");
			// A "wid" attribute (the editor's ID, which the Connections use) replaces the generator's ID.
			String wid = atts.getValue("", "wid");
			WidgetID newWidgetID = wid != null ? new WidgetID(Long.parseLong(wid)) : widgetIDGenerator.getWidgetID();
			currentWidget = createWidget(currentWidgetQualifiedClassName, newWidgetID);
			if(currentWidget != null) widgetList.add(currentWidget);
			propertyName = "";
		}
		//Properties: we now have the general properties for the program.
		else if(qName.equals("Properties"))
		{
			String versionString = atts.getValue("", "version");
			// Expects "major.minor.revision". Missing parts leave the remaining numbers unchanged.
			// A missing attribute or a non-numeric part is not caught here.
			String[] parts = versionString.split("\\.");
			try
			{
				MAJOR_VERSION = Integer.parseInt(parts[0]);
				MINOR_VERSION = Integer.parseInt(parts[1]);
				REVISION = Integer.parseInt(parts[2]);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{}
			
			String sizeString = atts.getValue("", "size");
			parts = sizeString.split("\\.");
			if(parts.length == 2)
				size = new Dimension(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			
			title = atts.getValue("", "title");
		}
		//Property: set the new property and value; this will be placed on the widget in endElement.
		else if(qName.equals("Property"))
		{
			//The property name
			propertyName = atts.getValue("", "name");
			//The Java type
			propertyType = atts.getValue("", "type");
			//The value.
			value = "";
		}
		//Connection: a wire has to be drawn from one place to another!
		else if(qName.equals("Connection"))
		{
			if(MINOR_VERSION > 0)
			{
				//Get the In Widget
				String[] inID = atts.getValue("", "in").split(":");
				DockID inputDock = null;
	
				//Get the Out Widget
				String[] outID = atts.getValue("", "out").split(":");
				DockID outputDock = null;
				
				//Check each widget in the application that has already been added.
				for(Widget widget:widgetList)
				{
					WidgetID widgetID = widget.getID();
					
					// Only widgets already in the list are searched, so a connection must follow
					// both of its widgets. If no widget matches, or the class is not found, the
					// dock stays null and the connection is left out.
					if(widgetID.equals(new WidgetID(Long.parseLong(inID[0]))))
					{
						try
						{
							inputDock = new DockID(inID[2], Class.forName(inID[3]),
							      new HarborID(widgetID, inID[1]));
						}
						catch(ClassNotFoundException cnfe) {}
					}
					if(widgetID.equals(new WidgetID(Long.parseLong(outID[0]))))
					{
						try
						{
							outputDock = new DockID(outID[2], Class.forName(outID[3]),
							      new HarborID(widgetID, outID[1]));
						}
						catch(ClassNotFoundException cnfe) {}
					}
				}
				//Leave out a connection with an end that was not found.
				if (inputDock == null || outputDock == null) {}
				//Cover old FFFs before routing was added.
				else if (REVISION < 4)
				{
					// Files below revision 4 have no "path" attribute. From revision 4 on, the
					// attribute is required and must parse as a long.
					connectionList.add(new Connection(new ConnectionPair(outputDock, inputDock)));
				}
				//Cover all other FFFs from R4 on.
				else
				{
					connectionList.add(new Connection(new ConnectionPair(outputDock, inputDock),
					      new PathID(Long.parseLong(atts.getValue("", "path")))));
				}
			}
		}
		if(qName.equals("Properties"))
		{
			String sizeString = atts.getValue("", "size");
			String[] parts = sizeString.split("\\.");
			if(parts.length == 2)
			{
				new ChangeApplicationPropertyCommand(fluencyModel,
				FluencyModel.SIZE, new Dimension(Integer.parseInt(parts[0]), 
				Integer.parseInt(parts[1]))).execute();
			}
			else
			{
				//default value in case no canvas size is provided.
				new ChangeApplicationPropertyCommand(fluencyModel,
				FluencyModel.SIZE, new Dimension(400, 400)).execute();
			}
			
			String nameString = atts.getValue("", "title");
			new ChangeApplicationPropertyCommand(fluencyModel,
				FluencyModel.TITLE, nameString).execute();
			
			String authorString = atts.getValue("", "author");
			new ChangeApplicationPropertyCommand(fluencyModel,
				FluencyModel.AUTHOR, authorString).execute();
		}
	}

	@Override
	public void endElement(String uri, String name, String qName)
	{
		//Property! The property is done being defined, so place it on the widget.
		if(qName.equals("Property") && currentWidget != null)
		{
			Object obj = toValue(propertyType, value, MAJOR_VERSION, MINOR_VERSION, REVISION);
			
			try
			{
				// The cast makes sure the value matches the declared type. An unknown class name
				// or a mismatched value prints an error and that property is skipped.
				currentWidget.changeProperty(propertyName, Class.forName(propertyType).cast(obj));
			}
			catch(ClassNotFoundException cnfe) {System.out.println("Error: " + cnfe);}
			catch(ClassCastException cce) {System.out.println("Error: " + cce);}
		}
	}

	/**
	 * A Property element's text as a value of its type, Strings decoded for the given file version.
	 */
	public static Object toValue(String propertyType, String value, int MAJOR_VERSION, int MINOR_VERSION, int REVISION)
	{
		Object obj = null;
		// Booleans are stored as integers: 0 is false and any other integer is true. Point and
		// Dimension use "a,b", Rectangle uses "x,y,w,h" and Color uses "r,g,b". Any other type
		// is kept as the raw string.
		if(propertyType.equals("java.lang.Integer"))
		      obj = new Integer(Integer.parseInt(value));
		else if(propertyType.equals("java.lang.Double"))
		      obj = new Double(Double.parseDouble(value));
		else if(propertyType.equals("java.lang.Boolean"))
		{
			if(Integer.parseInt(value) == 0)
					obj = new Boolean(false);
			else	obj = new Boolean(true);
		}
		else if(propertyType.equals("java.awt.Point"))
		{
			String[] parts = value.split(",");
			obj = new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		}
		else if(propertyType.equals("java.lang.String"))
		{
			// String values are decoded according to the file's version.
			obj = TextProperty.decode(value, MAJOR_VERSION, MINOR_VERSION, REVISION);
		}
		else if(propertyType.equals("java.awt.Dimension"))
		{
			String[] parts = value.split(",");
			obj = new Dimension(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		}
		else if(propertyType.equals("java.awt.Rectangle"))
		{
			String[] parts = value.split(",");
			obj = new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
		}
		else if(propertyType.equals("java.awt.Color"))
		{
			String[] parts = value.split(",");
			obj = new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		}
		else obj = value;
		return obj;
	}

	/**
	 * SAX may deliver one text node in several calls, so the characters are appended. Text is
	 * collected outside Property elements too, but value is reset at each Property start.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{
		value += filter(ch, start, length);
	}

	/**
	 * The characters of one SAX call as the loaders keep them; WidgetPrototypeLoader and
	 * FluencyModelLoader use it too.
	 */
	public static String filter(char[] ch, int start, int length)
	{
		String value = "";
		int i;
		
		// Because of this filter, a loaded value can never contain tabs, line breaks, double
		// quotes or backslashes.
		for(i = start; i < start + length; i++)
		{
			//Tabs, line breaks, quotes and backslashes won't be added to the value.
			switch(ch[i])
			{
				case '\t':
				case '\n':
				case '\r':
				case '\"':
				case '\\':
					break;
				default:
				//This *is* an actual character.
				value += ch[i];
			}
		}
		return value;
	}

	/**
	 * Returns null if the class cannot be loaded or is not a Widget. A null requested ID falls
	 * back to the generator.
	 */
	protected Widget createWidget(String fullyQualifiedWidgetName, WidgetID requestedWidgetID)
	{
		Widget newWidget = null;
		//First, use the String in the Widget tag (the full class name) as the location
		//of the class, and bring that into memory.
		try
		{
		  Object object = ClassInstantiationFactory.getInstanceWithLoader(fullyQualifiedWidgetName,
		      EditorModel.EDITOR.getWidgetDataFor(fullyQualifiedWidgetName).getLoader());
															
			// Make sure the object was instantiated correctly.
			if ( !(object instanceof Widget))
			      throw new ClassNotFoundException();
 			
			newWidget = (Widget)object;
		}
		catch (ClassNotFoundException cnfe) {return null;}
		
		WidgetID newWidgetID = requestedWidgetID;
		if(newWidgetID == null) newWidgetID = widgetIDGenerator.getWidgetID();
		newWidget.setID(newWidgetID);
		
		return newWidget;
	}

	public List<Widget> getWidgetList()
	{
		return widgetList;
	}
	
	public List<Connection> getConnectionList()
	{
		return connectionList;
	}

	public Dimension getSize()
	{
		return size;
	}
	
	public String getTitle()
	{
		return title;
	}

}
