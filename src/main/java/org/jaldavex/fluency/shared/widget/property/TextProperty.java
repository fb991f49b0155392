package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Base text property with value class String and application level 2; set and get here do nothing.
 */
public class TextProperty<T> extends WidgetProperty<T> {

	public static final String PROPERTY_TYPE = "Text";
	
	public TextProperty() {
		super(TextProperty.PROPERTY_TYPE, "This effects the text of the Widget.", String.class, EDITOR_AND_ENGINE_PROPERTY);
	}
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	@Override
	public void set(T newBounds) {
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	@Override
	public T get() {
		return null;
	}
	
	/**
	 * Method that returns true if a given JPanel is only allowed one line of text to be displayed
	 * at all times (i.e. is a single line text component).
	 */
	public static boolean singleLine(JPanel panel) {
		// Treats the panel as single line unless its first child, or that child's scrolled view,
		// is a JTextArea or JEditorPane; an empty panel counts as single line.
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			if (component instanceof JScrollPane) {
				component = ((JScrollPane)component).getViewport().getView();
			}
			if (component instanceof JTextArea || component instanceof JEditorPane ) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This is the old encode method.  It now exist only as a pass-through to the new encode method.
	 * 
	 * @param word The string to be encoded.
	 * @return Returns an encoded string that can be stored to disk via a DOM or plugged into XML.
	 */
	@Deprecated
	public static String encode(String word) {
		// The fixed version 0.1.1 selects the four-digit hex format.
		return encode(word, 0, 1, 1);
	}
	
	/**
	 * This is the old decode method.  It now exist only as a pass-through to the new decode method.
	 * 
	 * @param word The string to be decoded.
	 * @return Returns a decoded string that can be plugged into a string-valued property of a Widget.
	 */
	@Deprecated
	public static String decode(String word) {
		return decode(word, 0, 1, 1);
	}
	
	/**
	 * This is the new encode method.  It now differentiates between encoding values from different file versions which encoded them differently.
	 * 
	 * @param word The string to be encoded.
	 * @param major The file major version number.
	 * @param minor The file minor version number.
	 * @param revision The file revision version number.
	 * @return Returns an encoded string that can be stored to disk via a DOM or plugged into XML.
	 */
	public static String encode(String word, int major, int minor, int revision) {
		StringBuffer out = new StringBuffer();
		// Only format versions 0.x with minor up to 1 are encoded; for any other version the
		// result is an empty string.
		if ( major == 0 && minor <= 1 )
		{
			if ( revision < 2 )
			{
				char[] array = word.toCharArray();
				for ( char c : array )
				{
					StringBuffer character = new StringBuffer(4);
					// Four uppercase hex digits per char, most significant first: 'A' (65) gives
					// "0041".
					for ( int i = 0; i < 4; i++ )
					{
						int val = c % 16;
						c = (char)(c / 16);
						if ( val < 10 ) {
							character.append((char)('0' + val));
						}
						else {
							character.append((char)('A' + val - 10));
						}
					}
					out.append(character.reverse().toString());
				}
			}
			else
			{
				// From revision 2 on, each char uses only as many hex digits as it needs, and the
				// results are joined by '.', so "AB" gives "41.42".
				char[] array = word.toCharArray();
				for ( char c : array )
				{
					int size = 0;
					int remainder = c;
					// The do-while gives zero a length of 1, so '\0' encodes as "0".
					do {
						remainder = remainder/16;
						size++;
					} while( remainder > 0 );
					StringBuffer character = new StringBuffer(size);
					for ( int i = 0; i < size; i++ )
					{
						int val = c % 16;
						c = (char)(c / 16);
						if ( val < 10 ) {
							character.append((char)('0' + val));
						}
						else {
							character.append((char)('A' + val - 10));
						}
					}
					out.append(character.reverse().toString()+'.');
				}
				if ( out.length() > 0 )
				{
					// Drops the trailing '.'; an empty word stays empty.
					out.setLength(out.length()-1);
				}
			}
		}
		return out.toString();
	}
	
	
	/**
	 * This is the new decode method.  It now differentiates between decoding values from different file versions which encoded them differently.
	 * 
	 * @param word The string to be decoded.
	 * @param major The file major version number.
	 * @param minor The file minor version number.
	 * @param revision The file revision version number.
	 * @return Returns a decoded string that can be plugged into a string-valued property of a Widget.
	 */
	public static String decode(String word, int major, int minor, int revision) {
		StringBuffer out = new StringBuffer();
		if ( major == 0 && minor <= 1 )
		{
			if ( revision < 2 )
			{
				char[] array = word.toCharArray();
				// Assumes the length is a multiple of 4 and that the digits are uppercase; a
				// shorter final group throws ArrayIndexOutOfBoundsException.
				for ( int i = 0; i < array.length; i+=4 )
				{
					int val = 0;
					for ( int j = 0; j < 4; j++ )
					{
						if ( Character.isDigit(array[i+j]) ) {
							val += Math.pow(16, 3-j)*(array[i+j]-(int)'0');
						}
						else {
							val += Math.pow(16, 3-j)*((array[i+j]-(int)'A')+10);
						}
					}
					out.append((char)val);
				}
			}
			else
			{ 
				String[] chars = word.split("\\.");
				for ( String letter : chars )
				{
					// Empty pieces from repeated dots are skipped.
					if ( !letter.equals("") )
					{
						char[] array = letter.toCharArray();
						int val = 0;
						for ( int j = 0; j < array.length; j++ )
						{
							if ( Character.isDigit(array[j]) ) {
								// Place value depends on the piece's length, so "41" gives 4*16+1
								// = 65.
								val += Math.pow(16, array.length-1-j)*(array[j]-(int)'0');
							}
							else {
								val += Math.pow(16, array.length-1-j)*((array[j]-(int)'A')+10);
							}
						}
						out.append((char)val);
					}
				}
			}
		}
		return out.toString();
	}
}
