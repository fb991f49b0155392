/*
 * Tests StaticLayoutController.step, which turns the move of an edge's center from an old Edge to
 * a new one into a Force. The expected forces measure the angle from the y direction toward x and
 * give the distance moved as the magnitude.
 */
package org.jaldavex.fluency.layout;

import java.awt.Point;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.Edge;
import org.jaldavex.fluency.engine.core.layout.EdgeConnection;
import org.jaldavex.fluency.engine.core.layout.Force;
import org.jaldavex.fluency.engine.core.layout.StaticLayoutController;
import org.jaldavex.fluency.shared.identifiers.EdgeID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

public class StaticLayoutControllerTest {
	StaticLayoutController test;
	
	@Before
	public void setUp() throws Exception {
		
		
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.StaticLayoutController#step(org.jaldavex.fluency.engine.core.layout.Edge, org.jaldavex.fluency.engine.core.layout.Edge, boolean)
	 */
	@Test
	public void testStep() {
		EdgeID a = new EdgeID(new WidgetID(1), 1);
		EdgeID b = new EdgeID(new WidgetID(2), 3);
		this.test = new StaticLayoutController(a, b, new EdgeConnection(true, true, 0D),  new EdgeConnection(true, true, 0D), 2D);
		
		// Both edges use ID b, the second edge given to the constructor, and the old center stays
		// at (10,10) for every case below.
		Edge oldEdge = new Edge(b, new Point(10,10), 10);
		Edge newEdge = new Edge(b, new Point(10,20), 10);
		
		// A move of 10 in y gives angle 0 and magnitude 10.
		Assert.assertTrue("Testing step: 10 y-delta", this.test.step(oldEdge, newEdge, true).equals(new Force(0D, 10D)));
		
		newEdge = new Edge(b, new Point(20,10), 10);
		// A move of 10 in x gives angle π/2 and magnitude 10.
		Assert.assertTrue("Testing step: 10 x-delta", this.test.step(oldEdge, newEdge, true).equals(new Force(Math.PI/2, 10)));
		
		// The same step is compared against magnitudes of 10.1 and 10.11. This shows that
		// Force.equals tolerates a difference of 0.1 at this size but not 0.11.
		Assert.assertTrue("Testing step: Threshold with 10 x-delta equal", this.test.step(oldEdge, newEdge, true).equals(new Force(Math.PI/2, 10.1D)));
		Assert.assertFalse("Testing step: Threshold with 10 x-delta unequal", this.test.step(oldEdge, newEdge, true).equals(new Force(Math.PI/2, 10.11D)));
		
		newEdge = new Edge(b, new Point(20,20), 10);
		// A move of (10, 10) gives angle π/4 and magnitude 10√2, about 14.14.
		Assert.assertTrue("Testing step: 10 x-delta and 10 y-delta", this.test.step(oldEdge, newEdge, true).equals(new Force(Math.PI/4, 10D * Math.sqrt(2))));
	}

}
