package org.jaldavex.fluency.editor.plugins.types;

import javax.swing.ImageIcon;

import org.jaldavex.fluency.editor.events.PluginEvent;
import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;

/**
 * The tool that does nothing; active until a plugin activates a tool.
 */
public class NullPluginTool extends PluginTool {
	public static final PluginTool NULL_PLUGIN_TOOL = new NullPluginTool();

	private NullPluginTool() {
		// Empty icon and names; setActive and events are ignored.
		super(new ImageIcon(), "", NullPluginID.NULL_PLUGIN_ID, "");
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public void handleEvent(PluginEvent e) {
	}
}
