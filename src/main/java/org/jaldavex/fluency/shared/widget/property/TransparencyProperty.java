package org.jaldavex.fluency.shared.widget.property;

import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * This class is an experimental place holder; setting the transparency has no effect.
 */
public class TransparencyProperty<T> extends WidgetProperty<T> {

	public static final String PROPERTY_NAME = "Transparency";
	
	/**
	 * get reports this value, and set never changes it.
	 */
	private double transparency = 2.0;
	
	private Widget widget;
	
	public TransparencyProperty(Widget widget, int propertyApplicationLevel) {
		super(TransparencyProperty.PROPERTY_NAME, "This controls the transparency of this widget.", Double.class, propertyApplicationLevel);
		
		this.widget = widget;
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	public T get() {
		return (T)(new Double(transparency));
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	public void set(T newValue) {
	}

}
