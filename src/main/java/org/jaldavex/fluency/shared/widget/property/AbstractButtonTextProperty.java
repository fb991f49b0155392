/*
 * Presents the text of a button-backed widget as a text property, using only the first child of
 * the widget's panel. If the panel is empty or that child is not an AbstractButton, set does
 * nothing and get returns null.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class AbstractButtonTextProperty<T> extends TextProperty<T> {

	private Widget widget = null;
	
	public AbstractButtonTextProperty(Widget widget) {
		this.widget = widget;
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
	 */
	public void set(T newText) {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			if (component instanceof AbstractButton) {
				// changed is true only when the text differs, and a null newText always counts as
				// changed; a non-String value throws ClassCastException.
				changed = !((AbstractButton)component).getText().equals((String)newText);
				((AbstractButton)component).setText((String)newText);
				// Revalidates so the layout can resize the button to fit the new text.
				panel.revalidate();
			}
		}
	}

	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
	 */
	public T get() {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			if (component instanceof AbstractButton) {
				return (T)((AbstractButton)component).getText();
			}
		}
		return null;
	}
}
