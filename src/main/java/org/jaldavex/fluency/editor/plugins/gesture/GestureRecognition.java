/*
 * Captures mouse gestures over the editor's glass pane and paints them there. The constructor
 * attaches a capturer with the default dictionary as a global listener, and registers this plugin
 * as a drawer so that draw is called on repaint. While a stroke is in progress, draw paints the
 * raw captured points in black; afterwards it paints the capturer's processed user gesture points
 * in green. The plugin opens no internal frame.
 */
package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Observable;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullEditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;

public class GestureRecognition extends PluginCore {
	
	private MouseGestureCapturer mouseGestureCapturer;
	
	public GestureRecognition() {
		
		super(
				false
		);
		
		mouseGestureCapturer = new MouseGestureCapturer(
				EditorModel.EDITOR.getGlassPane(), 
				new DefaultGestureCommandAssociationDictionary());
		
		// The capturer must be registered as a listener on the same glass pane it was built with,
		// or it would receive no input.
		EditorModel.EDITOR.getGlassPane().addGlobalListener(mouseGestureCapturer);
		EditorModel.EDITOR.getGlassPane().addDrawer(this);
		
	}
	
	
	@Override
	public void draw(Graphics graphics) {
		
		if (mouseGestureCapturer.gesturing()) {
			// then draw the current gesture as-is
			
			List<Point> gesturePoints = mouseGestureCapturer.getGesturePoints();
			
			graphics.setColor(Color.black);
			
			// Each segment joins point i to point i+1, so a list with zero or one point draws
			// nothing.
			for (int i = 0; i < gesturePoints.size() - 1; i++) {
				Point startPoint = gesturePoints.get(i);
				Point endPoint = gesturePoints.get(i+1);
				
				graphics.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
			}
			
		} else {
			// Draw the gesture retrieved from the user (normalized, etc.)
			if (mouseGestureCapturer.getUserGesturePoints().size() > 0) {
				drawGestureFromPoints(graphics, mouseGestureCapturer.getUserGesturePoints(), Color.green);
			}
		}
		
	}
	
	private void drawGestureFromPoints(Graphics graphics, List<Point2D> points, Color color) {
		
		graphics.setColor(color);
		
		// The capturer's merge timer empties the list under this lock.
		synchronized (mouseGestureCapturer) {
			// The size is read again inside the lock, because the list may have been emptied
			// between the caller's check and this loop.
			for (int i = 0; i < points.size() - 1; i++) {
				Point2D startPoint = points.get(i);
				Point2D endPoint = points.get(i+1);
				
				graphics.drawLine((int)startPoint.getX(), (int)startPoint.getY(), (int)endPoint.getX(), (int)endPoint.getY());
			}
		}
	}


	@Override
	protected EditorInternalFrame innerAttachView(FluencyModel model) {
		// The null frame means the plugin shows no internal window; all its output goes through
		// the glass pane.
		return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
	}


	@Override
	public boolean applicationSpecific() {
		return false;
	}


	@Override
	public void update(Observable observable, Object changed) {
	}
	
}
