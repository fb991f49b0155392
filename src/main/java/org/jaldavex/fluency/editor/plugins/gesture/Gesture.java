package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A stroke scaled to fit a unit box and resampled to points about INTERP_RADIUS apart, so strokes
 * drawn at any size or speed can be compared point by point.
 */
public class Gesture {

	private List<Point2D> ptList = new ArrayList<Point2D>();
	private String gestureName = "";
	
	public static final int RESOLUTION = 100;
	
	private final double INTERP_RADIUS = .01;
	/**
	 * Neighbouring points closer than this after scaling are merged, so no zero-length segment
	 * reaches the resampling step.
	 */
	private final double DUPLICATE_THRESHOLD = .001;
	
	/**
	 * Holds the raw bounding-box size before scaling.
	 */
	private double initWidth = 0, initHeight = 0;
	
	public Gesture(List<Point> gesturePoints, String gestureName) {
		if (!gesturePoints.isEmpty()) normalize(gesturePoints);
		this.gestureName = gestureName;
	}
	
	public Gesture(List<Point> gesturePoints) {
		if (!gesturePoints.isEmpty()) normalize(gesturePoints);
	}
	
	/**
	 * Fits the points into the unit square, centres the shorter axis, removes near-duplicates and
	 * resamples. Example: a 20-by-10 box gives scale 1/20, so heights fill 0 to 0.5, and the
	 * vertical offset 0.25 centres them.
	 */
	private void normalize(List<Point> gesturePoints) {
		
		// Set up our dimension trackers

		double top = Double.MAX_VALUE;
		double bottom = -Double.MAX_VALUE;
		double left = Double.MAX_VALUE;
		double right = -Double.MAX_VALUE;
		
		// Calculate their values
		for(Point p: gesturePoints) {
			if(p.y < top)
				top = p.y;
			if(p.y > bottom)
				bottom = p.y;
			if(p.x < left)
				left = p.x;
			if(p.x > right)
				right = p.x;
		}

		initWidth = right - left;
		initHeight = bottom - top;
		
		// Actually apply normalization
		
		boolean majorWidth = right - left > bottom - top;
		boolean equal = right - left == bottom - top;
		
		double scaleFactor = 1;
		
		// Set up offsets
		
		double horizOffset = 0;
		double vertOffset = 0;
		
		// Find scale factor
		
		if (majorWidth) {
			// A single point or repeated identical points give a zero extent; the scale stays 1 to
			// avoid dividing by zero.
			if (right - left != 0) {
				scaleFactor = 1 / (right - left);
			}
		} else {
			if (bottom - top != 0) {
				scaleFactor = 1 / (bottom - top);
			}
		}
		
		// Adjust offsets

		if (!equal) {
			if (majorWidth) {
				// Then offest the vertical position to keep gesture centered
				vertOffset = 0.5 - ((bottom - top) * scaleFactor) / 2;
			} else {
				// Offset the horizontal position to keep gesture centered
				horizOffset = 0.5 - ((right - left) * scaleFactor) / 2;
			}
		}
		
		// Adjust points based on offsets and scaling
		
		List<Point2D> adjustedPoints = new ArrayList<Point2D>();
		
		for(Point p: gesturePoints) {
			adjustedPoints.add(new Point2D.Double(
					(p.x - left)*scaleFactor + horizOffset, 
					(p.y - top)*scaleFactor + vertOffset));
		}

		if (adjustedPoints.size() == 0) return; // Prevent the next cleanup step from exploding
		
		// Remove duplicate points if they exist
		
		Point2D currentPt = adjustedPoints.get(0);
		int currentLoc = 0;
		
		// After a removal i is decremented so the element that shifted into slot i is checked
		// against the same anchor.
		for(int i = 1; i < adjustedPoints.size(); i++){
			
			if(currentPt.distance(adjustedPoints.get(i)) < DUPLICATE_THRESHOLD){
				adjustedPoints.remove(i);
				i--;
			}else{
				currentPt = adjustedPoints.get(i);
				currentLoc = i;
			}
		}
		
		// Interpolate the gesture so that it is consistent regardless of proximity of points

		double xDiv = 0; // run (interp)
		double yDiv = 0; // rise (interp)
		double dist = 0; // interpolation distance from previous additional point
		double remainder = 0; // distance carried over to the next segment
		
		// Every output point comes after this first one at a step of INTERP_RADIUS along the path,
		// so a stroke of length 1 gives about 100 points.
		Point2D current = adjustedPoints.get(0);
		// Add the initial point for correctness
		ptList.add(new Point2D.Double(current.getX(), current.getY()));
		// Cycle through all original points
		for(int i = 1; i < adjustedPoints.size(); i++){
			
			// Get the points we care about
			Point2D next = adjustedPoints.get(i);
			
			// Add additional points as needed
			while(current.distance(next) > INTERP_RADIUS){
				
				// Grab the proportions needed to shift in the correct direction
				xDiv = next.getX() - current.getX();
				yDiv = next.getY() - current.getY();
				// dist is always above INTERP_RADIUS inside this loop, so the division is never by
				// zero.
				dist = Math.sqrt(Math.pow(xDiv, 2) + Math.pow(yDiv, 2));
				
				// Shift proportions directionally to create an interpolation point
				current = new Point2D.Double(
						current.getX() + INTERP_RADIUS * (xDiv/dist), 
						current.getY() + INTERP_RADIUS * (yDiv/dist)
				);
				
				ptList.add(current);
			}
			// Distance left after finishing additional points
			remainder = INTERP_RADIUS - current.distance(next);
			
			// Add the next vertex point (as long as we did not complete)
			if(i != adjustedPoints.size() - 1){
				
				// Get the next point potentially shifted in the correct direction
				Point2D temp = adjustedPoints.get(i+1);
				// Create the proportions
				xDiv = temp.getX() - next.getX();
				yDiv = temp.getY() - next.getY();
				// Removing duplicates keeps dist here from being zero; the remainder carries
				// leftover spacing onto the next segment.
				dist = Math.sqrt(Math.pow(xDiv, 2) + Math.pow(yDiv, 2));
				
				// Create a correctly placed interpolation
				current = new Point2D.Double(
						next.getX() + remainder * (xDiv/dist), 
						next.getY() + remainder * (yDiv/dist)
				);
				
				// Add the new calculated point
				ptList.add(current);
			}
		}	
	}
	
