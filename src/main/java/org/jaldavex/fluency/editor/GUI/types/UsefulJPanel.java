package org.jaldavex.fluency.editor.GUI.types;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * JPanel with a null layout by default that can paint itself translucent.
 */
public class UsefulJPanel extends JPanel
{
	private float translucence = 1.0f;

	public UsefulJPanel()
	{
		super(null);
	}

	/**
	 * @param alpha from 0 (invisible) to 1 (opaque)
	 */
	public void setTranslucence(float alpha)
	{
		// Not clamped; a product outside 0 to 1 makes AlphaComposite.getInstance throw in paint.
		translucence = alpha;
		repaint();
	}

	public void paint(Graphics g)
	{
		// Works on a copy, so the changed composite does not carry over to what is painted after
		// this panel.
		Graphics2D g2 = (Graphics2D) g.create();
		// nested panels multiply, so a translucent layer also fades the widgets inside it
		float alpha = g2.getComposite() instanceof AlphaComposite ? ((AlphaComposite) g2.getComposite()).getAlpha() : 1.0f;
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, translucence * alpha));
		super.paint(g2);
		g2.dispose();
	}
}
