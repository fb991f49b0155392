/*
 * Maps gestures to editor commands and finds the stored gesture that best matches a drawn one.
 * Matching takes two passes over the stored keys. The first returns the first gesture whose
 * sampled points all lie within a tolerance of the input. If none does, the second picks the
 * gesture with the smallest length-weighted sum of point distances.
 */
package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jaldavex.fluency.editor.models.editor.EditorCommand;

public class GestureCommandAssociationDictionary {

	/**
	 * The Hashtable is keyed by Gesture, which does not override equals or hashCode, so get only
	 * finds the same instance that was added.
	 */
	private Dictionary<Gesture, EditorCommand> gestureCommandAssociations;
	
	public GestureCommandAssociationDictionary() {
		
		gestureCommandAssociations = new Hashtable<Gesture, EditorCommand>();
		
	}
	
	public void add(Gesture gesture, EditorCommand command) {
		gestureCommandAssociations.put(gesture, command);
	}
	
	public EditorCommand get(Gesture gesture) {
		return gestureCommandAssociations.get(gesture);
	}
	
	/**
	 * If the gesture is not stored, nothing runs.
	 */
	public void executeCommandAssociatedWith(Gesture gesture) {
		
		EditorCommand command = gestureCommandAssociations.get(gesture);
		
		if (command != null) {
			command.execute();
		}
		
	}
	
	public Gesture findClosestGesture(Gesture input) {
		
		Gesture closest = null;
		
		if (input == null) { 
			System.out.println("Trying to match a null input gesture.");
			return null; 
		}
		
		Enumeration<Gesture> knownGestures = gestureCommandAssociations.keys();
		Gesture gesture = null;
		
		while (knownGestures.hasMoreElements()) {
			
			gesture = knownGestures.nextElement();
			
			// Points are normalised to a unit box, so 0.10 is a tenth of the box side. Hashtable
			// enumeration order is not insertion order, so if several gestures fit, which one is
			// returned is not fixed.
			if(gesture.fit(input, 0.10)) // 0.1 refers to a 10% leeway
				return gesture;
		}
		
		// Nothing matching found, return one with least distance sum
		
		double minDist = Double.MAX_VALUE;
		double tempDist = 0;
		
		knownGestures = gestureCommandAssociations.keys();
		gesture = null;
		
		while (knownGestures.hasMoreElements()) {
			gesture = knownGestures.nextElement();
			
			// The sum is taken over the samples of the shorter list. Scaling it by longer/shorter
			// (for example 100 against 50 points doubles it) lets lists of different lengths be
			// compared.
			tempDist = gesture.distance(input, 0.05);
			
			tempDist *= 
					(double) Math.max(gesture.toList().size(), input.toList().size()) /
					(double) Math.min(gesture.toList().size(), input.toList().size());
			
			// Accomodate differently-sized lists, factoring distributions
			
			if (tempDist < minDist) {
				minDist = tempDist;
				closest = gesture;
			}
		}
		
		if (closest != null) return closest;
		
		// This is reached only when the dictionary is empty; the caller then gets a gesture with
		// no points.
		return new Gesture(new ArrayList<Point>());
	}
	
	public List<Gesture> getGestureList() {
		
		List<Gesture> gesturesList = new ArrayList<Gesture>();
		
		Enumeration<Gesture> gestures = gestureCommandAssociations.keys();
		Gesture gesture = null;
		
		while (gestures.hasMoreElements()) {
			gesture = gestures.nextElement();
			gesturesList.add(gesture);
		}
		
		return gesturesList;
		
	}
}
