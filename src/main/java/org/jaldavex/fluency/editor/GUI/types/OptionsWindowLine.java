package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One labelled line of a tool's options panel: a label and a 20x20 control beside it. The line
 * sizes itself, so it can go into a panel with a null layout.
 */
public class OptionsWindowLine extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int LABEL_WIDTH = 80;
	private static final int HEIGHT = 24;

	public OptionsWindowLine(JComponent control, String label) {
		super(null);
		setOpaque(false);
		JLabel text = new JLabel(label);
		text.setForeground(Color.WHITE);
		text.setBounds(0, 0, LABEL_WIDTH, HEIGHT);
		add(text);
		// The control sits at x 80, 2 pixels in from the top and bottom of the 24-pixel line.
		control.setBounds(LABEL_WIDTH, 2, 20, 20);
		add(control);
		// 100 by 24: the 80-pixel label plus the 20-pixel control.
		setSize(new Dimension(LABEL_WIDTH + 20, HEIGHT));
	}
}
