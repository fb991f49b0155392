/*
 * Tests how the Force constructor treats its angle and magnitude, including the values it rejects
 * and what it stores in their place.
 */
package org.jaldavex.fluency.layout;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.Force;

public class ForceTest {
	private Force test;
	
	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.Force#Force(double, double)
	 */
	@Test
	public void testForce() {
		// With angle 1 and magnitude 1, both values are kept exactly as given. The assertions
		// compare boxed doubles, so the match must be exact.
		test = new Force(1, 1);
		Assert.assertEquals("Testing constructor: Both Valid - Angle", Double.valueOf(test.getAngle()), Double.valueOf(1));
		Assert.assertEquals("Testing constructor: Both Valid - Magnitude", Double.valueOf(test.getMagnitude()), Double.valueOf(1));
		
		// An angle of -2π is expected to be replaced by 0 and to mark the force invalid, while the
		// magnitude of 1 is still kept.
		test = new Force(-2 * Math.PI, 1);
		Assert.assertEquals("Testing constructor: Invalid Angle - Angle", Double.valueOf(test.getAngle()), Double.valueOf(0));
		Assert.assertEquals("Testing constructor: Invalid Angle - Magnitude", Double.valueOf(test.getMagnitude()), Double.valueOf(1));
		Assert.assertFalse("Testing constructor: Invalid Angle - Validity", test.isValid());
		
		// A negative magnitude is replaced by 0 and also marks the force invalid, while the angle
		// π passes through unchanged. Each value is therefore checked and reset on its own.
		test = new Force(1 * Math.PI, -1);
		Assert.assertEquals("Testing constructor: Invalid Magnitude - Angle", Double.valueOf(test.getAngle()), Double.valueOf(1 * Math.PI));
		Assert.assertEquals("Testing constructor: Invalid Magnitude - Magnitude", Double.valueOf(test.getMagnitude()), Double.valueOf(0));
		Assert.assertFalse("Testing constructor: Invalid Magnitude - Validity", test.isValid());
	}	
}
