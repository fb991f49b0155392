package org.jaldavex.fluency.dock;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Empty;

/**
 * An output dock keeps a list of input docks in insertion order and sends cargo to each of them.
 */
public class OutputDockTest {
	
	//--------------------------------------------
	// Cached variables
	//--------------------------------------------

	private OutputDock test;

	@Before
	public void setUp() throws Exception {}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.OutputDock#addShippingLane(org.jaldavex.fluency.engine.core.dock.InputDock)}.
	 */
	@Test
	public void testAddShippingLane() {
		
		//--------------------------------------------
		// Normal behavior -> dock goes into the list
		//--------------------------------------------
		
		test = new OutputDock(String.class);
		// The receiver is of type Empty so that it takes String cargo under the rule that an Empty
		// dock accepts any type.
		InputDock receiver = new InputDock(Empty.class);
		test.addShippingLane(receiver);
		Assert.assertEquals("Testing addShippingLane() x1: size", test.getLanes().size(), 1);
		Assert.assertEquals("Testing addShippingLane() x1: get(0)", test.getLanes().get(0), receiver);
		// Adding the same receiver again adds a path to its lane, not a second lane.
		test.addShippingLane(receiver);
		Assert.assertEquals("Testing addShippingLane() x2", test.getLanes().size(), 1);
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.OutputDock#removeShippingLane(org.jaldavex.fluency.engine.core.dock.InputDock)}.
	 */
	@Test
	public void testRemoveShippingLane() {
		
		//--------------------------------------------
		// Normal behavior -> reciever is removed
		//--------------------------------------------
		
		test = new OutputDock(String.class);
		InputDock receiver = new InputDock(Empty.class);
		test.addShippingLane(receiver);
		Assert.assertEquals("Testing removeShippingLane(): before", test.getLanes().get(0), receiver);
		// With one lane for this receiver, removing it leaves the list empty.
		test.removeShippingLane(receiver);
		Assert.assertEquals("Testing removeShippingLane(): after", test.getLanes().size(), 0);
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.OutputDock#launchShips(java.lang.Object)}.
	 */
	@Test
	public void testLaunchShips() {
		
		//--------------------------------------------
		// Normal behavior -> all docks get the cargo
		//--------------------------------------------
		
		test = new OutputDock(String.class);
		InputDock receiver = new InputDock(Empty.class);
		test.addShippingLane(receiver);
		Assert.assertFalse("Testing launchShips(): before", receiver.shipsInDock());
		// launchShips hands the cargo to the receivers straight away, with no clock, so the check
		// right after sees it.
		test.launchShips("Cat!");
		Assert.assertTrue("Testing launchShips(): before, ship exists", receiver.shipsInDock());
		// The cargo arrives as the same String value it was launched with.
		Assert.assertEquals("Testing launchShips(): before, cargo matches", receiver.getCargo(), "Cat!");
		
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.OutputDock#toString()}.
	 */
	@Test
	public void testToString() {
		
		//--------------------------------------------
		// Normal behavior -> returns dock data
		//--------------------------------------------
		
		// Here we should see the dock name and hashcode
		test = new OutputDock(String.class);
		// The string is the name and hash code only, with no timestamp unlike InputDock, so it
		// stays the same between calls.
		Assert.assertEquals("Testing toString()", test.toString(), new StringBuilder("OutputDock(").append(test.getName()).append(":").append(test.hashCode()).append(")").toString());
	}

	/**
	 * A lane that was removed and then added again receives ships again.
	 */
	@Test
	public void testRemovedLaneAddedAgainGetsShips() {
		test = new OutputDock(String.class);
		InputDock receiver = new InputDock(Empty.class);
		test.addShippingLane(receiver);
		test.removeShippingLane(receiver);
		test.addShippingLane(receiver);
		test.launchShips("Cat!");
		Assert.assertTrue(receiver.shipsInDock());
	}

	/**
	 * With callback on and the default route, the ship sent along each path carries the dock's flag.
	 */
	@Test
	public void testCallbackFlagOnPathShips() {
		test = new OutputDock(String.class);
		test.setCallback(true);
		test.setFlag(new WidgetID(7));
		InputDock receiver = new InputDock(Empty.class);
		test.addShippingLane(receiver);
		test.launchShips("Cat!");
		Assert.assertEquals(new WidgetID(7), receiver.getShip().getFlag());
	}

}
