package org.jaldavex.fluency.shared.util;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.shared.widget.property.TextProperty;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Translates Dictionaries and Lists of built-in values to XML and back again.
 * Handles data types:
 * Point,
 * Dimension,
 * Boolean,
 * String,
 * Integer,
 * and File.
 * 
 * <p/> Each value is written as an element named after its class, with
 * a "key" attribute, a "value" attribute and, for editor preferences,
 * a "fromClass" attribute. Values are encoded as:
 * 
 * <br/>
 * <br/>
 * 
 * Point: "x:y" <br/>
 * Dimension: "width:height" <br/>
 * Boolean: "1" or "0" <br/>
 * String: "0:1:5:" followed by the text encoded by TextProperty <br/>
 * Integer: the decimal value <br/>
 * File: the absolute path <br/>
 * 
 * <p/> Reading the XML back yields a List of Dictionaries, each holding
 * "value", "key" and "fromClass" entries.
 */
public class XMLFactory 
{
	/**
	 * The same handler is used by every fromXML call; each call gets a new result list.
	 */
	private XMLHandler handler = new XMLHandler();
	
	/**
	 * Creates a XML string from
	 * the given object.
	 * 
	 * @param obj The object to translate.
	 * @return The XML represented
	 * by obj.
	 */
	public String toXML(Object obj)
	{
		return toXML(obj, "", "", 0);
	}
	
	/**
	 * Dictionaries and Lists return early as containers. Any other object becomes one self-closing
	 * element, and an unlisted type still gets an element with an empty value. key is copied as
	 * is, so it must not contain a single quote.
	 */
	private String toXML(Object obj, String key, String extra, int level)
	{	
		//Handle special case of "Dictionary" first
		if(obj instanceof Dictionary)
		{
			// dictionaryTo takes no key or extra attributes, so a nested Dictionary is written
			// without them.
			return dictionaryTo((Dictionary)obj, level);
		}
		else if(obj instanceof List)
		{
			return listTo((List)obj, key, extra, level);
		}
		
		StringBuffer buff = new StringBuffer();
		for(int i=0; i<level; i++) buff.append("\t");
		// The reader matches these simple class names exactly, so any other element name is
		// ignored on read.
		String className = obj.getClass().getSimpleName();
		buff.append("<");
		buff.append(className);
		buff.append(" key='");
		buff.append(key);
		buff.append("' value='");
		if(obj instanceof Boolean)
		{
			buff.append(booleanTo((Boolean)obj));
		}
		else if(obj instanceof String)
		{
			buff.append(stringTo((String)obj));
		}
		else if(obj instanceof Point)
		{
			buff.append(pointTo((Point)obj));
		}
		else if(obj instanceof Dimension)
		{
			buff.append(dimensionTo((Dimension)obj));
		}
		else if(obj instanceof Integer)
		{
			buff.append(integerTo((Integer)obj));
		}
		else if(obj instanceof File)
		{
			buff.append(fileTo((File)obj));
		}
		buff.append("'");
		buff.append(extra);
		buff.append("/>\n");
		
		return buff.toString();
	}
	
	private String booleanTo(Boolean obj)
	{
		return obj ? "1" : "0";
	}
	
