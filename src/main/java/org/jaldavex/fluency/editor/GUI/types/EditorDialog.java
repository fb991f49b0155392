package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;

/**
 * A modeless dialog of the editor with no owner window.
 */
public class EditorDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public EditorDialog(String title) throws HeadlessException {
		// The cast picks the JDialog(Frame, String) constructor; with a null owner Swing supplies
		// a shared hidden frame.
		super((Frame) null, title);
	}
}
