/*
 * Turns AWT key events into ships on three harbors. Each harbor takes a String on its input dock
 * and relays it unchanged to its output dock of the same name. registerEvent checks that the event
 * is a KeyEvent and picks the harbor from the event ID. Pressed and released events become the
 * key's text name, and typed events become the character. The string is berthed on one of three
 * input docks that createHarbors stores in fields. Those fields are filled inside the constructor,
 * so registerEvent works once construction has returned.
 */
package org.jaldavex.fluency.shared.widget.categories.system;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * System widget that sends the application's key events. The engine hands it every AWT event.
 */
public class KeyboardWidget extends Widget
{
	/**
	 * A fixed negative ID for this system widget, distinct from the -3 used by the application
	 * properties widget.
	 */
	public static final WidgetID KEYBOARD_WIDGET_ID = new WidgetID(-2);

	/**
	 * Null until createHarbors runs; they hold the input docks of the keyPressed, keyReleased and
	 * keyTyped harbors.
	 */
	private InputDock keyPressedDock;
	private InputDock keyReleasedDock;
	private InputDock keyTypedDock;

	public KeyboardWidget()
	{
		name = "Keyboard";
		description = "Sends the keys pressed, released and typed while the application runs.";
		icon = "keyboard.png";

		addTag("system");
		addTag("keyboard");
		addTag("key");
		addTag("input");

		init();
		createHarbors();

		setID(KEYBOARD_WIDGET_ID);
	}

	@Override
	protected void createHarbors()
	{
		Harbor keyPressed = new Harbor("keyPressed", "A key was pressed.")
		{
			{
				addInputDock("key", new InputDock(String.class));
				addOutputDock("key", new OutputDock(String.class));
			}

			public void trigger()
			{
				// The cast matches the String type declared on the input dock. The output dock
				// therefore always sends the same text it received.
				getOutputDock("key").launchShips((String)getInputDock("key").getCargo());
			}
		};
		keyPressed.setTriggeredInternally(true);
		addHarbor(keyPressed);

		Harbor keyReleased = new Harbor("keyReleased", "A key was released.")
		{
			{
				addInputDock("key", new InputDock(String.class));
				addOutputDock("key", new OutputDock(String.class));
			}

			public void trigger()
			{
				getOutputDock("key").launchShips((String)getInputDock("key").getCargo());
			}
		};
		keyReleased.setTriggeredInternally(true);
		addHarbor(keyReleased);

		Harbor keyTyped = new Harbor("keyTyped", "A character was typed.")
		{
			{
				addInputDock("character", new InputDock(String.class));
				addOutputDock("character", new OutputDock(String.class));
			}

			public void trigger()
			{
				getOutputDock("character").launchShips((String)getInputDock("character").getCargo());
			}
		};
		keyTyped.setTriggeredInternally(true);
		addHarbor(keyTyped);

		// Kept so registerEvent, called for every event, needs no harbor lookup.
		keyPressedDock = keyPressed.getInputDock("key");
		keyReleasedDock = keyReleased.getInputDock("key");
		keyTypedDock = keyTyped.getInputDock("character");
	}

	/**
	 * Called on the event thread for every AWT event; only key events berth a ship.
	 */
	public void registerEvent(AWTEvent event)
	{
		// Mouse, focus, window and every other non-key event returns here without berthing
		// anything.
		if(!(event instanceof KeyEvent)) return;

		KeyEvent keyEvent = (KeyEvent)event;
		switch(keyEvent.getID())
		{
			case KeyEvent.KEY_PRESSED:
				// getKeyText turns the key code into a readable name, so pressing the Enter key
				// sends a name such as "Enter" rather than a number.
				keyPressedDock.berthShip(new Ship(KeyEvent.getKeyText(keyEvent.getKeyCode())));
				break;
			case KeyEvent.KEY_RELEASED:
				keyReleasedDock.berthShip(new Ship(KeyEvent.getKeyText(keyEvent.getKeyCode())));
				break;
			case KeyEvent.KEY_TYPED:
				// KEY_TYPED events have no valid key code, only a character, so the character
				// itself is sent. Pressed and released events use the key code instead.
				keyTypedDock.berthShip(new Ship(String.valueOf(keyEvent.getKeyChar())));
				break;
		}
	}
}
