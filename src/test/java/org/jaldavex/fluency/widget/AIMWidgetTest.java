/*
 * Starts a TOC server from stubs/toc as a separate Java process for each test and points the AIM
 * widgets at it through the aim.toc.host and aim.toc.port system properties. Widgets are driven as
 * the engine drives them: ships are berthed in a harbor's input docks, the harbor is fired, and
 * results are caught in InputDocks joined to its output docks. setUp must finish before any widget
 * signs on, and tearDown stops the server and clears both properties.
 */
package org.jaldavex.fluency.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.AIMWidget;

/**
 * Two AIMWidgets signed on to the stand-in TOC server in stubs/toc exchange a message.
 */
public class AIMWidgetTest {

	private Process server;

	@Before
	public void setUp() throws Exception {
		// Port 0: the server picks a free port and prints it on its first line.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/toc/TocServer.java", "0")
				.redirectErrorStream(true).start();
		// Reads the server's first line and takes its last space-separated word as the port;
		// readLine blocks until the server has printed that line.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("aim.toc.host", "localhost");
		System.setProperty("aim.toc.port", line.substring(line.lastIndexOf(' ') + 1));
	}

	@After
	public void tearDown() {
		server.destroy();
		System.clearProperty("aim.toc.host");
		System.clearProperty("aim.toc.port");
	}

	private void signOn(AIMWidget widget, String screenName) {
		// Fills both sign-on docks before firing the harbor; the password is a fixed test value.
		widget.getInputDock("signOn", "screen name").berthShip(new Ship<String>(screenName));
		widget.getInputDock("signOn", "password").berthShip(new Ship<String>("secret"));
		widget.getHarbor("signOn").fire();
	}

	@Test
	public void testSendWithoutSignOnSendsNothing() {
		// Replaces the server's port with 1, so sign-on cannot reach the server and the widget
		// stays signed off.
		System.setProperty("aim.toc.port", "1");
		AIMWidget alice = new AIMWidget();
		signOn(alice, "Alice");
		alice.getInputDock("sendMessage", "buddy").berthShip(new Ship<String>("Bob"));
		alice.getInputDock("sendMessage", "message").berthShip(new Ship<String>("hi"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures output only around the send and restores it in finally, so a failure does not
		// leave System.out redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			alice.getHarbor("sendMessage").fire();
		} finally {
			System.setOut(out);
		}
		// The expected text shows the buddy name in lower case even though it was berthed with a
		// capital.
		assertEquals("Can't send AIM message to bob: not signed on", printed.toString().trim());
	}

	@Test
	public void testMessageArrivesAtBuddy() throws Exception {
		AIMWidget alice = new AIMWidget();
		AIMWidget bob = new AIMWidget();
		signOn(alice, "Alice");
		signOn(bob, "Bob");
		// Plain docks joined to the second widget's messageReceived outputs catch the buddy and
		// message it sends.
		InputDock<String> buddy = new InputDock<String>(String.class);
		InputDock<String> message = new InputDock<String>(String.class);
		bob.getOutputDock("messageReceived", "buddy").addShippingLane(buddy);
		bob.getOutputDock("messageReceived", "message").addShippingLane(message);

		// Quotes, brackets and colons must survive TOC quoting and the IM_IN split.
		String text = "Hi (Bob): \"<b>$5</b>\" \\o/";
		// The buddy name carries a space and a capital, yet it must reach the widget signed on
		// without them, and the sender must be reported lower-cased.
		alice.getInputDock("sendMessage", "buddy").berthShip(new Ship<String>("B ob"));
		alice.getInputDock("sendMessage", "message").berthShip(new Ship<String>(text));
		alice.getHarbor("sendMessage").fire();

		// The reader thread berths the message; fire the internal harbor as the Clock would.
		Harbor received = bob.getHarbor("messageReceived");
		// Fires the harbor up to 500 times at 10 ms intervals, about five seconds, until the
		// message dock holds a ship.
		for(int i = 0; i < 500 && !message.shipsInDock(); i++) {
			received.fire();
			Thread.sleep(10);
		}
		assertTrue("message arrived", message.shipsInDock());
		assertEquals("alice", buddy.getCargo());
		assertEquals(text, message.getCargo());
	}
}
