/*
 * Stores a menu item, the name of the menu it goes in and its plugin's ID; execute forwards all
 * three to the shared editor model.
 */
package org.jaldavex.fluency.editor.models.editor;

import javax.swing.JMenuItem;

import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;

public class AddMenuItemCommand extends EditorCommand
{
	private PluginID pluginID;
	private String menuName;
	private JMenuItem item;

	public AddMenuItemCommand(PluginID pluginID, String menuName, JMenuItem item)
	{
		this.pluginID = pluginID;
		this.menuName = menuName;
		this.item = item;
	}

	public void execute()
	{
		EditorModel.EDITOR.addMenuItem(pluginID, menuName, item);
	}
}
