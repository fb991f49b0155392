package org.jaldavex.fluency.editor.plugins;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.junit.Test;

/** Plugin and window IDs as keys of hash-based collections (the editor keeps its plugins by PluginID). */
public class IdentifiersTest {
	@Test
	public void equalPluginIdsAreOneKey() {
		Set<PluginID> ids = new HashSet<PluginID>();
		ids.add(new PluginID(7));
		ids.add(new PluginID(7));
		assertEquals(1, ids.size());
	}

	@Test
	public void equalWindowIdsAreOneKey() {
		Set<WindowID> ids = new HashSet<WindowID>();
		ids.add(new WindowID(7));
		ids.add(new WindowID(7));
		assertEquals(1, ids.size());
	}
}