	/**
	 * The "0:1:5:" prefix records the three arguments given to TextProperty.encode. The reader
	 * splits on ':' and passes them back to decode, taking the text only from the fourth field.
	 */
	private String stringTo(String value)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(0);
		buff.append(":");
		buff.append(1);
		buff.append(":");
		buff.append(5);
		buff.append(":");
		buff.append(TextProperty.encode(value, 0, 1, 5));
		return buff.toString();
	}
	
	private String pointTo(Point obj)
	{
		StringBuffer buff = new StringBuffer();
		// For example, Point(3, -4) gives "3:-4".
		buff.append(obj.x);
		buff.append(":");
		buff.append(obj.y);
		return buff.toString();				
	}
	
	private String dimensionTo(Dimension obj)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(obj.width);
		buff.append(":");
		buff.append(obj.height);
		return buff.toString();
	}
	
	private String integerTo(Integer obj)
	{
		return obj.toString();
	}
	
	private String fileTo(File obj)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(escape(obj.getAbsolutePath()));
		return buff.toString();
	}
	
	/** Escapes characters that would break a single-quoted attribute value. */
	private String escape(String text)
	{
		// '&' is replaced first so the entities added by the later replacements are not escaped a
		// second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}
	
	private String dictionaryTo(Dictionary dictionary, int level)
	{
		StringBuffer buff = new StringBuffer();
		for(int i=0; i<level; i++)
		{
			buff.append("\t");
		}
		buff.append("<Dictionary>\n");
		
		for(Enumeration keys=dictionary.keys(); keys.hasMoreElements();)
		{
			Object keyObj = keys.nextElement();
			// Keys that are not Strings are skipped without notice.
			if(keyObj instanceof String)
			{
				String key = (String)keyObj;
				StringBuffer extra = new StringBuffer();
				Object value = dictionary.get(key);
				// An EditorPreference is unwrapped: its source class name goes into fromClass and
				// only its inner value is written.
				if(value instanceof EditorPreference)
				{
					extra.append(" fromClass='");
					extra.append(((EditorPreference)value).getFrom().getName());
					extra.append("'");
					value = ((EditorPreference)value).getValue();
				}
				
				buff.append(toXML(value, key, extra.toString(), level+1));
			}
		}
		
		for(int i=0; i<level; i++) buff.append("\t");
		buff.append("</Dictionary>\n");
		
		return buff.toString();
	}
	
	private String listTo(List list, String key, String extra, int level)
	{
		StringBuffer buff = new StringBuffer();
		
		for(int i=0; i<level; i++) buff.append("\t");
		buff.append("<List");	
		buff.append(" key='");
		buff.append(key);
		buff.append("'");
		buff.append(extra);
		buff.append(">\n");
		
		// List items are keyed by index ("0", "1", ...) and carry no fromClass.
		for(int i=0; i<list.size(); i++)
		{
			Object obj = list.get(i);
			buff.append(toXML(obj, Integer.toString(i), "", level+1));
		}
		
		for(int i=0; i<level; i++) buff.append("\t");
		buff.append("</List>\n"); 
		
		return buff.toString();
	}

	/**
	 * Creates the objects
	 * represented by XML.
	 * 
	 * @param xml The input XML to
	 * translate.
	 * @return A List of Dictionary entries
	 * read from the XML, or null on error.
	 */
	public Object fromXML(String xml)
	{
		return handler.load(xml);
	}
	
	/**
	 * Builds the result while parsing, and is its own content handler and error handler.
	 */
	private class XMLHandler extends DefaultHandler
	{
		private XMLReader xmlReader;
				
		private String value;
	
		/**
		 * Holds one Dictionary per top-level value and per List. A List's items go into that
		 * entry's "value" list, not here.
		 */
		private List<Dictionary<String,Object>> attributes;
	
		/**
		 * This is a single flag, so the first </List>, even an inner one, ends list mode.
		 */
		private boolean inList = false;
	
		private XMLHandler()
		{
			try
			{
				xmlReader = XMLReaderFactory.createXMLReader();
				try
				{
					// External general and parameter entities are disabled where the reader
					// supports it, so the XML cannot pull in outside files or URLs.
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch(SAXException unsupported)
				{
					// The reader does not support these features; keep its defaults
				}
				xmlReader.setContentHandler(this);
				// As the error handler, DefaultHandler ignores warnings and recoverable errors but
				// throws on fatal ones, which load reports as a SAX error.
				xmlReader.setErrorHandler(this);	
				attributes = new ArrayList<Dictionary<String,Object>>();
			}
			catch(SAXException saxe)
			{
				System.out.println("Error!");
				xmlReader = null;
			}
		}
	
		@SuppressWarnings("unchecked")
		public Object load(String name)
		{
			// An empty string throws StringIndexOutOfBoundsException here.
			if(name.charAt(name.length()-1) != '\n') name += '\n';

			if (xmlReader != null) 
			{
				try 
				{
					attributes = new ArrayList<Dictionary<String,Object>>();
					xmlReader.parse( new InputSource( new StringReader( name ) ) );
					// Returns the handler's own list, not a copy; the next load starts a new one.
					return attributes;
				}
				catch(IOException e) 
				{
					System.out.println("File IO error: " + e.getMessage());
					return null;
				}
				catch (SAXException saxe) 
				{
					System.out.println("SAX error: " + saxe.getMessage());
					return null;
				}
			}
			else
			{
				return null;
			}
		}
	

	
		/****************************
		 *** ContentHandler methods**
		 ****************************/
	
		/** Called at the beginning of a document. */
		public void startDocument() {}
	
		/** Called at the end of a document. */
		public void endDocument() {}
	
	 
		/** Called at the start of an element. */
		@SuppressWarnings("unchecked")
		public void startElement(String uri, String name, String qName, Attributes atts) 
		{ 
			// <Dictionary> matches no branch, so only its children are recorded. fromClass falls
			// back to "" because Hashtable rejects null values.
			if(qName.equals("Boolean"))
			{	
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				
				// Only "1" reads as true. Any other integer is false, and a non-number throws
				// NumberFormatException.
				entry.put("value",new Boolean(Integer.parseInt(atts.getValue("", "value")) == 1));
				
				entry.put("key",atts.getValue("", "key"));
				
				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				// The last entry is the open List's own entry, because a List entry is added when
				// the List opens.
				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("String"))
			{
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				// parts[0] to parts[2] are the numbers written by stringTo, and parts[3] is the
				// encoded text, empty for an empty string.
				String[] parts = atts.getValue("", "value").split(":", -1);
				
				entry.put("value",new String(TextProperty.decode(parts[3], Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))));
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("Integer"))
			{	
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				entry.put("value",new Integer(Integer.parseInt(atts.getValue("", "value"))));
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("Dimension"))
			{
				String[] parts = atts.getValue("", "value").split(":");
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				entry.put("value",new Dimension(Integer.parseInt(parts[0]),Integer.parseInt(parts[1])));
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("Point"))
			{
				String[] parts = atts.getValue("", "value").split(":");
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				entry.put("value",new Point(Integer.parseInt(parts[0]),Integer.parseInt(parts[1])));
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("File"))
			{
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				// The parser has already turned the entities written by escape back into
				// characters.
				entry.put("value",new File(atts.getValue("", "value")));
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				if(inList)
				{
					((List)attributes.get(attributes.size()-1).get("value")).add(entry);
				}
				else
				{
					attributes.add(entry);
				}
			}
			else if(qName.equals("List"))
			{
				inList = true;
				Dictionary<String,Object> entry = new Hashtable<String,Object>(3);
				entry.put("value",new ArrayList<Dictionary<String,Object>>());
				
				entry.put("key",atts.getValue("", "key"));

				if(atts.getValue("", "fromClass") != null)
				{
					entry.put("fromClass",atts.getValue("", "fromClass"));	
				}
				else
				{
					entry.put("fromClass","");	
				}

				// Added before its items are read so that they find it as the last entry.
				attributes.add(entry);
			}
		}
	
		/** Called at the end of an element. */
		public void endElement(String uri, String name, String qName) 
		{ 
			if(qName.equals("List"))
			{
				inList = false;
			}
		}
	
		/** Called on text.*/
		public void characters(char[] ch, int start, int length) 
		{
			// Appends every character except backslashes, double quotes, newlines, carriage
			// returns and tabs to value.
			for(int i=start; i<start+length; i++) 
			{
				switch(ch[i]) 
				{
				case '\\':
				case '"':
				break;
				case '\n':
				case '\r':
				case '\t': break;
				default:
				{
					value = value + ch[i];
				}
				}
			}
		}
	}
}
