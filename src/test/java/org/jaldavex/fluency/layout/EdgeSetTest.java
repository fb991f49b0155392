/*
 * Unit tests that pin down EdgeSet's slot-based storage and its fixed flag. Each test builds its
 * own EdgeSet, so no state passes between test methods, and the empty setUp and tearDown hooks do
 * nothing. The add tests show that an edge's slot comes from the second argument of its EdgeID,
 * not from the order of insertion. Slots that have not been filled read back as null.
 */
package org.jaldavex.fluency.layout;

import java.awt.Point;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.Edge;
import org.jaldavex.fluency.engine.core.layout.EdgeSet;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class EdgeSetTest {
	/**
	 * Reassigned at the start of every test, and again partway through a test when a fresh, empty
	 * set is needed.
	 */
	private EdgeSet test;
	
	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.EdgeSet#getEdge(int)
	 */
	@Test
	public void testGetEdge() {
		test = new EdgeSet();
		// Slots 0 to 3 of a new set all read null, so looking up any of these indexes must not
		// throw before anything is added.
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - 1", test.getEdge(0), null);
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - 2", test.getEdge(1), null);
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - 3", test.getEdge(2), null);
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - 4", test.getEdge(3), null);
		
		// Indexes out of range, whether negative or far too large, are expected to yield null
		// rather than an exception.
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - Out of Bounds 1", test.getEdge(-1), null);
		Assert.assertEquals("Testing constructor/getEdge: Initial EdgeSet size - Out od Bounds 2", test.getEdge(1000), null);
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.EdgeSet#add(org.jaldavex.fluency.engine.core.layout.Edge)
	 */
	@Test
	public void testAdd() {
		test = new EdgeSet();
		
		// All four IDs share widget 1 and differ only in the second argument, 0 to 3. The
		// assertions below treat that number as the slot each edge lands in.
		EdgeID a = new EdgeID(new WidgetID(1), 0);
		EdgeID b = new EdgeID(new WidgetID(1), 1);
		EdgeID c = new EdgeID(new WidgetID(1), 2);
		EdgeID d = new EdgeID(new WidgetID(1), 3);
		// add reports success with true. Center and length play no part in placement, so all four
		// edges use Point(0,0) and 10.
		Assert.assertTrue(test.add(new Edge(a, new Point(0,0), 10)));
		// After each add, only the slots filled so far hold an edge, and every later slot must
		// still be null.
		Assert.assertEquals("Testing add: In order", test.getEdge(0).getID(), a);
		Assert.assertEquals("Testing add: In order", test.getEdge(1), null);
		Assert.assertEquals("Testing add: In order", test.getEdge(2), null);
		Assert.assertEquals("Testing add: In order", test.getEdge(3), null);
		
		Assert.assertTrue(test.add(new Edge(b, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: In order", test.getEdge(0).getID(), a);
		Assert.assertEquals("Testing add: In order", test.getEdge(1).getID(), b);
		Assert.assertEquals("Testing add: In order", test.getEdge(2), null);
		Assert.assertEquals("Testing add: In order", test.getEdge(3), null);
		
		Assert.assertTrue(test.add(new Edge(c, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: In order", test.getEdge(0).getID(), a);
		Assert.assertEquals("Testing add: In order", test.getEdge(1).getID(), b);
		Assert.assertEquals("Testing add: In order", test.getEdge(2).getID(), c);
		Assert.assertEquals("Testing add: In order", test.getEdge(3), null);
		
		Assert.assertTrue(test.add(new Edge(d, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: In order", test.getEdge(0).getID(), a);
		Assert.assertEquals("Testing add: In order", test.getEdge(1).getID(), b);
		Assert.assertEquals("Testing add: In order", test.getEdge(2).getID(), c);
		Assert.assertEquals("Testing add: In order", test.getEdge(3).getID(), d);
		
		// Starting over with an empty set keeps the reverse-order pass free of the edges placed
		// above.
		test = new EdgeSet();
		
		// Adding d first puts it straight into slot 3 while slots 0 to 2 stay null, which shows
		// that add does not append to the next free position.
		Assert.assertTrue(test.add(new Edge(d, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: Out of order", test.getEdge(0), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(1), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(2), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(3).getID(), d);
		
		Assert.assertTrue(test.add(new Edge(c, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: Out of order", test.getEdge(0), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(1), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(2).getID(), c);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(3).getID(), d);
		
		Assert.assertTrue(test.add(new Edge(b, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: Out of order", test.getEdge(0), null);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(1).getID(), b);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(2).getID(), c);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(3).getID(), d);
		
		// Once all four have been added in reverse, the layout matches the in-order case, with a,
		// b, c and d in slots 0 to 3.
		Assert.assertTrue(test.add(new Edge(a, new Point(0,0), 10)));
		Assert.assertEquals("Testing add: Out of order", test.getEdge(0).getID(), a);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(1).getID(), b);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(2).getID(), c);
		Assert.assertEquals("Testing add: Out of order", test.getEdge(3).getID(), d);
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.EdgeSet#setFixed(boolean)
	 */
	@Test
	public void testSetFixed() {
		test = new EdgeSet();
		// A new set starts unfixed.
		Assert.assertFalse("Testing setFixed(true): before", test.isFixed());
		test.setFixed(true);
		Assert.assertTrue("Testing setFixed(true): after", test.isFixed());
		
		// A fresh set checks the false case from the default state, so setting false on an unfixed
		// set must leave it unfixed.
		test = new EdgeSet();
		Assert.assertFalse("Testing setFixed(false): before", test.isFixed());
		test.setFixed(false);
		Assert.assertFalse("Testing setFixed(false): after", test.isFixed());
	}



}
