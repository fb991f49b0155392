/*
 * Checks that MouseGestureCapturer matches a long downward stroke to a dictionary holding one
 * two-point downward line, then animates the kept stroke onto that line on a timer. Each test
 * builds its capturer through strokeDown, which fills the gesture points directly and releases
 * button 3. The tests then read the private closestGesturePoints and mergeTimer fields by
 * reflection, since the capturer offers no other way to reach them.
 */
package org.jaldavex.fluency.editor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

import org.jaldavex.fluency.editor.models.editor.NullEditorCommand;
import org.jaldavex.fluency.editor.plugins.gesture.Gesture;
import org.jaldavex.fluency.editor.plugins.gesture.GestureCommandAssociationDictionary;
import org.jaldavex.fluency.editor.plugins.gesture.MouseGestureCapturer;
import org.junit.Test;

/** A stroke captured and animated onto its closest known gesture, a downward line. */
public class MouseGestureCapturerTest {
	/** A capturer that keeps its stroke, after a slow downward stroke of 160 points was released. */
	private static MouseGestureCapturer strokeDown() {
		// The only known gesture is the line from (0,0) to (0,10), so the stroke can only be
		// matched to it.
		GestureCommandAssociationDictionary dictionary = new GestureCommandAssociationDictionary();
		dictionary.add(new Gesture(List.of(new Point(0, 0), new Point(0, 10)), "down"),
				NullEditorCommand.NULL_EDITOR_COMMAND);
		MouseGestureCapturer capturer = new MouseGestureCapturer();
		capturer.addGestureDictionary(dictionary);
		capturer.setCleanUpAfterGesture(false);
		capturer.setGesturing(true);
		// Adds points (100,50) through (100,209), one pixel apart, so the stroke is 159 pixels
		// long, far more than the 50 checked later.
		for (int y = 0; y < 160; y++) {
			capturer.getGesturePoints().add(new Point(100, 50 + y));
		}
		// Releasing button 3 while gesturing ends the stroke, and both tests rely on this release
		// having started the merge and its timer.
		capturer.mouseReleased(release(MouseEvent.BUTTON3));
		return capturer;
	}

	private static MouseEvent release(int button) {
		return new MouseEvent(new JPanel(), MouseEvent.MOUSE_RELEASED, 0, 0, 100, 200, 1, false, button);
	}

	@Test
	public void aLongStrokeIsMergedOntoTheWholeMatchedLine() throws Exception {
		MouseGestureCapturer capturer = strokeDown();
		List<Point2D> points = capturer.getUserGesturePoints();
		// the stroke is thinned to the matched line's count, no further
		Field closest = MouseGestureCapturer.class.getDeclaredField("closestGesturePoints");
		closest.setAccessible(true);
		assertEquals(((List<?>) closest.get(capturer)).size(), points.size());
		// the last point is the last one merged
		for (int tries = 0; tries < 500 && points.get(points.size() - 1) instanceof Point; tries++) {
			// Polls up to 500 times at 10 ms, about five seconds, until the last point is no
			// longer a java.awt.Point, which the test takes as the merge having reached the end.
			Thread.sleep(10);
		}
		Point2D first = points.get(0);
		Point2D middle = points.get(points.size() / 2);
		// The stroke spans 159 pixels, so a gap above 50 between the first and middle points shows
		// that the merged points cover the whole matched line, not one end of it.
		assertTrue(first + " " + middle, middle.distance(first) > 50);
	}

	@Test
	public void aReleaseDuringAMergeStopsTheEarlierMergesTimer() throws Exception {
		MouseGestureCapturer capturer = strokeDown();
		Field field = MouseGestureCapturer.class.getDeclaredField("mergeTimer");
		field.setAccessible(true);
		// Keeps the first merge's timer before a second press and release start another merge.
		Timer earlier = (Timer) field.get(capturer);
		capturer.mousePressed(new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 100, 200, 1, false,
				MouseEvent.BUTTON1));
		capturer.mouseReleased(release(MouseEvent.BUTTON1));
		try {
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so only a cancelled timer reaches the catch.
			earlier.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the earlier merge's timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}
}
