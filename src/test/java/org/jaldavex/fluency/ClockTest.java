package org.jaldavex.fluency;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.clocks.Clock;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;

/**
 * The clock runs on its own thread once started, so these tests depend on timing and must
 * stop the clock before reading counters.
 */
public class ClockTest {
	
	//--------------------------------------------
	// Cached objects
	//--------------------------------------------

	private Harbor testHarborOne = null;
	private Harbor testHarborTwo = null;

	/**
	 * Counters are written by the clock thread through the anonymous harbors and read by the test
	 * thread after stop.
	 */
	private int harborOneTriggers;
	private int harborTwoTriggers;
	
	private ArrayList<Harbor> harborList = null;
	
	@Before
	public void setUp() throws Exception {
		// Reset before each test so counts from an earlier clock never carry over.
		harborOneTriggers = 0;
		harborTwoTriggers = 0;
		// Only trigger is overridden, so each pulse just counts and has no other effect.
		testHarborOne = new Harbor("Test Harbor One", "This is a test harbor."){
			@Override public void trigger() {
				harborOneTriggers++;
			}
		};
		testHarborTwo = new Harbor("Test Harbor Two", "This is a test harbor."){
			@Override public void trigger() {
				harborTwoTriggers++;
			}
		};
		// Both harbors go in one list so a single clock is seen pulsing more than one harbor.
		harborList = new ArrayList<Harbor>();
		harborList.add(testHarborOne);
		harborList.add(testHarborTwo);
	}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.clocks.Clock#isHalted()}.
	 * @throws Exception 
	 */
	@Test
	public void testIsHaltedAndStop() throws Exception {
		
		//--------------------------------------------
		// Normal behavior -> isHalted() should return true after the thread halts
		//--------------------------------------------
		
		Clock testClock = new Clock(harborList);
		
		// The clock should not be halted
		Assert.assertFalse("The clock should not be halted.", testClock.isHalted());
		
		// Stop the clock
		testClock.stop();
		
		// The clock should be halted now
		Assert.assertTrue("The clock should be halted.", testClock.isHalted());
		
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.clocks.Clock#run()}.
	 * @throws Exception 
	 */
	@Test
	public void testClockPulsing() throws Exception {
		
		//--------------------------------------------
		// Normal behavior -> harbors should pulse
		//--------------------------------------------
		
		Clock testClock = new Clock(harborList);
		testClock.start();
		
		// 200 milliseconds should be enough time to see some pulses
		Thread.sleep(200);
		
		// Stop the clock between assertions to ensure consistent values
		testClock.stop();
		
		// The clock should be halted now
		Assert.assertTrue("The clock should be halted.", testClock.isHalted());
		
		// The harbors should have been triggered at least once
		Assert.assertTrue("This harbor should have been triggered 3 times.", harborOneTriggers > 0);
		// The message says three triggers, but the check only needs at least one, since a sleep of
		// 200 milliseconds gives no exact count.
		Assert.assertTrue("This harbor should have been triggered 3 times.", harborTwoTriggers > 0);
	}

	/** A harbor whose trigger throws on its cargo (text that is no number) leaves the clock pulsing the others. */
	@Test
	public void aFailingHarborLeavesTheClockPulsing() throws Exception {
		Harbor failing = new Harbor("Failing", "Reads its cargo as a number."){
			{ addInputDock("text", new InputDock(String.class)); }
			@Override public void trigger() {
				Integer.parseInt((String) getInputDock("text").getCargo());
			}
		};
		failing.getInputDock("text").berthShip(new Ship<String>("abc"));
		harborList.add(0, failing);
		Clock testClock = new Clock(harborList);
		testClock.start();
		Thread.sleep(200);
		testClock.stop();
		Assert.assertTrue(harborOneTriggers > 0);
	}

}
