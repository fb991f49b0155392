/*
 * Fills a gesture dictionary with eight built-in shapes. Each shape is a short point list turned
 * into a Gesture and paired with an editor command. Only the vertical lines trigger real commands
 * (zoom up and zoom down); the other six map to the shared null command, so matching them runs a
 * command that does nothing. Gesture scales each point list to a unit box and keeps the order of
 * points, so only shape and stroke direction matter, not size.
 */
package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.models.editor.NullEditorCommand;
import org.jaldavex.fluency.editor.models.editor.ZoomDownCommand;
import org.jaldavex.fluency.editor.models.editor.ZoomUpCommand;

public class DefaultGestureCommandAssociationDictionary extends GestureCommandAssociationDictionary {

	public DefaultGestureCommandAssociationDictionary() {
		
		// Add all the default gestures
		
		addUpLine();
		addDownLine();
		addRightLine();
		addLeftLine();
		addUpRightDiagonal();
		addUpLeftDiagonal();
		addUpCaret();
		addClockwiseUpperLeftSquare();
		
	}
	
	/**
	 * Screen y grows downward, so going from y=10 to y=0 is an upward stroke. With zero width,
	 * Gesture scales by the height (1/10) and centres the line horizontally: it becomes (0.5,1) to
	 * (0.5,0).
	 */
	private void addUpLine() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 10));
		newGesture.add(new Point(0, 0));
		
		add(new Gesture(newGesture, "Vertical Line Up"), new ZoomUpCommand());
		
	}
	
	/**
	 * This is the reverse point order of addUpLine, which is what separates zoom down from zoom
	 * up.
	 */
	private void addDownLine() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 0));
		newGesture.add(new Point(0, 10));
		
		add(new Gesture(newGesture, "Vertical Line Down"), new ZoomDownCommand());
		
	}
	
	private void addRightLine() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 0));
		newGesture.add(new Point(10, 0));
		
		// This shape is registered so it can be recognised, but it is bound to the shared no-op
		// command.
		add(new Gesture(newGesture, "Horizontal Line Right"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
	
	private void addLeftLine() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(10, 0));
		newGesture.add(new Point(0, 0));
		
		add(new Gesture(newGesture, "Horizontal Left Line"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
	
	/**
	 * It starts bottom-left and ends top-right, because of the downward y axis.
	 */
	private void addUpRightDiagonal() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 10));
		newGesture.add(new Point(10, 0));
		
		add(new Gesture(newGesture, "Diagonal Up-Right Line"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
	
	private void addUpLeftDiagonal() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(10, 10));
		newGesture.add(new Point(0, 0));
		
		add(new Gesture(newGesture, "Diagonal Up-Left Line"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
	
	/**
	 * Width and height are both 8, so normalisation gets no centring offset and the caret fills
	 * the unit box.
	 */
	private void addUpCaret() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 8));
		newGesture.add(new Point(4, 0));
		newGesture.add(new Point(8, 8));
		
		add(new Gesture(newGesture, "Upward Caret"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
	
	/**
	 * Unit coordinates are enough because Gesture rescales to a unit box anyway. Repeating (0,0)
	 * at the end closes the square.
	 */
	private void addClockwiseUpperLeftSquare() {
		
		List<Point> newGesture = new ArrayList<Point>();
		newGesture.add(new Point(0, 0));
		newGesture.add(new Point(1, 0));
		newGesture.add(new Point(1, 1));
		newGesture.add(new Point(0, 1));
		newGesture.add(new Point(0, 0));
		
		add(new Gesture(newGesture, "Square, Clockwise from Top Left"), NullEditorCommand.NULL_EDITOR_COMMAND);
		
	}
}
