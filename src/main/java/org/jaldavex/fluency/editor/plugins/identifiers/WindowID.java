package org.jaldavex.fluency.editor.plugins.identifiers;

/**
 * An object used to represent a unique ID (ordinarily a long) that represents
 * a window.
 *
 */
public class WindowID {
	private long id;

	public WindowID(long id) {
		this.id = id;
	}

	/**
	 * Equal when the longs match, subclasses included; hashCode follows the long too.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WindowID)) {
			return false;
		}
		
		if(((WindowID)o).id == id) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}
}
