package org.jaldavex.fluency.editor.plugins.identifiers;

/**
 * An object used to represent a unique ID (ordinarily a long) that represents
 * a plugin.
 *
 */
public class PluginID {
	private long ID;

	public PluginID(long ID) {
		this.ID = ID;
	}

	/**
	 * Two PluginIDs are equal when their longs match, subclasses included; hashCode follows the
	 * long too.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PluginID)) {
			return false;
		}

		if(((PluginID)o).ID == ID) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return Long.hashCode(ID);
	}
	
	@Override
	public String toString() {
		// Prints as PluginID[ID=42] for an ID of 42.
		return new StringBuilder("PluginID[ID=").append(ID).append("]").toString();
	}
}
