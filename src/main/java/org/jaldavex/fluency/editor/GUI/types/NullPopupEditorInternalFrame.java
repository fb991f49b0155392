/*
 * One shared hidden popup that stands for no popup, owned by the null plugin; it reports the null
 * window ID, though building it still consumes one window counter number.
 */
package org.jaldavex.fluency.editor.GUI.types;

import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

public class NullPopupEditorInternalFrame extends PopupEditorInternalFrame {
	private static final long serialVersionUID = 1L;

	public static final PopupEditorInternalFrame NULL_POPUP_EDITOR_INTERNAL_FRAME = new NullPopupEditorInternalFrame();

	private NullPopupEditorInternalFrame() {
		super(NullPluginID.NULL_PLUGIN_ID);
	}

	@Override
	public WindowID getWindowID() {
		return NullWindowID.NULL_WINDOW_ID;
	}
}
