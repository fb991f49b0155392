package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;

/**
 * A small frame without title bar for tooltips and menus. It starts hidden; ShowPopupCommand and
 * HidePopupCommand show and hide it.
 */
public class PopupEditorInternalFrame extends EditorInternalFrame {
	private static final long serialVersionUID = 1L;

	public PopupEditorInternalFrame(PluginID pluginID) {
		super(pluginID, NullFluencyModel.NULL_FLUENCY_MODEL, "", new Dimension(100, 50), new Point(0, 0),
				new JPanel());
		// Needs a BasicInternalFrameUI, as removeTitleBar casts to it.
		removeTitleBar();
		setResizable(false);
		setClosable(false);
		setIconifiable(false);
		setMaximizable(false);
		// Stays hidden until ShowPopupCommand shows it.
		setVisible(false);
	}
}
