/*
 * Checks EdgeID, which pairs a WidgetID with an integer edge, for its accessors, validity and
 * ordering; setUp builds edge 2 on widget 7 before each test.
 */
package org.jaldavex.fluency.identifiers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class EdgeIDTest {
	WidgetID testWidgetID = null;
	EdgeID testEdgeID = null;

	@Before
	public void setUp() throws Exception {
		testWidgetID = new WidgetID(7);
		testEdgeID = new EdgeID(testWidgetID, 2);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testEdgeID() {
		EdgeID newEdgeID = new EdgeID(testWidgetID, 1);
		assertEquals("Test EdgeID constructor edge.", Integer.valueOf(1), Integer.valueOf(newEdgeID.getEdge()));
		assertEquals("Test EdgeID constructor widgetID.", testWidgetID, newEdgeID.getWidget());
	}

	@Test
	public void testIsValid() {
		assertEquals("Test valid.", Boolean.valueOf(true), Boolean.valueOf(testEdgeID.isValid()));
		// A negative edge is expected to make isValid false, while the fixture's edge 2 passes.
		EdgeID invalidEdgeID = new EdgeID(testWidgetID, -1);
		assertEquals("Test invalid.", Boolean.valueOf(false), Boolean.valueOf(invalidEdgeID.isValid()));
	}

	@Test
	public void testGetEdge() {
		assertEquals("Test get edge.", Integer.valueOf(2), Integer.valueOf(testEdgeID.getEdge()));
	}

	@Test
	public void testGetWidget() {
		assertEquals("Test get widget.", testWidgetID, testEdgeID.getWidget());
	}

	@Test
	public void testCompareTo() {
		EdgeID sameEdgeID = new EdgeID(testWidgetID, 2);
		EdgeID lesserEdgeID = new EdgeID(testWidgetID, 3);
		EdgeID greaterEdgeID = new EdgeID(testWidgetID, 0);

		// With the widget shared, expected values equal this edge minus the other's: 2-3 gives -1,
		// 2-2 gives 0 and 2-0 gives 2, so callers see a difference, not only a sign.
		assertEquals("New EdgeID is smaller.", Integer.valueOf(-1), Integer.valueOf(testEdgeID.compareTo(lesserEdgeID)));
		assertEquals("New EdgeID is the same.", Integer.valueOf(0), Integer.valueOf(testEdgeID.compareTo(sameEdgeID)));
		assertEquals("New EdgeID is greater.", Integer.valueOf(2), Integer.valueOf(testEdgeID.compareTo(greaterEdgeID)));
	}

}
