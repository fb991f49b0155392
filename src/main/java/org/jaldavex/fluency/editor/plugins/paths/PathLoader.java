package org.jaldavex.fluency.editor.plugins.paths;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Takes xml information returned by the paths plugin and creates the appropriate {@link PathItem}s
 * to represent it.
 */

public class PathLoader extends DefaultHandler {
	private XMLReader xr;
	private FluencyModel fluencyModel;
	private String value;
	private List<PathItem> newPath;			//stored path information for the file this should represent
	private List<WidgetID> widgets;			//stored from the {@link FluencyModel} for this application
	private List<Connection> connections;	//stored from the {@link FluencyModel} for this application
	
	private PathsWindow view;				//window where the paths will go to be displayed
	private PathItem currentPath;			//most recently created path
	private int counter;
	
	private int MAJOR_VERSION;
	private int MINOR_VERSION;
	private int REVISION;
		
	/**
	 * Create a new PathLoader
	 */
	public PathLoader() {
		try {
			xr = XMLReaderFactory.createXMLReader();
			try {
				// Turns off loading of external entities; a parser that does not support these
				// features is still used as is.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException unsupported) {}
			xr.setContentHandler(this);
			xr.setErrorHandler(this);
		} catch (SAXException saxe) {
			System.out.println("Error!");
			// With no reader, load returns an empty list without parsing.
			xr = null;
		}
	}
	
	/**
	 * Load the xml String from the {@link FluencyModel} file.  Return a list of the {@link PathItem}s found.
	 * @param model		the {@link FluencyModel} associated with the data
	 * @param data		the data to parse, this is usually from the {@link FluencyModel} itself
	 * @param view		the view to display the {@link PathItem}s in
	 * @return			the {@link PathItem}s read so far, even if parsing failed
	 */
	public List<PathItem> load(FluencyModel model, String data, PathsWindow view) {
		fluencyModel = model;
		widgets = fluencyModel.getAllWidgets();
		// A copy of the connections, because matched entries are removed from it so two Connection
		// elements never resolve to the same connection.
		connections = new ArrayList<Connection>(fluencyModel.getAllConnections());
		newPath = new ArrayList<PathItem>();
		this.view = view;
		// Each load numbers paths again from 1 for their default names.
		counter = 1; //paths are numbered from 1
				
		// An empty string throws here, because charAt is given index -1; callers pass only
		// non-empty data.
		if(data.charAt(data.length() - 1) != '\n') {
			data += '\n';
		}
		
		if(xr != null) {
			try {
				xr.parse(new InputSource(new StringReader(data)));
			}
			catch (IOException e) {
				System.out.println("File IO error: " + e.getMessage());
			} catch (SAXException saxe) {
				System.out.println("SAX error: " + saxe.getMessage());
			}
		}
		
		// On a parse error the paths created before the failure are still returned.
		return newPath;
	}
	
	/**
	 * Called by the XML reader when a new XML document has been found.
	 * Currently does nothing.
	 */
	public void startDocument() {}
	
	/**
	 * Called by the XML reader when the XML document ends.  At this point the path array contains
	 * created PathItems waiting for usage.
	 */
	public void endDocument() {}
	
	/**
	 * Called by the XML reader when the start of an Element is encountered. Figures out what element it is
	 * and then processes the event accordingly.
	 * 
	 * @param uri 			The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
	 * @param name 			The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param qName 		The qualified name (with prefix), or the empty string if qualified names are not available.
	 * @param atts 			The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object. 
	 * 
	 */
	public void startElement(String uri, String name, String qName, Attributes atts) {
		if(qName.equals("Paths")) {
			return;
		}
		else if(qName.equals("PathItem")) {
			// Every PathItem element starts a new path; the Connection elements that follow are
			// added to it until the next PathItem.
			currentPath = new PathItem(new ConnectionPath(fluencyModel), counter++, view);
			currentPath.setName(atts.getValue("", "name"));
			currentPath.setDescription(atts.getValue("", "desc"));
			
			newPath.add(currentPath);
		}
		else if(qName.equals("Connection")) {
			// The in and out attributes are colon-separated as widget id, harbor name, dock name,
			// class name; this order must match what Connection.toXML writes.
			String[] inID = atts.getValue("", "in").split(":");
			DockID inputDock = null;
			String[] outID = atts.getValue("", "out").split(":");
			DockID outputDock = null;
			Connection conn = null;
			
			// Docks are rebuilt only for widgets that exist in the model; if the id or class is
			// not found, the dock stays null.
			for(WidgetID widget : widgets) {
				if(widget.equals(new WidgetID(Long.parseLong(inID[0])))) {
					try {
						inputDock = new DockID(inID[2], Class.forName(inID[3]), new HarborID(widget, inID[1]));
					} catch (ClassNotFoundException e) {}
				}
				
				if(widget.equals(new WidgetID(Long.parseLong(outID[0])))) {
					try {
						outputDock = new DockID(outID[2], Class.forName(outID[3]), new HarborID(widget, outID[1]));
					} catch (ClassNotFoundException e) {}
				}
			}
			
			for(Connection cnct : connections) {				
				ConnectionPair pair = cnct.getPair();

				if(pair.getInDockID().equals(inputDock) && pair.getOutDockID().equals(outputDock)) {
					conn = cnct;
					// Removing inside the loop is followed straight away by break, so iteration
					// never continues over the changed list.
					connections.remove(cnct);
					break;
				}
			}
			
			if(conn == null) {
				System.out.println("Couldnt find any connections that match: " + inputDock + ":::" + outputDock);
				return;
			}
			
			// Connection elements must come inside a PathItem element, or currentPath is null
			// here.
			currentPath.add(conn);
			// The connection is tagged with its path id so the model knows which path owns it.
			conn.setPath(currentPath.getPathID());
			
			return;
		}
	}
	
	/**
	 * Called by the XML reader when the end of an element is found. 
	 * @param uri 			The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
	 * @param name 			The local name (without prefix), or the empty string if Namespace processing is not being performed.
	 * @param qName 		The qualified name (with prefix), or the empty string if qualified names are not available
	 */
	public void endElement(String uri, String name, String qName) {
	}
	
	/**
	 * Called by the XML reader for character data encountered in the file. Strips tabs, line breaks,
	 * quotes and backslashes and collects the rest.
	 * @param ch				The characters from the XML document
	 * @param start				The start position in the array.
	 * @param length			The number of characters to read from the array.
	 */
	
	public void characters(char[] ch, int start, int length) {
		int i;
		for(i = start; i < (start + length); i++) {
			switch(ch[i]) {
				case '\\': break; // Backslash
				case '\t': break; // Tab
				case '\n': break; // Line feed
				case '\r': break; // Carriage return
				case '\"': break; // Quote
				default:
					// The value field starts as null and is never reset, so the text it collects
					// begins with "null" and grows across the whole document.
					value += ch[i];
			}
		}
	}
}
