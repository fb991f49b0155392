/*
 * Checks a Ship's initial state and its accessors. A ship built from a cargo string should report
 * that cargo, a flag of WidgetID(-1), a time stamp of 1 and String as its cargo type, and setFlag
 * should replace the flag.
 */
package org.jaldavex.fluency.ship;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class ShipTest {
	
	/**
	 * Rebuilt by setUp before every test, so the flag changed in testSetFlag does not carry into
	 * other tests.
	 */
	Ship testShip = null;

	@Before
	public void setUp() throws Exception {
		testShip = new Ship("Test Cargo");
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testShip() {
		Ship newShip = new Ship("Test Cargo");
		assertEquals("Constructor cargo test.", "Test Cargo",newShip.getCargo());
		assertEquals("Constructor flag test.", new WidgetID(-1),newShip.getFlag());
		assertEquals("Constructor timestamp test.",new Long(1),Long.valueOf(newShip.getTimeStamp()));
	}

	@Test
	public void testGetCargo() {
		assertEquals("Get cargo test.","Test Cargo",testShip.getCargo());
	}

	@Test
	public void testGetFlag() {
		assertEquals("Get flag test.",new WidgetID(-1),testShip.getFlag());
	}

	@Test
	public void testSetFlag() {
		WidgetID widgetID = new WidgetID(7);
		// WidgetID 7 differs from the default of -1, so a passing assertion shows the setter took
		// effect.
		testShip.setFlag(widgetID);
		assertEquals("Set flag test.", widgetID, testShip.getFlag());
	}

	@Test
	public void testGetCargoType() {
		assertEquals("Get cargo type test.",String.class,testShip.getCargoType());
	}

	@Test
	public void testGetTimeStamp() {
		assertEquals("Get time stamp test.", new Long(1),Long.valueOf(testShip.getTimeStamp()));
	}

	@Test
	public void testToString() {
		Ship newShip = new Ship("Test Cargo");
		System.out.println(newShip.toString());
		// Expected form is "(timestamp)hashCode:flag:cargo", for example "(1)12345:-1:Test Cargo".
		assertEquals("Test toString()","(1)"+newShip.hashCode()+":-1:Test Cargo",newShip.toString());
	}

}
