/*
 * Presents the foreground color of the first child in the widget's panel as an editor-and-engine
 * color property. Only that child is changed; with an empty panel, set does nothing and get
 * returns null.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class ForegroundColorProperty<T> extends ColorProperty<T> {

	private Widget widget;
	public static final String PROPERTY_TYPE = "Foreground Color";
	
	public ForegroundColorProperty(Widget widget) {
		super(ForegroundColorProperty.PROPERTY_TYPE, "This gets the foreground color of this widget.");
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
			// Reads the old foreground before replacing it, so changed reflects a real difference.
			this.changed = !component.getForeground().equals((Color)newColor);
			component.setForeground((Color)newColor);
			// Revalidates the panel so the recolored child is laid out and shown again.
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
			// Read live from the child on each call, so changes made outside this property show
			// up.
			return (T)component.getForeground();
		}
		return null;
	}

}
