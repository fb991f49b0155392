/*
 * Stores a widget's location as a Point, starting at (0,0). set only records it and reports
 * whether x or y changed, while harborSet also moves the widget itself.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Point;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class LocationProperty<T> extends WidgetProperty<T> {

	private Widget widget = null;
	private Point location = new Point(0,0);
	public static final String PROPERTY_TYPE = "Location";
	
	public LocationProperty(Widget widget, int propertyApplicationLevel) {
		super(LocationProperty.PROPERTY_TYPE, "This gets the X,Y point of the Widget.", Point.class, propertyApplicationLevel);
		this.widget = widget;
	}
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	public void set(T newLocation) {
		// Compares coordinates, e.g. stored (0,0) and new (0,0) give changed false.
		this.changed = !(this.location.x == ((Point)newLocation).x && this.location.y == ((Point)newLocation).y);
		// Keeps the caller's Point itself, so later changes to that object alter the stored
		// location.
		this.location = (Point)newLocation;
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	public T get() {
		return (T)this.location;
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#harborSet(T)
	 */
	public void harborSet(T newLocation) {
		this.set(newLocation);
		widget.setLocation((Point)newLocation);
	}
}
