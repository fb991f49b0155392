/*
 * Keeps an enabled flag for a widget and offers it as a two-state icon toggle. set only records
 * the flag and notifies observers, while harborSet also applies it to the panel's children.
 * transition flips the flag through set, and getState maps it to BINARY_ON or BINARY_OFF, the keys
 * of iconTable.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Component;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.jaldavex.fluency.editor.GUI.iconography.Iconographic;
import org.jaldavex.fluency.editor.GUI.iconography.State;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class EnabledProperty<T> extends WidgetProperty<T> implements Iconographic {
	
	public static final String PROPERTY_NAME = "Enabled";

	private Boolean value = true;
	private Dictionary<State, ImageIcon> iconTable;
	private Dictionary<State, State> transitionTable;
	
	private Widget widget;
	
	public EnabledProperty(Widget widget) {
		super(EnabledProperty.PROPERTY_NAME, "Sets the components in this widget to be either enabled or disabled.", Boolean.class, ENGINE_PROPERTY);
		this.value = true;
		
		this.widget = widget;
		
		iconTable = new Hashtable<State, ImageIcon>();
		iconTable.put(State.BINARY_ON, ImageUtil.getIcon("images/iconography/", "EnabledIconv1ON.png"));
		iconTable.put(State.BINARY_OFF, ImageUtil.getIcon("images/iconography/", "EnabledIconv1OFF.png"));
		transitionTable = new Hashtable<State, State>();
		// Each binary state maps to the other one.
		transitionTable.put(State.BINARY_OFF, State.BINARY_ON);
		transitionTable.put(State.BINARY_ON, State.BINARY_OFF);
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#get()
     */
	public T get() {
		return (T)this.value;
	}

	/**
     * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#set(T)
     */
	public void set(T newValue) {
		// XOR of the unboxed values is true exactly when the flag flips, e.g. true ^ false gives
		// true; a null newValue throws on unboxing.
		this.changed = (this.value ^ (Boolean)newValue);
		this.value = (Boolean)newValue;
		
		// Observers are notified only after value is stored, so they read the new flag.
		this.setChanged();
		this.notifyObservers(this);
	}
	
	/**
	 * @see org.jaldavex.fluency.shared.widget.property.WidgetProperty#harborSet(T)
	 */
	public void harborSet(T newValue) {
		this.set(newValue);
		
		
		UsefulJPanel panel = widget.getPanel();
		Component[] components = panel.getComponents();
		// Only direct children of the panel are touched, not components nested inside them.
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled((Boolean)newValue);
		}
		
	}

	public State getState() {
		if ( value )
			return State.BINARY_ON;
		return State.BINARY_OFF;
	}
	
	public Dictionary<State, ImageIcon> getIconTable() {
		return this.iconTable;
	}

	public void transition() {
		if ( this.value ) {
			// Goes through set, so observers hear of the change, but no panel component is enabled
			// or disabled here.
			this.set((T)(new Boolean(false)));
		}
		else {
			this.set((T)(new Boolean(true)));
		}
	}

}
