/*
 * Presents the text of a text-field or text-area widget through the panel's first child, looking
 * through a JScrollPane to the view it wraps. If that child, once unwrapped, is not a
 * JTextComponent, set changes nothing and get returns null.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.jaldavex.fluency.shared.widget.core.Widget;

public class JTextComponentTextProperty<T> extends TextProperty<T> {

	private Widget widget;
	
	public JTextComponentTextProperty(Widget widget) {
		this.widget = widget;
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
	 */
	public void set(T newText) {
		JPanel panel = widget.getPanel();
		if (panel.getComponentCount() > 0) {
			Component component = panel.getComponent(0);
			if (component instanceof JScrollPane) {
				// A scroll pane with no view yields null here, which then fails the instanceof
				// check.
				component = ((JScrollPane)component).getViewport().getView();
			}
			if (component instanceof JTextComponent) {
				// newText is the receiver of equals, so it must not be null.
				this.changed = !((String)newText).equals(((JTextComponent)component).getText());
				((JTextComponent)component).setText((String)newText);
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
			if (component instanceof JScrollPane) {
				component = ((JScrollPane)component).getViewport().getView();
			}
			if (component instanceof JTextComponent) {
				return (T)((JTextComponent)component).getText();
			}
		}
		return null;
	}

}
