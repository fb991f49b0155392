/*
 * A single shared frame that fills in where no real frame exists: the null plugin ID, the null
 * application model, an empty panel, zero size at the origin, and the null window ID.
 */
package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

/**
 * Stands for "no frame": it is never shown nor added to the desktop.
 */
public class NullEditorInternalFrame extends EditorInternalFrame {
	private static final long serialVersionUID = 1L;

	public static final EditorInternalFrame NULL_EDITOR_INTERNAL_FRAME = new NullEditorInternalFrame();

	private NullEditorInternalFrame() {
		super(NullPluginID.NULL_PLUGIN_ID, NullFluencyModel.NULL_FLUENCY_MODEL, "", new Dimension(0, 0),
				new Point(0, 0), new JPanel());
	}

	/**
	 * The superclass constructor still takes a number from the window counter, but this override
	 * reports the null window ID instead.
	 */
	@Override
	public WindowID getWindowID() {
		return NullWindowID.NULL_WINDOW_ID;
	}
}
