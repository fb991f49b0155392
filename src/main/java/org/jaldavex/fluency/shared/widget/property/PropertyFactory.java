/*
 * Builds the property object for a widget from an integer code, choosing a concrete class from the
 * Swing components found in the widget's panel at the time of the call. requestProperty sends each
 * code to a private builder. An unknown code, or a property the panel cannot support, yields the
 * shared NULL_WIDGET_PROPERTY instead of null. Enabled, visibility and both colors need at least
 * one child component. Z-level, location, size and transparency are always built, but they are
 * editor-only when the panel has no children.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class PropertyFactory {
	
	/**
	 * Codes accepted by requestProperty; any other value falls through to the null property.
	 */
	public static final int TEXT = 0;
	public static final int ENABLED = 1;
	public static final int VISIBLE = 2;
	public static final int ZLEVEL = 3;
	public static final int LOCATION = 4;
	public static final int SIZE = 5;
	public static final int TRANSPARENCY = 6;
	public static final int FORE_COLOR = 7;
	public static final int BACK_COLOR = 8;
	
	
	public static WidgetProperty requestProperty(int property, Widget widget) {
		switch (property) {
			case TEXT: return getTextProperty(widget);
			case ENABLED: return getEnabledProperty(widget);
			case VISIBLE: return getVisibleProperty(widget);
			case ZLEVEL: return getZLevelProperty(widget);
			case LOCATION: return getLocationProperty(widget);
			case SIZE: return getSizeProperty(widget);
			case TRANSPARENCY: return getTransparencyProperty(widget);
			case FORE_COLOR: return getForegroundColorProperty(widget); 
			case BACK_COLOR: return getBackgroundColorProperty(widget);
		}
		// Reached for any code outside 0 to 8, e.g. -1 or 9.
		return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}
	
	/**
	 * Picks a text property only when the panel's children hold exactly one kind of text-bearing
	 * component.
	 */
	private static WidgetProperty getTextProperty(Widget widget) {
		int buttonCount = 0;
		int labelCount = 0;
		int textCompCount = 0;
		UsefulJPanel panel = widget.getPanel();
		Component[] components = panel.getComponents();
		//See how many combinations of valid sub-component/text property types we have.
		for (int i = 0; i < components.length; i++) {
			Component thisComp = components[i];
			if (thisComp instanceof JScrollPane) {
				// A scrolled component is counted by the view inside it, so a text area in a
				// scroll pane counts as a text component.
				thisComp = ((JScrollPane)thisComp).getViewport().getView();
			}
			// Children of any other type, such as a plain JPanel, are not counted and do not block
			// a match.
			if (thisComp instanceof AbstractButton) {
				buttonCount++;
			}
			else if (thisComp instanceof JLabel) {
				labelCount++;
			}
			else if (thisComp instanceof JTextComponent) {
				textCompCount++;
			}
		}
		//If there is at least one button and no other kind of sub-component...
		if (buttonCount != 0 && labelCount == 0 && textCompCount == 0) {
			// The chosen property reads and writes only the panel's first child, although the
			// counts cover all children.
			return new AbstractButtonTextProperty(widget);
		}
		//Else if there are labels and no buttons or text components.
		else if (labelCount != 0 && buttonCount == 0 && textCompCount == 0) {
			return new JLabelTextProperty(widget);
		}
		//Else, if there are text components and no buttons or labels.
		else if (textCompCount != 0 && buttonCount == 0 && labelCount == 0) {
			return new JTextComponentTextProperty(widget);
		}
		else {
			// Reached for mixed kinds or for none, e.g. one button and one label give counts 1, 1,
			// 0.
			return NullWidgetProperty.NULL_WIDGET_PROPERTY;
		}
	}
	
	private static WidgetProperty getEnabledProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new EnabledProperty(widget);
		}
		return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}
	
	private static WidgetProperty getVisibleProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new VisibilityProperty(widget);
		}
		return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}
	
	private static WidgetProperty getZLevelProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new ZLevelProperty(widget, WidgetProperty.EDITOR_AND_ENGINE_PROPERTY);
		}
		// With no children, the z-level applies only in the editor; location, size and
		// transparency below follow the same rule.
		return new ZLevelProperty(widget, WidgetProperty.EDITOR_PROPERTY);
	}
	
	private static WidgetProperty getLocationProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new LocationProperty(widget, WidgetProperty.EDITOR_AND_ENGINE_PROPERTY);
		}
		return new LocationProperty(widget, WidgetProperty.EDITOR_PROPERTY);
	}
	
	private static WidgetProperty getSizeProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new SizeProperty(widget, WidgetProperty.EDITOR_AND_ENGINE_PROPERTY);
		}
		return new SizeProperty(widget, WidgetProperty.EDITOR_PROPERTY);
	}
	
	private static WidgetProperty getTransparencyProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new TransparencyProperty(widget, WidgetProperty.EDITOR_AND_ENGINE_PROPERTY);
		}
		return new TransparencyProperty(widget, WidgetProperty.EDITOR_PROPERTY);
	}
	
	private static WidgetProperty getForegroundColorProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new ForegroundColorProperty(widget);
		}
		return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}
	
	private static WidgetProperty getBackgroundColorProperty(Widget widget) {
		Component[] components = widget.getPanel().getComponents();
		if (components.length > 0) {
			return new BackgroundColorProperty(widget);
		}
		return NullWidgetProperty.NULL_WIDGET_PROPERTY;
	}
}
