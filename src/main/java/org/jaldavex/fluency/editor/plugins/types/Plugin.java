package org.jaldavex.fluency.editor.plugins.types;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A stand-alone tool window. FluencyEditorFrame.displayPlugin shows its view in a window of its
 * own and kills the plugin when that window closes.
 */
public interface Plugin {
	JComponent getView();

	void kill();

	default String getName() {
		return getClass().getSimpleName();
	}

	default Dimension getSize() {
		// Swing components start at 0x0, so a view that was never sized yields that.
		return getView().getSize();
	}
}
