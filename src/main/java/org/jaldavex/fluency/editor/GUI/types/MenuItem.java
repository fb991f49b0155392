package org.jaldavex.fluency.editor.GUI.types;

/**
 * An entry of a UsefulMenu: a text and its item. An item that is a List is a sub-menu, any
 * other item is the value picked.
 */
public class MenuItem {
	private String text;
	/**
	 * Typed Object so that a sub-menu's List and a picked value share one field.
	 */
	private Object item;

	public MenuItem(String text, Object item) {
		this.text = text;
		this.item = item;
	}

	public String getText() {
		return text;
	}

	public Object getItem() {
		return item;
	}
}
