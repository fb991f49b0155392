/*
 * Checks that an Edge built from an ID, a center point and a length hands back each of the three
 * through its getters.
 */
package org.jaldavex.fluency.layout;

import java.awt.Point;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.Edge;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class EdgeTest {
	private Edge edge;

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.Edge#getCenter()
	 */
	@Test
	public void testEdge() {
		this.edge = new Edge(new EdgeID(new WidgetID(1), 0), new Point(0,0), 10);
		Assert.assertEquals("Testing constructor: center point", this.edge.getCenter(), new Point(0,0));
		// The ID is checked by compareTo returning 0 against a separately built EdgeID with the
		// same arguments, so the match rests on EdgeID's ordering rather than on object identity.
		Assert.assertEquals("Testing constructor: center point", Integer.valueOf(0), Integer.valueOf(this.edge.getID().compareTo(new EdgeID(new WidgetID(1), 0))));
		Assert.assertEquals("Testing constructor: center point", Integer.valueOf(this.edge.getLength()), Integer.valueOf(10));
	}
	
}
