/*
 * Checks a Dock built for Empty.class: the defaults it starts with, then that each setter's value
 * reads back through its getter. JUnit runs setUp before every test, so each test works on a fresh
 * Dock and never sees a name, flag or callback set by another test.
 */
package org.jaldavex.fluency.dock;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.Dock;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Empty;

public class DockTest {
	
	//--------------------------------------------
	// Cached variables
	//--------------------------------------------

	private Dock test;
	
	@Before
	public void setUp() throws Exception {
		// Empty.class is the type that testDock expects getType to return.
		test = new Dock(Empty.class);
	}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.Dock#Dock(java.lang.Class)}.
	 */
	@Test
	public void testDock() {
		
		//--------------------------------------------
		// Normal behavior -> ensure proper values on creation
		//--------------------------------------------
		
		Assert.assertEquals("Testing Constructor: class", test.getType(), Empty.class);
		// A new Dock starts with an empty name rather than null, no callback and a null flag.
		Assert.assertEquals("Testing Constructor: default name", test.getName(), "");
		Assert.assertEquals("Testing Constructor: default callback", test.isCallback(), false);
		Assert.assertEquals("Testing Constructor: default flag", test.getFlag(), null);

	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.Dock#setName(java.lang.String)}.
	 */
	@Test
	public void testSetName() {
		
		//--------------------------------------------
		// Normal behavior -> name is set
		//--------------------------------------------
		
		test.setName("Dog");
		Assert.assertEquals("Testing setName(\"Dog\")", test.getName(), "Dog");
		// The second name must replace the first, so the read-back is only "Monkey".
		test.setName("Monkey");
		Assert.assertEquals("Testing setName(\"Monkey\")", test.getName(), "Monkey");
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.Dock#setFlag(org.jaldavex.fluency.shared.identifiers.WidgetID)}.
	 */
	@Test
	public void testSetFlag() {
		
		//--------------------------------------------
		// Normal behavior -> flag is set
		//--------------------------------------------
		
		test.setFlag(new WidgetID(1));
		// A separate WidgetID with the same number is compared, so this passes only if WidgetID
		// equality goes by value rather than identity.
		Assert.assertEquals("Testing setFlag(new WidgetID(1l,\"a\", \"b\"))", test.getFlag(), new WidgetID(1));
		// A negative number is taken as a flag just as a positive one is.
		test.setFlag(new WidgetID(-1));
		Assert.assertEquals("Testing setFlag(new WidgetID(-1l,\"/files/newwidget\", \"new widget\"))", test.getFlag(), new WidgetID(-1));
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.dock.Dock#setCallback(boolean)}.
	 */
	@Test
	public void testSetCallback() {
		
		//--------------------------------------------
		// Normal behavior -> callback is set
		//--------------------------------------------
		
		test.setCallback(true);
		Assert.assertEquals("Testing setCallback(true)", test.isCallback(), true);
		// Setting false after true checks that the callback can be cleared, not only set.
		test.setCallback(false);
		Assert.assertEquals("Testing setCallback(false)", test.isCallback(), false);
	}

}
