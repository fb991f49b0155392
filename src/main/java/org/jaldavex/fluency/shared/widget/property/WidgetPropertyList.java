package org.jaldavex.fluency.shared.widget.property;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jaldavex.fluency.engine.core.exceptions.PropertyException;

/**
 * This class manages the widget properties for either an engine side widget or an editor side widget, keyed by name.
 * Updates made through this list are reported to its observers.
 */

public class WidgetPropertyList extends Observable implements Observer {

	private Dictionary<String,WidgetProperty> propertyList = null;

	public WidgetPropertyList() {
		
		propertyList = new Hashtable<String,WidgetProperty>();
		
	}
	
	/**
	 * Unknown names yield NULL_WIDGET_PROPERTY, never null.
	 */
	public WidgetProperty get(String propertyName) {

		WidgetProperty retrieved = propertyList.get(propertyName);

		if(retrieved != null) {
			return retrieved;			
		} else {
			return NullWidgetProperty.NULL_WIDGET_PROPERTY;
		}

	}
	
	public void update(String propertyToUpdate, Object newVal) 
	throws PropertyException {
		
		// Looks up the dictionary directly, so unlike get() there is no null-object fallback; a
		// name that is not present throws PropertyException.
		WidgetProperty prop = propertyList.get(propertyToUpdate);
		if(prop == null) {
			throw new PropertyException("Update: The property "+propertyToUpdate+" is not in the PropertyList.");
		}
		Class propClass = prop.getPropertyClass();
		// A value that is not an instance of the property's class is ignored with no notification.
		if(propClass.isInstance(newVal)){
			prop.set(prop.getPropertyClass().cast(newVal));
			setChanged();
			// Observers receive the updated property itself.
			notifyObservers(prop);
		}
		
	}
	
	@Override
	public void update(Observable obs, Object changed){
	}
	
	/**
	 * Names are unique: a duplicate name or the null property throws and leaves the list
	 * unchanged.
	 */
	public void add(String name, WidgetProperty value) throws PropertyException {

		if(value instanceof NullWidgetProperty) {
			throw new PropertyException("Add: Cannot add NullWidgetProperty to property list");
		} else if(propertyList.get(name) != null) {
			throw new PropertyException("Add: The property "+name+" already exists in the PropertyList.");
		} else {
			propertyList.put(name, value);
		}

	}

	public Enumeration elements() {
		return propertyList.elements();
	}
	
	public Enumeration keys() {
		return propertyList.keys();
	}

	/**
	 * Order follows Hashtable enumeration, not insertion order.
	 */
	public List<String> keysList() {

		ArrayList<String> keysList = new ArrayList<String>();

		Enumeration e = keys();

		while(e.hasMoreElements()) {
			keysList.add((String)e.nextElement());
		}

		return keysList;

	}

	public List<WidgetProperty> elementsList() {

		ArrayList<WidgetProperty> elementsList = new ArrayList<WidgetProperty>();

		Enumeration e = elements();

		while(e.hasMoreElements()) {
			elementsList.add((WidgetProperty)e.nextElement());
		}

		return elementsList;
		
	}

	/**
	 * This method takes the given widget property list and return a new widget property list that has the properties
	 * that were common to the given list and this property list.
	 */
	public WidgetPropertyList intersect(WidgetPropertyList wpls) {

		WidgetPropertyList intersection = new WidgetPropertyList();

		Enumeration e = keys();

		while(e.hasMoreElements()) {

			String s = (String)e.nextElement();
			WidgetProperty p = wpls.get(s);

			// Identity check against the shared null-object singleton that get() returns for
			// absent names.
			if(p != NullWidgetProperty.NULL_WIDGET_PROPERTY) {

				try {
					// The result holds this list's property objects, shared rather than copied.
					intersection.add(s, get(s));
				} catch (Exception ex) {
					System.err.println("Error computating property intersection");
				}

			}

		}

		return intersection;
	}
	
}
