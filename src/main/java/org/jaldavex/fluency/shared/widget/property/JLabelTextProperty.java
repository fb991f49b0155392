/*
 * Presents the text of a label-backed widget, using the first child of the widget's panel only
 * when it is a JLabel. Otherwise set changes nothing and get returns null.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class JLabelTextProperty<T> extends TextProperty<T> {

	private Widget widget = null;
	
	public JLabelTextProperty(Widget widget) {
		this.widget = widget;
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
	 */
	public void set(T newText) {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			if (component instanceof JLabel) {
				JLabel label = (JLabel)component;
				// A null newText gives changed true, since String.equals(null) is false.
				this.changed = !label.getText().equals((String)newText);
				label.setText((String)newText);
				// Revalidates so the layout can resize the label to fit the new text.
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
			if (component instanceof JLabel) {
				JLabel label = (JLabel)component;
				return (T)label.getText();
			}
		}
		return null;
	}
}
