/*
 * Checks that Pair keeps its two objects in constructor order. It also checks that a pair equals
 * another built from the same two strings, is unequal when the second differs, and prints as "A
 * pair: first, second".
 */
package org.jaldavex.fluency.types;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.types.Pair;

public class PairTest {
	
	/**
	 * A raw Pair type is used here; the elements are only compared through assertEquals on Object,
	 * so no type arguments are needed.
	 */
	Pair testPair = null;
	String firstObject = "First Object";
	String secondObject = "Second Object";

	@Before
	public void setUp() throws Exception {
		testPair = new Pair(firstObject,secondObject);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testPair() {
		Pair newPair = new Pair(firstObject,secondObject);
		assertEquals("Constructor first object test.", firstObject, newPair.getFirst());
		assertEquals("Constructor second object test.", secondObject, newPair.getSecond());
	}

	@Test
	public void testGetFirst() {
		assertEquals("Get first object test.",firstObject,testPair.getFirst());
	}

	@Test
	public void testGetSecond() {
		assertEquals("Get second object test.",secondObject,testPair.getSecond());
	}

	@Test
	public void testEqualsPair() {
		Pair samePair = new Pair(firstObject,secondObject);
		String thirdObject = "Third Object";
		// Only the second element differs, so the false result shows that equals looks at the
		// second element and not just the first.
		Pair differentPair = new Pair(firstObject,thirdObject);

		assertEquals("Test that two pairs are equal.",true, testPair.equals(samePair));
		assertEquals("Test that two pairs are not equal.",false,testPair.equals(differentPair));
	}

	@Test
	public void testToString() {
		assertEquals("Test for toString().", "A pair: " + firstObject + ", " + secondObject, testPair.toString());
	}

}
