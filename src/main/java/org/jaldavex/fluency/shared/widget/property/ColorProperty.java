/*
 * Base for color properties: it fixes the value class to Color and the level to editor and engine,
 * while its own set does nothing and get returns null until a subclass overrides them.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Color;

public class ColorProperty<T> extends WidgetProperty<T> {

	public static final String PROPERTY_TYPE = "Color";
	
	public ColorProperty(String name, String description) {
		super(name, description, Color.class, EDITOR_AND_ENGINE_PROPERTY);
	}
	
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	public void set(T newColor) {
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	public T get() {
		return null;
	}

}
