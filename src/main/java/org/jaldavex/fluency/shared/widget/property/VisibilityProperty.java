/*
 * Holds a widget's visible flag as a Boolean engine property and exposes it to the editor's
 * iconography as a two-state toggle. set records in the inherited changed flag whether the value
 * flipped, then notifies observers. transition flips the flag through set, and getState maps it to
 * BINARY_ON or BINARY_OFF for the icon lookup. harborSet also shows or hides the widget's panel,
 * so only values that arrive through the set harbor change the running display.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.jaldavex.fluency.editor.GUI.iconography.Iconographic;
import org.jaldavex.fluency.editor.GUI.iconography.State;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class VisibilityProperty<T> extends WidgetProperty<T> implements Iconographic {

	public static final String PROPERTY_TYPE = "Visibility";
	
	private Widget widget;
	private Boolean isVisible;
	private Dictionary<State,ImageIcon> iconTable;
	/**
	 * Each state maps to the other, so two transitions return to the starting state.
	 */
	private Dictionary<State,State> transitionTable;
	
	public VisibilityProperty(Widget widget) {
		super(PROPERTY_TYPE, 
		  	"This defines whether or not the widget is visible when the program is running.", 
		  	Boolean.class,
		  	ENGINE_PROPERTY);
		this.widget = widget;
		this.isVisible = new Boolean(true);

		this.iconTable = new Hashtable<State,ImageIcon>();
		iconTable.put(State.BINARY_ON, ImageUtil.getIcon("images/iconography/", "VisibilityIconv2ON.png"));
		iconTable.put(State.BINARY_OFF, ImageUtil.getIcon("images/iconography/", "VisibilityIconv2OFF.png"));
		
		
		this.transitionTable = new Hashtable<State,State>();
		transitionTable.put(State.BINARY_OFF, State.BINARY_ON);
		transitionTable.put(State.BINARY_ON, State.BINARY_OFF);
		
	}
	
	@SuppressWarnings("unchecked")
	public T get() {
		return (T)isVisible;
	}

	@SuppressWarnings("unchecked")
	public void set(T newValue) {
		// XOR of old and new: true then false gives true, and true then true gives false. A null
		// newValue throws when it is unboxed.
		changed = isVisible ^ (Boolean)newValue;
		isVisible = new Boolean(((Boolean)newValue).booleanValue());
		setChanged();
		notifyObservers(this);
	}

	public State getState() {
		if(isVisible) return State.BINARY_ON;
		else return State.BINARY_OFF;
	}
	
	public Dictionary<State, ImageIcon> getIconTable() {
		return iconTable;
	}
	
	@SuppressWarnings("unchecked")
	public void transition() {
		
		if(isVisible){
			set((T)new Boolean(false));
		} else {
			set((T)new Boolean(true));
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public void harborSet(T newValue) {
		set(newValue);
		widget.getPanel().setVisible((Boolean)newValue);
	}
}
