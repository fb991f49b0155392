/*
 * Exercises DockID, built from a widget ID, a harbor, a dock name and a class, through both of its
 * constructors. The fixture comes from the constructor taking a harbor name, while the equality
 * and ordering checks build DockIDs from a HarborID, so those checks also require the two
 * constructors to yield matching values.
 */
package org.jaldavex.fluency.identifiers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class DockIDTest {
	DockID testDockID = null;
	
	@Before
	public void setUp() throws Exception {
		WidgetID widgetID = new WidgetID(1);
		String harborName = "Harbor Name";
		
		// The harbor is passed as a bare name; testGetHarbor expects a HarborID holding that name
		// to come back from getHarbor().
		testDockID = new DockID(widgetID, Object.class, harborName, "Dock Name");
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testDockIDWidgetIDStringString() {
		WidgetID widgetID = new WidgetID(1);
		String harborName = "Harbor Name";
		DockID newDockID = new DockID(widgetID, Object.class, harborName, "Dock Name");
		assertEquals("Test WidgetID.", widgetID, newDockID.getWidget());
		assertEquals("Test HarborID.", harborName, newDockID.getHarbor().getHarbor());
		assertEquals("Test DockID.", "Dock Name", newDockID.getDock());
	}

	@Test
	public void testDockIDStringHarborID() {
		WidgetID widgetID = new WidgetID(1);
		HarborID harborID = new HarborID(widgetID, "Harbor Name");
		DockID newDockID = new DockID("Dock Name", Object.class, harborID);
		assertEquals("Test WidgetID.", widgetID, newDockID.getWidget());
		assertEquals("Test HarborID.", harborID, newDockID.getHarbor());
		assertEquals("Test DockID.", "Dock Name", newDockID.getDock());
		assertEquals("Test Dock Class.", Object.class, newDockID.getDockClass());
	}
	
	@Test
	public void testGetDock() {
		assertEquals("Test DockID.", "Dock Name", testDockID.getDock());
	}

	@Test
	public void testGetHarbor() {
		assertEquals("Test HarborID.", "Harbor Name", testDockID.getHarbor().getHarbor());
	}
	
	@Test
	public void testGetWidget() {
		assertEquals("Test WidgetID.", new WidgetID(1), testDockID.getWidget());
	}



	@Test
	public void testEqualsObject() {
		WidgetID widgetID = new WidgetID(1);
		HarborID harborID = new HarborID(widgetID, "Harbor Name");
		DockID newDockID = new DockID("Dock Name", Object.class, harborID);
		DockID otherDockID = new DockID("Other Dock Name", Object.class, harborID);

		
		// The two DockIDs share no objects, each having its own WidgetID(1), so this passes only
		// if equality compares values.
		assertEquals("DockIDs are equal.", Boolean.valueOf(true), Boolean.valueOf(testDockID.equals(newDockID)));
		assertEquals("DockIDs are not equal.", Boolean.valueOf(false), Boolean.valueOf(testDockID.equals(otherDockID)));

	}
	
	@Test
	public void testCompareTo() {		
		WidgetID widgetID = new WidgetID(1);
		HarborID harborID = new HarborID(widgetID, "Harbor Name");
		DockID sameDockID = new DockID("Dock Name", Object.class, harborID);
		DockID lesserDockID = new DockID("Another Name", Object.class, harborID);
		DockID greaterDockID = new DockID("Yet Another Name", Object.class, harborID);

		assertEquals("DockIDs are equal.", Integer.valueOf(0), Integer.valueOf(testDockID.compareTo(sameDockID)));
		// -21 is 'D' (68) minus 'Y' (89), the first characters of "Dock Name" and "Yet Another
		// Name", matching String.compareTo on the dock names when widget and harbor tie.
		assertEquals("This DockID should be lesser.", Integer.valueOf(-21), Integer.valueOf(testDockID.compareTo(greaterDockID)));
		// Likewise 3 is 'D' (68) minus 'A' (65), taken from "Another Name".
		assertEquals("This DockID should be greater.", Integer.valueOf(3), Integer.valueOf(testDockID.compareTo(lesserDockID)));
	}
	
	@Test
	public void testToString() {
		// Widget ID, harbor name, dock name and fully qualified class name, joined by colons.
		assertEquals("toString() test.", "1:Harbor Name:Dock Name:java.lang.Object", testDockID.toString());
	}
	
	@Test
	public void testToXML() {
		// Expected to match the toString output exactly.
		assertEquals("toXML() test.", "1:Harbor Name:Dock Name:java.lang.Object", testDockID.toXML());

	}

}
