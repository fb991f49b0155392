/*
 * Tests LayoutChange, which carries a location, a width and a height, along with its three checks
 * for whether each one was supplied. setUp builds a full change at (10, 10) with width and height
 * 10 before every test. Each validity test then rebuilds it with one argument set to null and
 * expects the matching check to fail.
 */
package org.jaldavex.fluency.layout;

import java.awt.Point;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.layout.LayoutChange;

public class LayoutChangeTest {
	private LayoutChange test;
	
	@Before
	public void setUp() throws Exception {
		// Width and height are boxed Integers rather than ints, which is what lets the tests below
		// pass null for them.
		this.test = new LayoutChange(new Point(10, 10),	new Integer(10), new Integer(10));
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.LayoutChange#LayoutChange(java.awt.Point, java.lang.Integer, java.lang.Integer)
	 */
	@Test
	public void testLayoutChange() {
		// Each getter must return the value given to the constructor. The tests compare the
		// point's x and y, and the two Integers by intValue.
		Assert.assertEquals("Testing Constructor: Location.x", Integer.valueOf(this.test.getLocation().x), Integer.valueOf(new Point(10, 10).x));
		Assert.assertEquals("Testing Constructor: Location.y", Integer.valueOf(this.test.getLocation().y), Integer.valueOf(new Point(10, 10).y));
		Assert.assertEquals("Testing Constructor: Width", Integer.valueOf(this.test.getWidth().intValue()), Integer.valueOf(new Integer(10).intValue()));
		Assert.assertEquals("Testing Constructor: Height", Integer.valueOf(this.test.getHeight().intValue()), Integer.valueOf(new Integer(10).intValue()));
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.LayoutChange#locationIsValid()
	 */
	@Test
	public void testLocationIsValid() {
		Assert.assertTrue("Testing locationIsValid() == true", this.test.locationIsValid());
		// Only the location is null here, so the width and height stay set and only the location
		// check is exercised.
		this.test = new LayoutChange(null, new Integer(10), new Integer(10));
		Assert.assertFalse("Testing locationIsValid() == false", this.test.locationIsValid());
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.LayoutChange#widthIsValid()
	 */
	@Test
	public void testWidthIsValid() {
		Assert.assertTrue("Testing widthIsValid() == true", this.test.widthIsValid());
		this.test = new LayoutChange(new Point(10, 10), null, new Integer(10));
		Assert.assertFalse("Testing widthIsValid() == false", this.test.widthIsValid());
	}

	/**
	 * Test method for org.jaldavex.fluency.engine.core.layout.LayoutChange#heightIsValid()
	 */
	@Test
	public void testHeightIsValid() {
		Assert.assertTrue("Testing heightIsValid() == true", this.test.heightIsValid());
		this.test = new LayoutChange(new Point(10, 10), new Integer(10), null);
		Assert.assertFalse("Testing heightIsValid() == false", this.test.heightIsValid());
	}

}
