/*
 * Holds a user-chosen widget name in a plain string field, apart from any Swing component, as an
 * editor-only property of class String.
 */
package org.jaldavex.fluency.shared.widget.property;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class AuthorNameProperty<T> extends WidgetProperty<T> {

	private String internalName = "";
	private Widget widget;
	public static final String PROPERTY_TYPE = "Author-defined Name";
	
	public AuthorNameProperty(Widget widget) {
		super(AuthorNameProperty.PROPERTY_TYPE, "This stores the name of this widget as defined by the user.", String.class, EDITOR_PROPERTY);
		// Default name until the user sets one.
		this.internalName = "widget";
		this.widget = widget;
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
	 */
	public T get() {
		return (T)internalName;
	}

	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
	 */
	public void set(T newValue) {	
		// Setting the same name again, e.g. "widget" over "widget", gives changed false.
		this.changed = !internalName.equals((String)newValue);
		this.internalName = (String)newValue;
	}
	
}
