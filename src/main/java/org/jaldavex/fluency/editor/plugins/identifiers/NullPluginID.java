package org.jaldavex.fluency.editor.plugins.identifiers;

/*
 * This is a singleton instance that represents a null PluginID.
 */
public class NullPluginID extends PluginID {
	/**
	 * Uses -1 as the ID, so it equals any PluginID created with -1.
	 */
	public static final PluginID NULL_PLUGIN_ID = new NullPluginID(-1);
	
	private NullPluginID(long ID) {
		super(ID);
	}
}
