package org.jaldavex.fluency.shared.widget.property;

/**
 * This class describes a NULL widget property that can be used in place of a real 
 * widget property when a null object would normally be used.  This way when sent
 * a NULL widget property, you can call any standard WidgetProperty methods or other 
 * methods on the class and it will return things meaningful in that you will know 
 * you encountered a NULL value.
 * 
 * If you find yourself needing one of these classes, you can access it by using the 
 * constant {@link #NULL_WIDGET_PROPERTY}. 
 * 
 *
 */
public class NullWidgetProperty extends WidgetProperty {

	public static final String NAME = "NULL";
	
	public static final WidgetProperty NULL_WIDGET_PROPERTY = new NullWidgetProperty(NullWidgetProperty.NAME, "Null Property", Object.class);
	
	private NullWidgetProperty(String propertyName, String propertyDescription, Class propertyClass) {
		super(propertyName, propertyDescription, propertyClass, EDITOR_PROPERTY);
	}
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	@Override
	public void set(Object newProperty) {
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
	 * @return The NULL object value.
	 */
	@Override
	public Object get() {
		return NullValue.NULL_VALUE;
	}


}
