package org.jaldavex.fluency.dock;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.FluencyEngine;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;

/**
 * Fixes the type rule of an input dock: a typed dock drops Empty cargo, while an Empty dock takes
 * cargo of any type.
 */
public class InputDockTest {
	
	//--------------------------------------------
	// Cached variables
	//--------------------------------------------

	private InputDock test;

	@Before
	public void setUp() throws Exception {}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#InputDock(java.lang.Class)}.
	 */
	@Test
	public void testInputDock() {
		
		//--------------------------------------------
		// Normal behavior -> ensure proper values on creation
		//--------------------------------------------
		
		test = new InputDock(Empty.class);
		// A new dock has no ships and is not dead.
		Assert.assertFalse("Testing constructor: Ship list construction", test.shipsInDock());
		Assert.assertFalse("Testing constructor: dead flag", test.isDead());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#berthShip(org.jaldavex.fluency.engine.core.ship.Ship)}.
	 */
	@Test
	public void testBerthShip() {
		
		//--------------------------------------------
		// Normal behavior -> ships should increase in type-sensitive way upon 
		// berth.
		//--------------------------------------------

		test = new InputDock(String.class);
		
		// On a dock of type String, Empty cargo is dropped and no ship is queued.
		test.berthShip(new Ship(new Empty())); // When empty is sent on the dock should ignore it
		Assert.assertFalse("Testing berthShip(new Ship<Empty>(new Empty()))", test.shipsInDock());
		
		test.berthShip(new Ship("Cat")); // When string is sent on a string dock, we get a ship
		// ships() returns a long, so the expected value is written 1l to make the boxed types
		// match.
		Assert.assertEquals("Testing berthShip(new Ship<String>(\"Cat\"))", test.ships(),1l);
		
		// The same cargo twice gives two ships; berths are counted, not deduplicated.
		test.berthShip(new Ship("Cat")); // Two should come for two
		Assert.assertEquals("Testing berthShip(new Ship<String>(\"Cat\")) x2", test.ships(),2l);
		
		
		//--------------------------------------------
		// Normal behavior -> repeat with an empty to ensure such docks functions 
		// as per special rule.
		//--------------------------------------------

		test = new InputDock(Empty.class);
		
		// Empty cargo is kept when the dock type is Empty itself.
		test.berthShip(new Ship(new Empty())); // When empty is sent on an empty dock, we can still get a ship
		Assert.assertEquals("Testing berthShip(new Ship<Empty>(new Empty()))", test.ships(),1l);
		
		test.berthShip(new Ship("Cat")); // It should return if we launch non-Empty on an Empty dock
		Assert.assertEquals("Testing berthShip(new Ship<String>(\"Cat\")): 2nd berth on this InputDock", test.ships(),2l);
		
		// An Empty dock takes cargo of any type, so the count reaches 3 with mixed cargo.
		test.berthShip(new Ship(new Integer(5))); // We should also be able to launch any kind into an Empty dock!
		Assert.assertEquals("Testing berthShip(new Ship<Integer>(new Integer(5))): 3rd berth on this InputDock", test.ships(),3l);		
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#shipsInDock()}.
	 */
	@Test
	public void testShipsInDock() {
		
		//--------------------------------------------
		// Normal case behavior -> Empty dock = false, other dock = true
		//--------------------------------------------
		
		test = new InputDock(Integer.class);
		// Empty cargo on an Integer dock is dropped, so the dock still has no ships.
		test.berthShip(new Ship(new Empty()));
		Assert.assertFalse("Testing shipsInDock() == false", test.shipsInDock());
		
		test.berthShip(new Ship(new Integer(5)));
		Assert.assertTrue("Testing shipsInDock() == true", test.shipsInDock());
		
		// If emptiness occurs on an empty dock then it should always return true
		test = new InputDock(Empty.class);
		// On an Empty dock, Empty cargo counts as a ship.
		test.berthShip(new Ship(new Empty()));
		Assert.assertTrue("Testing shipsInDock() == true, Empty into Empty", test.shipsInDock());
		
		// Even non empty cargo will show up as true on an empty dock
		test = new InputDock(Empty.class);
		test.berthShip(new Ship(new Integer(5)));
		Assert.assertTrue("Testing shipsInDock() == true, non-Empty into Empty", test.shipsInDock());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#getCargo()}.
	 */
	@Test
	public void testGetCargo() {
		
		//--------------------------------------------
		// Normal behavior -> dock unloads cargo using its type sensitive method
		//--------------------------------------------
		
		test = new InputDock(Integer.class);
		// Cargo comes out equal to what went in; Integer compares by value.
		test.berthShip(new Ship(new Integer(5)));
		Assert.assertEquals("Testing getCargo() == new Integer(5)", test.getCargo(), new Integer(5));
		
		// Now check an Empty Dock setup, we have the same behavior too
		test = new InputDock(Empty.class);
		test.berthShip(new Ship(new Integer(5)));
		// An Empty dock gives back the Integer cargo as it is, not an Empty.
		Assert.assertEquals("Testing getCargo() == new Integer(5)", test.getCargo(), new Integer(5));
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#kill()}.
	 */
	@Test
	public void testKill() {
		
		//--------------------------------------------
		// Normal behavior -> kill sets dock to dead
		//--------------------------------------------
		
		test = new InputDock(Integer.class);
		// kill only marks the dock dead here; no ships are involved.
		test.kill();
		Assert.assertTrue("Testing kill() -> isDead() == true", test.isDead());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#flush()}.
	 */
	@Test
	public void testFlush() {
		
		//--------------------------------------------
		// Normal behavior -> flush removes all ships
		//--------------------------------------------
		
		test = new InputDock(String.class);
		// The Empty cargo is dropped, so only the two String ships are there before the flush.
		test.berthShip(new Ship(new Empty())); // Does not berth anything
		test.berthShip(new Ship("Cat"));
		test.berthShip(new Ship("Cat"));

		Assert.assertTrue("Testing flush(): before flush", test.shipsInDock());
		// flush removes every queued ship at once, not just one.
		test.flush();
		Assert.assertFalse("Testing flush(): after flush", test.shipsInDock());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.InputDock#toString()}.
	 */
	@Test
	public void testToString() {
		
		//--------------------------------------------
		// Normal behavior -> returns dock data
		//--------------------------------------------
		
		// Here we should see the dock name, hashcode and timestamp
		test = new InputDock(String.class);
		// The expected string takes its timestamp from a separate call to getTimeStamp, so it
		// matches only if that value is the same at both calls.
		Assert.assertEquals("Testing toString()", test.toString(), new StringBuilder("InputDock(").append(test.getName()).append(":").append(test.hashCode()).append("@").append(FluencyEngine.getTimeStamp()).append(")").toString());
	}
}
