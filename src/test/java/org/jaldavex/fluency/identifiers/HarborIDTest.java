/*
 * Checks HarborID, a widget ID paired with a harbor name and a flag marking a property harbor. The
 * two-argument constructor is expected to leave the flag false and the three-argument one to set
 * it from its boolean. Equality and ordering follow the harbor name when the widget is shared, and
 * toXML joins widget and name with a colon.
 */
package org.jaldavex.fluency.identifiers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class HarborIDTest {
	WidgetID testWidgetID = null;
	HarborID testHarborID = null;
	
	@Before
	public void setUp() throws Exception {
		testWidgetID = new WidgetID(7);
		testHarborID = new HarborID(testWidgetID, "Harbor Name");
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testHarborIDWidgetIDString() {
		// Reassigns the fixture field; setUp rebuilds it before the next test, so other tests are
		// unaffected.
		testHarborID = new HarborID(testWidgetID, "Harbor Name");
		assertEquals("Constructor test to check widget ID.", testWidgetID, testHarborID.getWidget());
		assertEquals("Constructor test to check harbor ID.", "Harbor Name", testHarborID.getHarbor());
		assertEquals("Constructor test to check that the harbor doesn't identify a property.", Boolean.valueOf(false), Boolean.valueOf(testHarborID.isPropertyHarbor()));
	}

	@Test
	public void testHarborIDWidgetIDStringBoolean() {
		testHarborID = new HarborID(testWidgetID, "Harbor Name", true);
		assertEquals("Constructor test to check widget ID.", testWidgetID, testHarborID.getWidget());
		assertEquals("Constructor test to check harbor ID.", "Harbor Name", testHarborID.getHarbor());
		// Passing true is expected to make isPropertyHarbor return true, unlike the two-argument
		// form.
		assertEquals("Constructor test to check that the harbor doesn't identify a property.", Boolean.valueOf(true), Boolean.valueOf(testHarborID.isPropertyHarbor()));
	}
	
	@Test
	public void testGetWidget() {
		assertEquals("Get widget test.", testWidgetID, testHarborID.getWidget());
	}

	@Test
	public void testGetHarbor() {
		assertEquals("Get harbor name test.", "Harbor Name", testHarborID.getHarbor());		
	}
	
	@Test
	public void testEqualsObject() {
		HarborID sameHarborID = new HarborID(testWidgetID, "Harbor Name");
		HarborID differentHarborID = new HarborID(testWidgetID, "Different Harbor Name");
		
		assertEquals("Harbors are the same.", Boolean.valueOf(true), Boolean.valueOf(testHarborID.equals(sameHarborID)));
		assertEquals("Harbors are different.", Boolean.valueOf(false), Boolean.valueOf(testHarborID.equals(differentHarborID)));
		
	}
	
	@Test
	public void testCompareTo() {
		HarborID sameHarborID = new HarborID(testWidgetID, "Harbor Name");
		HarborID greaterHarborID = new HarborID(testWidgetID, "Different Harbor Name");
		HarborID lesserHarborID = new HarborID(testWidgetID, "Yet Another Different Harbor Name");

	
		assertEquals("New harbor is the same.", Integer.valueOf(0), Integer.valueOf(testHarborID.compareTo(sameHarborID)));
		// -17 is 'H' (72) minus 'Y' (89), the first characters of "Harbor Name" and "Yet Another
		// Different Harbor Name", matching String.compareTo on the names with the widget shared.
		assertEquals("New harbor is lesser.", Integer.valueOf(-17), Integer.valueOf(testHarborID.compareTo(lesserHarborID)));
		// 4 is 'H' (72) minus 'D' (68), taken from "Different Harbor Name".
		assertEquals("New harbor is greater.", Integer.valueOf(4), Integer.valueOf(testHarborID.compareTo(greaterHarborID)));
	}


	@Test
	public void testToXML() {
		// Widget 7 from setUp, a colon, then the harbor name; the property flag does not appear.
		assertEquals("toXML test.", "7:Harbor Name", testHarborID.toXML());		
	}
	
	@Test
	public void testIsPropertyHarbor() {		
		HarborID propertyHarborID = new HarborID(testWidgetID, "Harbor Name", true);
		// Same widget and name, so the flag alone separates the two results.
		assertEquals("HarborID shouldn't be a property.", Boolean.valueOf(false), Boolean.valueOf(testHarborID.isPropertyHarbor()));
		assertEquals("HarborID should be a property.", Boolean.valueOf(true), Boolean.valueOf(propertyHarborID.isPropertyHarbor()));

	}

}
