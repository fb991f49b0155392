/*
 * Keeps the connections of one path in insertion order, the PathID the application gave it, and a
 * 46×46 thumbnail label. The thumbnail is redrawn after every add, remove, resize or moveWidget.
 * The widget set is not stored: it is rebuilt from the connections' end points each time it is
 * needed. setVisibility only toggles the connections' visual components.
 */
package org.jaldavex.fluency.editor.plugins.paths;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * The connections of one path of an application, with a thumbnail of the wired widgets.
 */
public class ConnectionPath {
	/**
	 * Thumbnail side in pixels; a one-pixel margin on each side leaves 44 pixels for the scaled
	 * drawing.
	 */
	private static final int IMAGE_SIZE = 46;

	private FluencyModel app;
	private PathID id;
	private List<Connection> connections = new ArrayList<Connection>();
	private Dimension appSize;
	private JLabel image = new JLabel();

	public ConnectionPath(FluencyModel app) {
		this.app = app;
		// Each new path requests, and so uses up, one PathID from its application.
		this.id = app.requestPathID();
		// The SIZE property must be a Dimension, or this cast throws ClassCastException.
		this.appSize = (Dimension) app.getApplicationProperty(FluencyModel.SIZE);
		image.setSize(IMAGE_SIZE, IMAGE_SIZE);
		redraw();
	}

	public PathID getID() {
		return id;
	}

	public void add(Connection conn) {
		// No duplicate check: the same connection added twice counts twice in connectionCount,
		// while its widgets are counted once.
		connections.add(conn);
		redraw();
	}

	public void remove(Connection conn) {
		// List.remove removes only the first equal occurrence.
		connections.remove(conn);
		redraw();
	}

	public boolean contains(Connection conn) {
		return connections.contains(conn);
	}

	/**
	 * True if a connection of this path starts or ends at the widget.
	 */
	public boolean contains(WidgetID widget) {
		return widgets().contains(widget);
	}

	public int widgetCount() {
		return widgets().size();
	}

	public int connectionCount() {
		return connections.size();
	}

	public void resize(Dimension appSize) {
		this.appSize = appSize;
		redraw();
	}

	public void moveWidget(WidgetID widget) {
		// Redraws the whole thumbnail, because widget bounds are read from the application on
		// every redraw.
		redraw();
	}

	public void setVisibility(boolean visible) {
		for (Connection conn : connections) {
			conn.getVisualComponent().setVisible(visible);
		}
	}

	public JLabel getImage() {
		return image;
	}

	public List<Connection> getConnections() {
		// Returns the list itself, not a copy; changing it does not redraw the thumbnail.
		return connections;
	}

	private Set<WidgetID> widgets() {
		// A LinkedHashSet keeps first-seen order and drops repeats; for example, connections A→B
		// and B→C give A, B, C, and widgetCount returns 3.
		Set<WidgetID> widgets = new LinkedHashSet<WidgetID>();
		for (Connection conn : connections) {
			widgets.add(conn.getPair().getOutDockID().getWidget());
			widgets.add(conn.getPair().getInDockID().getWidget());
		}
		return widgets;
	}

	/**
	 * Draws the path's widgets and wires, scaled from the application's size to the thumbnail.
	 */
	private void redraw() {
		BufferedImage thumb = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		// For a 400×300 application the scale is 44/400 = 0.11, so a widget at x = 200 is drawn at
		// 1 + 22 = 23. The inner max of 1 avoids dividing by zero for a 0×0 size.
		double scale = (double) (IMAGE_SIZE - 2) / Math.max(1, Math.max(appSize.width, appSize.height));
		g.translate(1, 1);
		g.scale(scale, scale);
		g.setColor(Color.GRAY);
		for (WidgetID widget : widgets()) {
			Rectangle r = app.getWidgetBounds(widget);
			g.drawRect(r.x, r.y, r.width, r.height);
		}
		g.setColor(Color.BLUE);
		for (Connection conn : connections) {
			Rectangle out = app.getWidgetBounds(conn.getPair().getOutDockID().getWidget());
			Rectangle in = app.getWidgetBounds(conn.getPair().getInDockID().getWidget());
			// Each wire runs from the centre of the out widget to the centre of the in widget,
			// truncated to int before scaling.
			g.drawLine((int) out.getCenterX(), (int) out.getCenterY(), (int) in.getCenterX(), (int) in.getCenterY());
		}
		g.dispose();
		// A new icon replaces the previous one on every redraw.
		image.setIcon(new ImageIcon(thumb));
	}
}
