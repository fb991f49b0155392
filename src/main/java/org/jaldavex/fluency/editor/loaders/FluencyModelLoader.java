package org.jaldavex.fluency.editor.loaders;

import java.awt.Dimension;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaldavex.fluency.editor.models.application.ChangeApplicationPropertyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.engine.core.FluencyLoader;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.widget.property.TextProperty;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an application file, as File > Save writes it, into an editor model: the application's
 * size, title and author, its widgets under their saved IDs, its connections on their paths and
 * the stores of the application-specific plugins. Nothing is put on the undo history.
 */
public class FluencyModelLoader extends DefaultHandler
{
	private FluencyModel model;
	private XMLReader xmlReader;

	/**
	 * Taken from the Properties element's "major.minor.revision" version; they stay 0 until that
	 * element is read.
	 */
	private int MAJOR_VERSION, MINOR_VERSION, REVISION;

	private StringBuffer widgetXML;
	private WidgetID widgetID;
	private String propertyType;
	private String pluginID;
	private String text = "";
	private List<Connection> connections = new ArrayList<Connection>();
	private List<Long> paths = new ArrayList<Long>();

	public FluencyModelLoader(FluencyModel model)
	{
		this.model = model;
		xmlReader = FluencyLoader.createReader(this);
	}

	/**
	 * Errors are printed; the model keeps what was read until then.
	 */
	public void load(String filePath)
	{
		// With no reader, nothing is loaded and nothing is printed.
		if(xmlReader == null) return;
		try
		{
			// FileReader decodes the file with the platform's default charset.
			xmlReader.parse(new InputSource(new FileReader(filePath)));
		}
		catch(IOException e) {System.out.println("File IO error: " + e.getMessage());}
		catch(SAXException saxException) {System.out.println("SAX error: " + saxException.getMessage());}
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts)
	{
		// Each start clears the collected text, so a Property's value holds only the text after
		// its own start tag.
		text = "";
		if(qName.equals("Properties"))
		{
			// The version needs three numeric parts, as in "0.1.5"; a missing attribute or fewer
			// parts throw.
			String[] version = atts.getValue("", "version").split("\\.");
			MAJOR_VERSION = Integer.parseInt(version[0]);
			MINOR_VERSION = Integer.parseInt(version[1]);
			REVISION = Integer.parseInt(version[2]);

			Dimension size = new Dimension(400, 400);
			// String.valueOf turns a missing size into "null", which has only one part, so 400 by
			// 400 stays. "640.480" gives 640 by 480.
			String[] parts = String.valueOf(atts.getValue("", "size")).split("\\.");
			if(parts.length == 2)
				size = new Dimension(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			// The size is always set, to 400 by 400 when the file gives no size or one without
			// exactly two parts.
			new ChangeApplicationPropertyCommand(model, FluencyModel.SIZE, size).execute();
			if(atts.getValue("", "title") != null)
				new ChangeApplicationPropertyCommand(model, FluencyModel.TITLE, atts.getValue("", "title")).execute();
			if(atts.getValue("", "author") != null)
				new ChangeApplicationPropertyCommand(model, FluencyModel.AUTHOR, atts.getValue("", "author")).execute();
		}
		else if(qName.equals("Widget"))
		{
			// The saved ID when the file has one; older files number their widgets in order.
			String wid = atts.getValue("", "wid");
			widgetID = wid != null ? new WidgetID(Long.parseLong(wid)) : model.getWidgetIDGenerator().getWidgetID();
			// A Widget without an id attribute throws here, because escape needs a value.
			widgetXML = new StringBuffer("<Widget id='" + escape(atts.getValue("", "id")) + "'>\n");
		}
		else if(qName.equals("Property"))
		{
			propertyType = atts.getValue("", "type");
			widgetXML.append("<Property name='" + escape(atts.getValue("", "name")) + "' type='" + escape(propertyType) + "'>");
		}
		else if(qName.equals("Plugin"))
		{
			pluginID = atts.getValue("", "id");
		}
		else if(qName.equals("Connection") && MINOR_VERSION > 0)
		{
			// Connections are read only from minor version 1 on. Their ends must name widgets
			// already added, so they must come after their Widget elements close.
			DockID in = dockFor(atts.getValue("", "in").split(":"));
			DockID out = dockFor(atts.getValue("", "out").split(":"));
			// A connection with an unknown end is dropped without a message.
			if(in != null && out != null)
			{
				connections.add(new Connection(new ConnectionPair(out, in)));
				// Paths are read from revision 4 on; -1 means none. The two lists stay
				// index-aligned.
				paths.add(REVISION >= 4 ? Long.parseLong(atts.getValue("", "path")) : -1L);
			}
		}
	}

	/**
	 * The dock of a connection end "widget:harbor:dock:class", or null when that widget is not in
	 * the model or the class is unknown.
	 */
	private DockID dockFor(String[] parts)
	{
		// An end such as "3:h:d:java.lang.Integer" gives widget 3, harbor "h" and dock "d". Fewer
		// than four parts throw.
		WidgetID widget = new WidgetID(Long.parseLong(parts[0]));
		if(!model.widgetExists(widget)) return null;
		try
		{
			// The class is looked up with this class's loader; a class that loader cannot find
			// drops the connection.
			return new DockID(parts[2], Class.forName(parts[3]), new HarborID(widget, parts[1]));
		}
		catch(ClassNotFoundException cnfe) {return null;}
	}

	@Override
	public void endElement(String uri, String name, String qName)
	{
		if(qName.equals("Property"))
		{
			// The widget loader reads strings as 0.1.5, so older encodings are converted.
			String value = text;
			if(propertyType.equals("java.lang.String"))
				value = TextProperty.encode(TextProperty.decode(text, MAJOR_VERSION, MINOR_VERSION, REVISION), 0, 1, 5);
			// Escaping keeps < and & in a value from breaking the rebuilt XML.
			widgetXML.append(escape(value) + "</Property>\n");
		}
		else if(qName.equals("Widget"))
		{
			widgetXML.append("</Widget>");
			// The widget is added under the ID chosen at its start tag, with the system class
			// loader.
			model.addNewWidgetFromXML(widgetXML.toString(), ClassLoader.getSystemClassLoader(), widgetID);
		}
		else if(qName.equals("Plugin"))
		{
			// Plugin stores are always decoded as 0.1.5, whatever the file's version.
			model.setPluginStore(pluginID, TextProperty.decode(text, 0, 1, 5));
		}
	}

	@Override
	public void endDocument()
	{
		// Connections are added in file order, after every widget exists.
		for(int i = 0; i < connections.size(); i++)
		{
			// Connections saved without a path join the model's current path.
			if(paths.get(i) >= 0) model.addConnection(connections.get(i), paths.get(i).intValue());
			else model.addConnection(connections.get(i));
		}
		// Runs last, so the ID generator sees every loaded widget.
		model.getWidgetIDGenerator().setHighestID(WidgetID.normalize(Collections.enumeration(model.getAllWidgets())));
	}

	/**
	 * Tabs, line breaks, quotes and backslashes are left out, as in the engine's loader.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// A parser may deliver one text node in several calls, so the pieces are appended.
		text += FluencyLoader.filter(ch, start, length);
	}

	private static String escape(String value)
	{
		// & goes first, or the & in &lt; and &apos; would be escaped again. Double quotes stay,
		// because the rebuilt attributes use single quotes.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}
}
