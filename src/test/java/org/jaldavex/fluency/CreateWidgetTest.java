package org.jaldavex.fluency;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.CreateWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton;

/**
 * The shared instance from setUp and one built inside a test both use the same empty argument
 * list.
 */
public class CreateWidgetTest {
	
	//--------------------------------------------
	// Cached objects
	//--------------------------------------------

	private ArrayList<Object> widgetArgs = null;
	private CreateWidget testCreateWidget = null;

	@Before
	public void setUp() throws Exception {
		// An empty list stands for a widget built with no constructor arguments.
		widgetArgs = new ArrayList<Object>();
		testCreateWidget = new CreateWidget(SimpleButton.class, widgetArgs);
	}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.CreateWidget#CreateWidget(java.lang.Class, java.util.List)}.
	 */
	@Test
	public void testCreateWidget() {
		
		//--------------------------------------------
		// Normal behavior -> the given widget and its args should be set upon
		// creation in the CreateWidget object
		//--------------------------------------------

		CreateWidget newCreateWidget = new CreateWidget(SimpleButton.class, widgetArgs);
		Assert.assertEquals("Constructor class test.", SimpleButton.class, newCreateWidget.getWidgetClass());
		// This compares an array with an array, which the deprecated array overload of
		// assertEquals checks element by element; two empty arrays are equal.
		Assert.assertEquals("Constructor args test.", widgetArgs.toArray(), newCreateWidget.getArgs());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.CreateWidget#getWidgetClass()}.
	 */
	@Test
	public void testGetWidgetClass() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------

		Assert.assertEquals("Get class test.", SimpleButton.class, 
				testCreateWidget.getWidgetClass());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.CreateWidget#getArgs()}.
	 */
	@Test
	public void testGetArgs() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------

		Assert.assertEquals("Get args test.", widgetArgs.toArray(), 
				testCreateWidget.getArgs());
	}

}
