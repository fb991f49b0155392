/*
 * Tests three system widgets by giving them input, firing the named harbor by hand, and reading
 * what reached the test's docks. Each test wires its docks with lane first, then queues input,
 * then fires, because firing is the step that sends results onward. The assertions expect getCargo
 * to remove the ship it returns, so an empty dock afterwards shows that nothing extra was sent.
 */
package org.jaldavex.fluency.widget;

import static org.jaldavex.fluency.editor.EditorTestSupport.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationPropertiesWidget;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;

/**
 * Drives the system widgets as the engine does: it calls their methods, the harbor fires, and a
 * lane carries the result to an InputDock of the test.
 */
public class SystemWidgetsTest {

	@Test
	public void keyboardLaunchesKeyEventsOnly() {
		KeyboardWidget keyboard = new KeyboardWidget();
		InputDock pressed = lane(keyboard, "keyPressed", "key");
		InputDock released = lane(keyboard, "keyReleased", "key");
		InputDock typed = lane(keyboard, "keyTyped", "character");
		JPanel source = new JPanel();

		// The focus event comes first to check that a non-key event puts no ship on any of the
		// three docks; the final assertFalse would catch one.
		keyboard.registerEvent(new FocusEvent(source, FocusEvent.FOCUS_GAINED));
		keyboard.registerEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		keyboard.registerEvent(new KeyEvent(source, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
		keyboard.registerEvent(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		keyboard.getHarbor("keyPressed").fire();
		keyboard.getHarbor("keyReleased").fire();
		keyboard.getHarbor("keyTyped").fire();

		// getKeyText is used instead of a literal so the expected text matches whatever name the
		// platform gives VK_ENTER.
		assertEquals(KeyEvent.getKeyText(KeyEvent.VK_ENTER), pressed.getCargo());
		assertEquals(KeyEvent.getKeyText(KeyEvent.VK_ENTER), released.getCargo());
		assertEquals("x", typed.getCargo());
		assertFalse(pressed.shipsInDock() || released.shipsInDock() || typed.shipsInDock());
	}

	@Test
	public void applicationSizeIsSentOnRequest() {
		ApplicationPropertiesWidget properties = new ApplicationPropertiesWidget();
		InputDock size = lane(properties, "getApplicationSize", "size");

		properties.setApplicationSize(new Dimension(400, 300));
		// Berthing an Empty ship on the trigger dock is the request; the size set just before is
		// what the fire is expected to send.
		properties.getInputDock("getApplicationSize", "trigger").berthShip(new Ship(new Empty()));
		properties.getHarbor("getApplicationSize").fire();

		assertEquals(new Dimension(400, 300), size.getCargo());
	}

	@Test
	public void applicationStartedLaunchesOnce() {
		ApplicationEventsWidget events = new ApplicationEventsWidget();
		InputDock started = lane(events, "applicationStarted", "started");

		events.applicationStarted();
		events.getHarbor("applicationStarted").fire();
		// Firing twice after one applicationStarted call checks that the second fire sends
		// nothing, leaving the dock empty after one getCargo.
		events.getHarbor("applicationStarted").fire();

		assertTrue(started.getCargo() instanceof Empty);
		assertFalse(started.shipsInDock());
	}
}
