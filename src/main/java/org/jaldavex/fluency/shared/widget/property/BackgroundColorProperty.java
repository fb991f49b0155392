/*
 * Presents the background color of the first child in the widget's panel as an editor-and-engine
 * color property. Only that child is read or recolored, and other children keep their colors; with
 * an empty panel, set does nothing and get returns null.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class BackgroundColorProperty<T> extends ColorProperty<T> {
    
    private Widget widget = null;
	public static final String PROPERTY_TYPE = "Background Color";
	
    public BackgroundColorProperty(Widget widget) {
		super(BackgroundColorProperty.PROPERTY_TYPE, "This gets the background color of this widget.");
		this.widget = widget;
	}
	
    /**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	@Override
	public void set(T newColor) {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			// Color.equals compares the packed RGB and alpha value, so an equal color built anew
			// is not a change.
			this.changed = !component.getBackground().equals((Color)newColor);
			component.setBackground((Color)newColor);
			panel.revalidate();
		}
	}
	
	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	@Override
	public T get() {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			return (T)component.getBackground();
		}
		return null;
	}
}
