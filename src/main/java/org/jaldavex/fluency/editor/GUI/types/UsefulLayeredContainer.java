/*
 * Keeps one transparent, null-layout panel per layer number, creating each on first use, places
 * components in those panels, and can paint a dot grid beneath all of them. getLayer is the one
 * place layers are created. addComponentToLayer and the translucency setters go through it, while
 * removeComponent, setBounds and setPreferredSize only walk layers that already exist. The grid is
 * cached in a BufferedImage that createGrid rebuilds when the bounds or spacing change, and paint
 * draws it before the children so it shows through the non-opaque layers.
 */
package org.jaldavex.fluency.editor.GUI.types;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * A collection of panels that can be added to in layers.
 */
public class UsefulLayeredContainer extends JLayeredPane {
	private static final long serialVersionUID = 1L; // for serialization

	/**
	 * Only read by setCurrentLayerTranslucency; setting it does not create a layer until that
	 * call.
	 */
	private int currentLayer = 0;
	/**
	 * Filled only by getLayer. The Hashtable gives no order, so the walks below visit layers in
	 * any order.
	 */
	private Dictionary<Integer, UsefulJPanel> layers = new Hashtable<Integer, UsefulJPanel>();
	/**
	 * Pixel spacing between grid dots; createGrid steps its loops by this value, so it must be
	 * positive.
	 */
	private int gridSize = 10;
	private boolean gridEnabled = false;
	private BufferedImage gridImage = null;
	private Color gridColor = Color.black;

	public UsefulLayeredContainer() {
		super();

		createGrid();
	}

	@Override
	public void paint(Graphics g) {
		// Drawn before super.paint so the non-opaque layers paint over the dots.
		if (gridEnabled) {
			drawGrid(g);
		}
		super.paint(g);
	}

	public Component addComponentToLayer(Component component, int layerNumber) {
		UsefulJPanel layer = getLayer(layerNumber);

		// Under the layer's null layout the component keeps whatever bounds it already has.
		layer.add(component, BorderLayout.CENTER);

		return component;
	}

	public boolean removeComponent(Component component) {
		Enumeration<UsefulJPanel> panels = layers.elements();
		while (panels.hasMoreElements()) {
			UsefulJPanel panel = panels.nextElement();
			Component[] panelComponents = panel.getComponents();
			for (Component possibleComponent : panelComponents) {
				// Stops at the first layer holding the component; the search never creates a
				// layer, and false means no existing layer held it.
				if (possibleComponent.equals(component)) {
					panel.remove(component);

					return true;
				}
			}
		}

		return false;
	}

	public int getCurrentLayer() {
		return this.currentLayer;
	}

	public void setCurrentLayer(int currentLayer) {
		this.currentLayer = currentLayer;
	}

	public void setLayerTranslucency(int layerNumber, float translucencyPercentage) {
		UsefulJPanel layer = getLayer(layerNumber);

		layer.setTranslucence(translucencyPercentage);
	}

	public void setCurrentLayerTranslucency(float translucencyPercentage) {
		UsefulJPanel layer = getLayer(currentLayer);

		layer.setTranslucence(translucencyPercentage);
	}

	private UsefulJPanel getLayer(int layerNumber) {
		UsefulJPanel layer = layers.get(layerNumber);
		if (layer == null) {
			layer = new UsefulJPanel();
			layer.setOpaque(false);
			layer.setLayout(null);
			// A new layer takes the container's preferred size at the moment it is created; later
			// changes reach it only through setBounds or setPreferredSize.
			layer.setBounds(new Rectangle(new Point(0, 0), this.getPreferredSize()));
			layer.setPreferredSize(layer.getSize());
			// The layer number is passed as the child index, so a lower-numbered layer paints above
			// a higher one: Z Level 0 covers the nonvisual Z Level 1, as FluencyModel expects.
			this.add(layer, layerNumber);
			layers.put(layerNumber, layer);
		}
		return layer;
	}

	public void drawGrid(Graphics graphics) {
		// The cached image is scaled to the current size rather than redrawn.
		graphics.drawImage(gridImage, 0, 0, getSize().width, getSize().height, null);
	}

	/**
	 * The image needs a positive size, so an unsized container gets a 10x10 grid that drawGrid
	 * stretches to the full size until setBounds rebuilds it.
	 */
	private void createGrid() {
		int width = getSize().width;
		int height = getSize().height;
		if (width <= 0) {
			width = 10;
		}
		if (height <= 0) {
			height = 10;
		}
		gridImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = gridImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setColor(gridColor);

		// Dots are placed from 0 up to and including each edge, so a 25-pixel width with spacing
		// 10 gives columns at x = 0, 10 and 20.
		for (int i = 0; i <= width; i += gridSize) {
			for (int j = 0; j <= height; j += gridSize) {
				graphics.drawOval(i, j, 1, 1);
			}
		}
		graphics.dispose();
	}

	public void setGridSize(int gridSize) {
		// Skips the rebuild when the spacing is unchanged.
		if (this.gridSize != gridSize) {
			this.gridSize = gridSize;
			createGrid();
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		Enumeration<UsefulJPanel> panels = layers.elements();
		while (panels.hasMoreElements()) {
			JPanel layer = panels.nextElement();
			// Keeps every existing layer the same size as the container.
			layer.setSize(width, height);
		}

		// Rebuilt on every bounds change, a pure move included.
		createGrid();
	}

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);

		Enumeration<UsefulJPanel> panels = layers.elements();
		while (panels.hasMoreElements()) {
			JPanel layer = panels.nextElement();
			layer.setPreferredSize(preferredSize);
		}
	}

	public void setGridEnabled(boolean gridEnabled) {
		this.gridEnabled = gridEnabled;
		// Repaints so the grid appears or disappears at once.
		this.repaint();
	}
}
