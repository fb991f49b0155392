/*
 * Base for a typed widget property that is also a harbor group holding three harbors (set, get and
 * changed), each named by a prefix plus the property name. The set harbor takes its input cargo
 * and passes it to harborSet when the cargo matches the property class. Any other cargo is treated
 * as a toggle, which relies on the current value being a Boolean. After a set, the changed harbor
 * launches an Empty ship when the subclass reported a real change through the changed field. The
 * get harbor answers with harborGet's value. The application level decides whether callers get
 * these harbors or the null harbor, and toXML writes the current value in a format chosen by the
 * property class.
 */
package org.jaldavex.fluency.shared.widget.property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.harbor.NullHarbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.types.HarborGroup;

public abstract class WidgetProperty<T> extends HarborGroup {

///////////////////////////////////////////////////////////////////////////////////////////////////////////
/// CONSTANTS
///////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String PROPERTY_TYPE = "Property";
	/**
	 * Harbor names are these prefixes joined to the property name; for VisibilityProperty the set
	 * harbor is named "setVisibility".
	 */
	public static final String GET_HARBOR_PREFIX = "get";
	public static final String SET_HARBOR_PREFIX = "set";
	public static final String CHANGED_HARBOR_PREFIX = "changed";
	public static final String TRIGGER_STRING = "trigger";
	public static final String CHANGED_STRING = "changed";
	
	/**
	 * With ENGINE_PROPERTY or EDITOR_AND_ENGINE_PROPERTY the harbor getters return the real
	 * harbors. With EDITOR_PROPERTY they return NullHarbor.NULL_HARBOR.
	 */
	public static final int ENGINE_PROPERTY = 0;
	public static final int EDITOR_PROPERTY = 1;
	public static final int EDITOR_AND_ENGINE_PROPERTY = 2;
	/**
	 * Accepted levels run from 0 to 2. DEFAULT_PROPERTY equals EDITOR_PROPERTY, so an out-of-range
	 * level hides the harbors.
	 */
	private static final int MAX_APPLICATION_LEVEL = 2;
	private static final int DEFAULT_PROPERTY = 1;
	
///////////////////////////////////////////////////////////////////////////////////////////////////////////
/// MEMBER VARIABLES
///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int propertyApplicationLevel = 1;
	
	private String propertyName = null;
	private String propertyDescription = null;
	private Class propertyClass = null;
	
	private Harbor setHarbor;
	private Harbor getHarbor;
	private Harbor changedHarbor;
	
	/**
	 * Subclasses assign this inside set() to say whether the new value differs from the old one.
	 * The set harbor reads it through changed() right after calling harborSet.
	 */
	protected boolean changed;
	
///////////////////////////////////////////////////////////////////////////////////////////////////////////
///	CONSTRUCTORS
///////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public WidgetProperty(String propertyName, String propertyDescription, Class propertyClass, int propertyApplicationLevel){
		
		super(propertyName);// harbor group prototype
		
		this.propertyName = propertyName;
		this.propertyDescription = propertyDescription;
		this.propertyClass =  propertyClass;
		// For example, a level of -1 or 3 becomes 1, which is EDITOR_PROPERTY.
		this.propertyApplicationLevel = propertyApplicationLevel > MAX_APPLICATION_LEVEL || propertyApplicationLevel < 0 ? DEFAULT_PROPERTY : propertyApplicationLevel;
		
		changedHarbor =  new Harbor(CHANGED_HARBOR_PREFIX+getName(), getDescription(), true){
			{
				this.addOutputDock(CHANGED_STRING, new OutputDock(Empty.class));
			}
			// Lets the changed harbor be fired on its own. The set harbor fires the same output
			// dock directly.
			public void trigger(){
				getOutputDock(CHANGED_STRING).launchShips(new Empty());
			}
		};
		changedHarbor.setTriggeredInternally(true);
		addHarbor(changedHarbor.getPrototype());
		
