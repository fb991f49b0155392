package org.jaldavex.fluency.editor.plugins.types;

import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;

/**
 * A shared placeholder plugin with no view that reports NullPluginID. It is still built through
 * PluginCore's constructor, so creating it uses up one number from the shared ID counter.
 */
public class NullPluginCore extends PluginCore {
	public static final PluginCore NULL_PLUGIN_CORE = new NullPluginCore();

	private NullPluginCore() {
		super(false);
	}

	@Override
	public PluginID getPluginID() {
		return NullPluginID.NULL_PLUGIN_ID;
	}
}
