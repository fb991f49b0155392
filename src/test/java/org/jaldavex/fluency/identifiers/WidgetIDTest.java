/*
 * Checks WidgetID, a wrapper around an int, whose hash, string and XML forms are expected to be
 * that int. Its equality is expected to compare the int, and its compareTo to return only -1, 0 or
 * 1.
 */
package org.jaldavex.fluency.identifiers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class WidgetIDTest {
	WidgetID testWidgetID = null;
	
	@Before
	public void setUp() throws Exception {
		testWidgetID = new WidgetID(15);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testHashCode() {
		// hashCode is expected to be the raw ID, 15 here, not a mixed value.
		assertEquals("Hash code test.", Integer.valueOf(15), Integer.valueOf(testWidgetID.hashCode()));
	}
	
	@Test
	public void testWidgetID() {
		WidgetID newWidgetID = new WidgetID(1);
		
		assertEquals("Constructor ID test.", new WidgetID(1), newWidgetID);
	}

	@Test
	public void testEqualsObject() {		
		WidgetID sameWidgetID = new WidgetID(15);
		WidgetID differentWidgetID = new WidgetID(7);
		
		assertEquals("Two equal WidgetIDs.", Boolean.valueOf(true), Boolean.valueOf(testWidgetID.equals(sameWidgetID)));
		assertEquals("Two unequal WidgetIDs.", Boolean.valueOf(false), Boolean.valueOf(testWidgetID.equals(differentWidgetID)));
	}
	
	@Test
	public void testCompareTo() {		
		WidgetID sameWidgetID = new WidgetID(15);
		WidgetID lesserWidgetID = new WidgetID(23);
		WidgetID greaterWidgetID = new WidgetID(3);

		// 15 against 23 gives -1 and against 3 gives 1, not the differences -8 and 12, so unlike
		// EdgeID's edge comparison this returns a sign only.
		assertEquals("New WidgetID is smaller.", Integer.valueOf(-1), Integer.valueOf(testWidgetID.compareTo(lesserWidgetID)));
		assertEquals("New WidgetID is the same.", Integer.valueOf(0), Integer.valueOf(testWidgetID.compareTo(sameWidgetID)));
		assertEquals("New WidgetID is greater.", Integer.valueOf(1), Integer.valueOf(testWidgetID.compareTo(greaterWidgetID)));
	}
	
	@Test
	public void testToString() {
		assertEquals("toString() test.", "15", testWidgetID.toString());
	}
	
	@Test
	public void testToXML() {
		// Same text as toString, with no markup around the number.
		assertEquals("toXML() test.", "15", testWidgetID.toXML());
	}

}
