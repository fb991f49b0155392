/*
 * Tracks a widget's size as a Dimension and applies it to the widget's panel. set records the
 * size, reports whether it changed and resizes the panel in place. get returns the recorded size,
 * first taking the panel's preferred size when none is recorded.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class SizeProperty<T> extends WidgetProperty<T> {

	private Widget widget = null;
	private Dimension size;
	public static final String PROPERTY_TYPE = "Size";
	
	public SizeProperty(Widget widget, int propertyApplicationLevel) {
		super(SizeProperty.PROPERTY_TYPE, "This gets the width,height dimension of the Widget.", Dimension.class, propertyApplicationLevel);
		this.widget = widget;
		this.size = null;
	}
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	@Override
	public void set(T newSize) {
		if (size != null) {
			this.changed = size.width != ((Dimension)newSize).width || size.height != ((Dimension)newSize).height;
		}
		else {
			// With no size recorded yet, the first set always counts as a change, even if it
			// matches the panel.
			this.changed = true;
		}
		this.size = (Dimension)newSize;
		widget.getPanel().setSize((Dimension)newSize);
		// Passes a copy as the preferred size, so the panel does not share newSize with the size
		// field.
		widget.getPanel().setPreferredSize(new Dimension(((Dimension)newSize).width, ((Dimension)newSize).height));
		// The new bounds keep the panel's current location and take only the new width and height.
		widget.getPanel().setBounds(new Rectangle(widget.getPanel().getLocation(), (Dimension)newSize));
		widget.getPanel().revalidate();
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	@Override
	public T get() {
		if (size == null) {
			// Caches the preferred size on the first read, so later resizes of the panel made
			// elsewhere are not seen here.
			size = widget.getPanel().getPreferredSize();
		}
		return (T)size;
	}

	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#harborSet(T)
	 */
	public void harborSet(T newSize) {
		this.set(newSize);
		widget.getPanel().setSize((Dimension)newSize);
		widget.getPanel().setPreferredSize(new Dimension(((Dimension)newSize).width, ((Dimension)newSize).height));
		widget.getPanel().setBounds(new Rectangle(widget.getPanel().getLocation(), (Dimension)newSize));
		widget.getPanel().revalidate();
	}
}
