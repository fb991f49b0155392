/*
 * Holds a pin's name, its cargo class and the DockID of the inner input dock it leads to; Molecule
 * builds a pass-through harbor from each pin.
 */
package org.jaldavex.fluency.shared.widget.core;

import org.jaldavex.fluency.shared.identifiers.DockID;

public class Pin {
	private String name;
	private Class pinClass;
	private DockID endDock;
	
	public Pin(String name, Class pinClass, DockID endDock){
		this.name = name;
		this.pinClass = pinClass;
		this.endDock = endDock;
	}
	
	public String getName(){
		return name;
	}
	
	public Class getPinClass(){
		return pinClass;
	}
	
	public DockID getEndDock(){
		return endDock;
	}

}
