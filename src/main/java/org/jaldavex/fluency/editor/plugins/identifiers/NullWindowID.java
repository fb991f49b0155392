/*
 * Holds one shared WindowID whose long is -1.
 */
package org.jaldavex.fluency.editor.plugins.identifiers;

public class NullWindowID extends WindowID {
	/**
	 * Any WindowID built with -1 equals this, since equals compares only longs.
	 */
	public static final WindowID NULL_WINDOW_ID = new NullWindowID(-1);
	
	private NullWindowID(long id) {
		super(id);
	}
}
