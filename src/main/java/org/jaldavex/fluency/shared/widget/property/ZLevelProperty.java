/*
 * Exposes a widget's Z level as an Integer property that reads and writes the value stored on the
 * widget itself. set records in changed whether the level differs, so setting 3 over 3 leaves it
 * false.
 */
package org.jaldavex.fluency.shared.widget.property;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class ZLevelProperty<T> extends WidgetProperty<T> {
	
	private Widget widget = null;
	
	public static final String PROPERTY_TYPE = "Z Level";
	
	public ZLevelProperty(Widget widget, int propertyApplicationLevel) {
		super(PROPERTY_TYPE, 
			  "This sets the Z level Widget.", 
			  Integer.class,
			  propertyApplicationLevel);
		
		this.widget = widget;

	}
	
	@SuppressWarnings("unchecked")
	public void set(T newZLevel) {
		
		// Compares ints rather than Integer objects, so equal levels held in distinct boxes still
		// count as unchanged.
		changed = widget.getZLevel().intValue() != ((Integer)newZLevel).intValue();
		
		widget.setZLevel((Integer)newZLevel);
		
	}

	@SuppressWarnings("unchecked")
	public T get(){
		return (T)widget.getZLevel();
	}
	
	
}
