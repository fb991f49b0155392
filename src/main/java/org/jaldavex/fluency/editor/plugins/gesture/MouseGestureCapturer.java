package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A component that captures a mouse gesture and finds the closest matching
 * mouse gesture based on the dictionaries passed in. The captured gesture is
 * then animated onto the shape of the closest match.
 */
public class MouseGestureCapturer extends JPanel implements MouseMotionListener,
		MouseListener {
	private static final long serialVersionUID = 1L;

	private List<Point> gesturePoints = new ArrayList<Point>();
	private boolean gesturing = false;
	private List<GestureCommandAssociationDictionary> knownGestureDictionaries = new ArrayList<GestureCommandAssociationDictionary>();
	private List<Point2D> userGesturePoints = new ArrayList<Point2D>();
	private List<Point2D> closestGesturePoints = new ArrayList<Point2D>();
	private Gesture userGesture = null;

	// index of the next user gesture point to move onto the matched gesture
	int currentMergePoint = 0;

	private Timer mergeTimer = null;
	private boolean cleanUpAfterGesture = true;
	private boolean animating = false;
	private Component sourceCoordinateComponent = null;

	public MouseGestureCapturer(Component sourceCoordinateComponent,
			DefaultGestureCommandAssociationDictionary defaultDictionary) {
		knownGestureDictionaries.add(defaultDictionary);
		this.sourceCoordinateComponent = sourceCoordinateComponent;
	}

	public MouseGestureCapturer(Component sourceCoordinateComponent) {
		this.sourceCoordinateComponent = sourceCoordinateComponent;
	}

	public MouseGestureCapturer() {
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (gesturing) {
			g.setColor(Color.black);

			for (int i = 0; i < gesturePoints.size() - 1; i++) {
				Point first = gesturePoints.get(i);
				Point second = gesturePoints.get(i + 1);
				g.drawLine(first.x, first.y, second.x, second.y);
			}
		} else if (userGesturePoints.size() > 0) {
			drawGestureFromPoints(g, userGesturePoints, Color.green);
		}
	}

	public boolean gesturing() {
		return gesturing;
	}

	/* getter/setter methods */
	public List<Point> getGesturePoints() {
		return gesturePoints;
	}

	public List<Point2D> getUserGesturePoints() {
		return userGesturePoints;
	}

	private void drawGestureFromPoints(Graphics g, List<Point2D> points,
			Color color) {
		g.setColor(color);
		for (int i = 0; i < points.size() - 1; i++) {
			Point2D first = points.get(i);
			Point2D second = points.get(i + 1);
			g.drawLine((int) first.getX(), (int) first.getY(),
					(int) second.getX(), (int) second.getY());
		}
	}

	private List<Point2D> translatePoints(List<Point2D> points, int x, int y) {
		// Moves the given points in place and returns the same list, so the caller's points change
		// as well.
		for (Point2D point : points) {
			point.setLocation(point.getX() + x, point.getY() + y);
		}

		return points;
	}

	public void mouseDragged(MouseEvent e) {
		if (gesturing) {
			Point p = e.getPoint();

			// With a source component (the editor's glass pane), points are recorded in its
			// coordinates, where they are drawn.
			if (sourceCoordinateComponent != null) {
				p = SwingUtilities.convertPoint(e.getComponent(), e
						.getPoint(), sourceCoordinateComponent);
			}

			gesturePoints.add(p);

			repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Only a right-button press starts a gesture, and not while an earlier one is still
		// animating.
		if (!animating && e.getButton() == MouseEvent.BUTTON3) {
			gesturePoints = new ArrayList<Point>();
			gesturing = true;
			mouseDragged(e);
		} else {
			gesturePoints.clear();
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Runs on every release, so a non-gesture click still triggers capture and an animation;
		// capture returns early when no points were recorded.
		gesturing = false;
		captureGesture();
		repaint();
		startMerge();
	}

	private void startMerge() {
		final Timer timer = new Timer();
		TimerTask mergeTimerTask = new TimerTask() {
			// Run limit is one tick per user point captured when the task starts, plus one, so the
			// animation ends even if merging never reports completion.
			int maxRuns;
			int numberOfRuns;
			{
				maxRuns = userGesturePoints.size();
				numberOfRuns = 0;
			}

			@Override
			public void run() {
				// stop once there is nothing left to merge or the run limit is passed
				if (!mergeGesturePoints() || numberOfRuns > maxRuns) {
					// Cleared under the lock that the editor's painting (GestureRecognition) holds,
					// so a paint never reads a list emptied halfway through.
					synchronized (MouseGestureCapturer.this) {
						if (cleanUpAfterGesture) {
							userGesturePoints.clear();
							closestGesturePoints.clear();
						}
					}

					animating = false;
					// Cancelling this merge's own Timer from inside the task stops later runs; a new
					// Timer is created for every merge, so a newer merge keeps running.
					timer.cancel();
				}

				numberOfRuns++;
			}
		};

		// A merge still running is stopped; the new one carries on from the same merge point.
		if (mergeTimer != null) {
			mergeTimer.cancel();
		}
		mergeTimer = timer;
		animating = true;
		// Starts at once and ticks every 10 ms, one point per tick.
		mergeTimer.schedule(mergeTimerTask, 0, 10);
	}

	private void captureGesture() {
		// transform our gesture and find the closest match

		if (gesturePoints.size() == 0) {
			return;
		}

		currentMergePoint = 0;
		// Stays null when no dictionary is registered, so the fit below needs at least one
		// dictionary; with several, the last dictionary's match is the one animated.
		Gesture bestMatchGesture = null;
		userGesture = new Gesture(gesturePoints);
		// Copies the list, but the Point objects are shared with gesturePoints.
		userGesturePoints = new ArrayList<Point2D>(gesturePoints);

		for (GestureCommandAssociationDictionary dictionary : knownGestureDictionaries) {
			bestMatchGesture = dictionary.findClosestGesture(userGesture);
			dictionary.executeCommandAssociatedWith(bestMatchGesture);
		}

		// take the closest gesture match and loosely fit it to our current
		// gesture

		/* first, let's center the gesture -- average X/Y */
		/* also, determine the starting X/Y */
		int x = 0;
		int y = 0;
		int startingX = Integer.MAX_VALUE;
		int startingY = Integer.MAX_VALUE;
		for (Point p : gesturePoints) {
			x += p.x;
			y += p.y;
			if (p.x < startingX)
				startingX = p.x;
			if (p.y < startingY)
				startingY = p.y;
		}

		// Integer division: gesture points at x 1 and 2 give an average x of 1, not 1.5.
		x /= gesturePoints.size();
		y /= gesturePoints.size();

		// offset the center by half of the gesture's height / width
		x -= userGesture.getHeight() / 2d;
		y -= userGesture.getWidth() / 2d;

		// if height > width, sets y to the smallest Y point; otherwise sets x
		// to the smallest X point
		if (userGesture.getHeight() > userGesture.getWidth()) {
			y = startingY;
		} else {
			x = startingX;
		}

		double maxSize = userGesture.getHeight();
		if (userGesture.getWidth() > maxSize) {
			maxSize = userGesture.getWidth();
		}

		// The matched shape is scaled to the larger side of the user's gesture, then shifted by
		// the computed x and y so both overlap on screen.
		closestGesturePoints = translatePoints(bestMatchGesture
				.toList(maxSize), x, y);

		// number of things in closestGesturePoints should be the
		// size of gesturePoints
		while (closestGesturePoints.size() < userGesturePoints.size()) {
			// The user's points are thinned by removing one at a fixed step; each removal shifts
			// later indexes, so the step counts positions in the shrinking list. One point of every
			// step + 1 goes, never more than the excess over the match's count; where fewer go,
			// the pass repeats.
			int sliceByAmount = Math.max(1, (userGesturePoints.size() - 1)
					/ (userGesturePoints.size() - closestGesturePoints.size()));

			// thin out the user's points at a fixed interval
			for (int i = 0; i < userGesturePoints.size(); i += sliceByAmount) {
				userGesturePoints.remove(i);
			}
		}
	}

	/**
	 * Returns the gesture, if any, that the user entered.
	 * 
	 * @return the user's gesture, or null if none was captured
	 */
	public Gesture getGesture() {
		return userGesture;
	}

	public void addGestureDictionary(
			GestureCommandAssociationDictionary dictionary) {
		knownGestureDictionaries.add(dictionary);
	}

	private boolean mergeGesturePoints() {
		if (userGesturePoints.size() > 0 && closestGesturePoints.size() > 0) {
			// moves the current user point onto its matching point of the
			// closest gesture and repaints; returns false when all are merged
			int pointMergeSize = closestGesturePoints.size()
					/ userGesturePoints.size();

			if (currentMergePoint == 0) {
				userGesturePoints.set(currentMergePoint, closestGesturePoints
						.get(0));
				currentMergePoint++;
				repaint();
			} else if (currentMergePoint == userGesturePoints.size() - 1) {
				userGesturePoints.set(currentMergePoint, closestGesturePoints
						.get(closestGesturePoints.size() - 1));
				currentMergePoint++;
				repaint();
			} else if (currentMergePoint < userGesturePoints.size()) {
				// Middle points take matched point (index + 1) * pointMergeSize; the first and
				// last user points are pinned to the matched gesture's ends.
				userGesturePoints.set(currentMergePoint, closestGesturePoints
						.get(currentMergePoint * pointMergeSize
								+ pointMergeSize));
				currentMergePoint++;
				repaint();
			} else {
				repaint();

				return false;
			}

			return true;
		} else {
			repaint();

			return false;
		}
	}

	/**
	 * Sets an arbitrary gesturing flag.
	 * 
	 * @param isGesturing whether a gesture is starting (true) or ending (false)
	 */
	public void setGesturing(boolean isGesturing) {
		// While animating, a request to start or stop is ignored and only the pending points are
		// dropped.
		if (!animating) {
			gesturing = isGesturing;

			if (isGesturing) {
				gesturePoints = new ArrayList<Point>();
			} else {
				captureGesture();
				repaint();
				startMerge();
			}
		} else {
			gesturePoints.clear();
		}
	}

	public void setCleanUpAfterGesture(boolean cleanUpAfterGesture) {
		this.cleanUpAfterGesture = cleanUpAfterGesture;
	}
}
