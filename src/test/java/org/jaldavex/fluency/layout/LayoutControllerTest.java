/*
 * Checks that the LayoutController constructor stores its two edge IDs in order. A minimal
 * subclass is used because the class is abstract.
 */
package org.jaldavex.fluency.layout;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.Edge;
import org.jaldavex.fluency.engine.core.layout.EdgeConnection;
import org.jaldavex.fluency.engine.core.layout.Force;
import org.jaldavex.fluency.engine.core.layout.LayoutController;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class LayoutControllerTest {
	private LayoutController test;
	
	@Before
	public void setUp() throws Exception {
		
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for the org.jaldavex.fluency.engine.core.layout.LayoutController constructor
	 */
	@Test
	public void testLayoutController() {
		EdgeConnection a = new EdgeConnection(true, true, 0D);
		EdgeID b = new EdgeID(new WidgetID(1), 0);
		EdgeID c = new EdgeID(new WidgetID(2), 0);
		this.test = new TestLayoutController(b, c, a);
		// getEdge(0) returns the first ID passed in and getEdge(1) the second. Here these are
		// widget 1 and widget 2, both with edge index 0.
		Assert.assertEquals("Testing constructor: left edge", this.test.getEdge(0), b);
		Assert.assertEquals("Testing constructor: right edge", this.test.getEdge(1), c);
	}

	/*
	 * Exists to test LayoutController abstract class.
	 */
	private class TestLayoutController extends LayoutController {
		/**
		 * One connection is passed as both constructor connections, with 0D as the last argument,
		 * since only edge storage is under test.
		 */
		public TestLayoutController(EdgeID  a, EdgeID b,
				EdgeConnection c) {
			super(a, b, c, c, 0D);
		}

		@Override
		public Force step(Edge oe, Edge ne, boolean wasRight) {
			// The abstract class requires step, but this test never calls it, so returning null is
			// enough.
			return null;
		}
		
	}
}
