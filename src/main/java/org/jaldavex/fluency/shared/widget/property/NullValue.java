package org.jaldavex.fluency.shared.widget.property;

/**
 * This class describes a NULL value constant for use in representing null-values as objects
 * instead of returning actual null objects.  This is useful if you have a situation where 
 * you only know what kind of data value are acceptable but do not have an actual value to 
 * pass around at the time.
 * 
 * The main use of this class so far is with the NullWidgetProperty class.  If you are working 
 * with a WidgetProperty and do not know at the time what kind of property you are working with,
 * you can choose to send along the static NULL constant instead of passing and receiving actual
 * null objects.  This gives you more control over error tracking by allow the passing back of 
 * a meaningful object that has specific meaning in this situation instead of a generic null 
 * object pointer that really does not tell you what it represents.  
 * 
 *
 */
public class NullValue {

	/**
	 * The single shared instance; the private constructor below prevents any other.
	 */
	public static final NullValue NULL_VALUE = new NullValue();
	
	/**
	 * To create the NULL constant.  Use the constant {@link #NULL_VALUE}.
	 */
	private NullValue() {}
}
