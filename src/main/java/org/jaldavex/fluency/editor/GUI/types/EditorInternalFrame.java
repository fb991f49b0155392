package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;

/**
 * An internal frame of the editor. It belongs to the plugin with the given ID, has its own
 * WindowID, observes its application model and lets subclasses draw on its glass pane.
 * It starts hidden; AddInternalFrameCommand puts it on the desktop and shows it.
 */
public class EditorInternalFrame extends JInternalFrame implements Observer {
	private static final long serialVersionUID = 1L;

	// -1 is the null window's ID, so real windows count from 0.
	private static long nextWindowID = 0;

	private PluginID pluginID;
	private WindowID windowID;
	private FluencyModel fluencyModel;

	public EditorInternalFrame(PluginID pluginID, FluencyModel model, String title, Dimension size,
			Point location, JComponent contentPane) {
		// Resizable, closable, maximizable and iconifiable by default; subclasses turn these off.
		super(title, true, true, true, true);
		this.pluginID = pluginID;
		// The counter is shared by all frames and never reset: the first frame gets 0, the next 1,
		// and so on.
		this.windowID = new WindowID(nextWindowID++);
		this.fluencyModel = model;

		setSize(size);
		setLocation(location);
		setContentPane(contentPane);

		JPanel glass = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				drawOnGlassPane(g);
			}
		};
		// Not opaque, so the content shows through wherever subclasses do not draw.
		glass.setOpaque(false);
		setGlassPane(glass);
		// A glass pane is hidden by default, and a hidden one is never painted, so drawOnGlassPane
		// would never run.
		glass.setVisible(true);

		// The frame observes the model from construction on; nothing in this class removes it.
		model.addObserver(this);
	}

	public PluginID getPluginID() {
		return pluginID;
	}

	public WindowID getWindowID() {
		return windowID;
	}

	public FluencyModel getFluencyModel() {
		return fluencyModel;
	}

	/**
	 * The top left corner of the content pane in the coordinates of this frame's parent. Works
	 * before the frame has a parent.
	 */
	public Point getContentPaneLocation() {
		// The content pane's offset inside the frame, below the title bar and border. Adding the
		// frame's own position gives parent coordinates: an offset of (4, 28) on a frame at (100,
		// 50) gives (104, 78).
		Point p = SwingUtilities.convertPoint(getContentPane(), 0, 0, this);
		p.translate(getX(), getY());
		return p;
	}

	/**
	 * Casts the UI, so a look and feel whose frame UI is not a BasicInternalFrameUI throws
	 * ClassCastException.
	 */
	protected void removeTitleBar() {
		((BasicInternalFrameUI) getUI()).setNorthPane(null);
	}

	/**
	 * Called when the glass pane paints; coordinates are those of the content pane.
	 */
	protected void drawOnGlassPane(Graphics g) {
	}

	/**
	 * Subclasses react to model changes here; update repaints afterwards.
	 */
	protected void innerUpdate(Observable o, Object arg) {
	}

	public void update(Observable o, Object arg) {
		// State changes before the repaint, so the repaint shows them.
		innerUpdate(o, arg);
		repaint();
	}
}