		setHarbor = new Harbor(SET_HARBOR_PREFIX+getName(), getDescription(), true){
			{
				this.addInputDock(SET_HARBOR_PREFIX, new InputDock(propertyClass,true));
		
			}
			 @SuppressWarnings("unchecked")
			public void trigger(){
				 
				 Object cargo = ((InputDock)getInDocks().get(SET_HARBOR_PREFIX)).getCargo();
				 
				 
				 // A null cargo also fails isInstance, so it takes the toggle branch.
				 if(propertyClass.isInstance(cargo)) {
					 harborSet((T)cargo);	 
					 // Setting the same value twice fires changed only once, because the second
					 // set leaves changed false.
					 if(changed()) changedHarbor.getOutputDock(CHANGED_STRING).launchShips(new Empty());
				 } else {
					 // cargo of another type acts as a toggle of the boolean value
					 T newVal = (T) new Boolean(!((Boolean)get()).booleanValue());
					 // A toggle always alters the value, so changed is fired without checking the
					 // flag.
					 harborSet(newVal);
					 changedHarbor.getOutputDock(CHANGED_STRING).launchShips(new Empty());
				 }
			 }
		};
		addHarbor(setHarbor.getPrototype());
		
		
		
		
		getHarbor = new Harbor(GET_HARBOR_PREFIX+getName(), getDescription(), true){
			{
				this.addInputDock(GET_HARBOR_PREFIX, new InputDock(Empty.class));
				this.addOutputDock(GET_HARBOR_PREFIX, new OutputDock(propertyClass));
			}
			
			public void trigger(){
				// Reads through harborGet so that a subclass can override what the harbor reports.
				getOutputDock(GET_HARBOR_PREFIX).launchShips(harborGet());
			}
		};
		addHarbor(getHarbor.getPrototype());
		
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////////////////
/// ACCESSORS/MUTATORS
///////////////////////////////////////////////////////////////////////////////////////////////////////////	
		
	public abstract void set(T newValue);
	
	public boolean changed(){
		return changed;
	}
	
	@SuppressWarnings("unchecked")
	public void harborSet(T newValue){
		this.set(newValue);
	}
	
	public T harborGet(){
		return get();
	}
	
	public abstract T get();
	
	public String getName(){
		return propertyName;
	}
	
	public String getDescription(){
		return propertyDescription;
	}
	
	public Class getPropertyClass(){
		return propertyClass;
	}
	
	public Harbor getGetHarbor(){
		// The same level check guards all three harbor getters.
		if(this.propertyApplicationLevel == EDITOR_AND_ENGINE_PROPERTY || this.propertyApplicationLevel == ENGINE_PROPERTY){
			return getHarbor;
		} else {
			return NullHarbor.NULL_HARBOR;
		}
		
	}
	
	public Harbor getSetHarbor(){
		if(this.propertyApplicationLevel == EDITOR_AND_ENGINE_PROPERTY || this.propertyApplicationLevel == ENGINE_PROPERTY){
			return setHarbor;
		} else {
			return NullHarbor.NULL_HARBOR;
		}
	}

	
	public Harbor getChangedHarbor(){
		if(this.propertyApplicationLevel == EDITOR_AND_ENGINE_PROPERTY || this.propertyApplicationLevel == ENGINE_PROPERTY){
			return changedHarbor;
		} else {
			return NullHarbor.NULL_HARBOR;
		}
	}
	
	
	public int getPropertyApplicationLevel(){
		return propertyApplicationLevel;
	}
	
	
	
///////////////////////////////////////////////////////////////////////////////////////////////////////////
/// SERIALIZATION
///////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public String toXML(){
		String xmlString = "";
		// The header carries the name and the fully qualified class name, and the value goes on
		// the next line. Point is written as "x,y", Dimension as "width,height", Rectangle as
		// "x,y,width,height", and Color as "r,g,b" with no alpha. Boolean is written as 1 or 0, so
		// a visible widget writes 1. A class not listed here gets an empty body.
		xmlString += "\t\t<Property name='"+getName()+"' type='"+propertyClass.getName()+"'>\n";
		if(propertyClass.equals(Point.class)){
			xmlString += "\t\t"+((Point)get()).x+","+((Point)get()).y+"\n";
		} else if(propertyClass.equals(Integer.class)){
			xmlString += "\t\t"+(Integer)get()+"\n";
		} else if (propertyClass.equals(Dimension.class)){
			xmlString += "\t\t"+((Dimension)get()).width+","+((Dimension)get()).height+"\n";
		} else if (propertyClass.equals(Rectangle.class)){
			xmlString += "\t\t"+((Rectangle)get()).x+","+((Rectangle)get()).y+","+((Rectangle)get()).width+","+((Rectangle)get()).height+"\n";
		} else if (propertyClass.equals(String.class)){
			xmlString += "\t\t"+TextProperty.encode((String)get(), 0, 1, 5)+"\n";
		} else if (propertyClass.equals(Color.class)){
			xmlString += "\t\t"+((Color)get()).getRed()+","+((Color)get()).getGreen()+","+((Color)get()).getBlue()+"\n";
		} else if (propertyClass.equals(Double.class)){
			xmlString += "\t\t"+((Double)get()).doubleValue()+"\n";
		} else if (propertyClass.equals(Boolean.class)){
			xmlString += "\t\t"+(((Boolean)get()).booleanValue()?1:0)+"\n";
		}
		
		xmlString += "\t\t</Property>\n";
		return xmlString;
	}
	
}