	/**
	 * Walks the shorter list and samples the longer one at a proportional index, rejecting when
	 * any pair is further apart than threshold. Thresholds below 0.03 are raised to 0.03.
	 */
	public boolean fit(Gesture g, double threshold) {
		
		if (threshold < 0.03)
			threshold = 0.03;
		
		// Get foreign point list
		
		List<Point2D> foreignList = g.toList();
		
		// Calculate sampling proportion
		
		double step = (double)ptList.size() / (double)foreignList.size();
		double location = 0;
		
		// Putting the larger list on the indexed side keeps (int)location below its size.
		if (ptList.size() > foreignList.size()) {
			
			for (Point2D p: foreignList) {
				Point2D comp = ptList.get((int)location);
				
				if (p.distance(comp) > threshold)
					return false;
				
				// Adjust location for sampling (always round down)
				location += step;
			}
			
			// Made it
			
			return true;
			
		} else {
			
			step = (double)foreignList.size() / (double)ptList.size();
			
			for (Point2D p: ptList) {
				Point2D comp = foreignList.get((int)location);
				
				if (p.distance(comp) > threshold)
					return false;
				
				// Adjust location for sampling (always round down)
				location += step;
			}
			
			// Made it
			
			return true;
		}
	}
	
	/**
	 * Like fit, but sums the sampled point distances instead of testing each one; the threshold is
	 * raised to 0.03 but not otherwise used.
	 */
	public double distance(Gesture g, double threshold) {
		
		if (threshold < 0.03)
			threshold = 0.03;
		
		// Get foreign point list
		
		List<Point2D> foreignList = g.toList();
		
		// Calculate sampling proportion
		
		double step = (double)ptList.size() / (double)foreignList.size();
		double location = 0;
		
		// Distance sum
		
		double distSum = 0;
		
		if (ptList.size() > foreignList.size()) {
			
			for (Point2D p: foreignList) {
				Point2D comp = ptList.get((int)location);
				
				distSum += p.distance(comp);
				
				// Adjust location for sampling (always round down)
				location += step;
			}
			
			// Made it
			
			return distSum;
			
		} else {
			
			step = (double)foreignList.size() / (double)ptList.size();
			
			for (Point2D p: ptList) {
				Point2D comp = foreignList.get((int)location);
				
				distSum += p.distance(comp);
				
				// Adjust location for sampling (always round down)
				location += step;
			}
			
			// Made it
			
			return distSum;
		}
		
	}
	
	/**
	 * Returns fresh scaled copies, so callers cannot change this gesture's points.
	 */
	public List<Point2D> toList(double scale) {
		
		List<Point2D> output = new ArrayList<Point2D>(ptList.size());
		
		for (Point2D p : ptList) {
			output.add(new Point2D.Double(p.getX() * scale, p.getY() * scale));
		}
		
		return output;
	}
	
	public List<Point2D> toList() {
		return toList(1);
	}
	
	public Image toImage(double scale) {
		return null;
	}
	
	public double getWidth() { return initWidth; }
	public double getHeight() { return initHeight; }
	public String getName() { return gestureName; }
	
}
