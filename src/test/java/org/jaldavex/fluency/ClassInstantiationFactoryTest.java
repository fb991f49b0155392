package org.jaldavex.fluency;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.ClassInstantiationFactory;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Each test covers one overload of getInstance, by name or by Class and with or without an
 * argument array; all four must yield a SimpleButton.
 */
public class ClassInstantiationFactoryTest {

	@Before
	public void setUp() throws Exception {}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.ClassInstantiationFactory#getInstance(java.lang.String, java.lang.Object[])}.
	 * @throws Exception 
	 */
	@Test
	public void testGetInstanceStringObjectArray() throws Exception {
		//--------------------------------------------
		// Using the factory correctly -> instance will be created
		//--------------------------------------------
		
		String name = "org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton";
		// An empty Object array asks for the no-argument constructor, the same outcome as the
		// overload without arguments.
		Widget widget = (Widget)ClassInstantiationFactory.getInstance(name, new Object[0]);
		Assert.assertEquals("A SimpleButton was instantiated properly.", true, widget instanceof SimpleButton);
		
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.ClassInstantiationFactory#getInstance(java.lang.String)}.
	 * @throws Exception 
	 */
	@Test
	public void testGetInstanceString() throws Exception {
		//--------------------------------------------
		// Using the factory correctly -> instance will be created
		//--------------------------------------------
		
		String name = "org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton";
		// The cast to Widget is checked before the assertion, so a wrong type fails here with a
		// ClassCastException instead of an assertion message.
		Widget widget = (Widget)ClassInstantiationFactory.getInstance(name);
		Assert.assertEquals("A SimpleButton was instantiated properly.", true, widget instanceof SimpleButton);
		
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.ClassInstantiationFactory#getInstance(java.lang.Class)}.
	 * @throws Exception 
	 */
	@Test
	public void testGetInstanceClass() throws Exception {
		//--------------------------------------------
		// Using the factory correctly -> instance will be created
		//--------------------------------------------
		
		Widget widget = (Widget)ClassInstantiationFactory.getInstance(SimpleButton.class);
		Assert.assertEquals("A SimpleButton was instantiated properly.", true, widget instanceof SimpleButton);
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.ClassInstantiationFactory#getInstance(java.lang.Class, java.lang.Object[])}.
	 * @throws Exception 
	 */
	@Test
	public void testGetInstanceClassObjectArray() throws Exception {
		//--------------------------------------------
		// Using the factory correctly -> instance will be created
		//--------------------------------------------
		
		Widget widget = (Widget)ClassInstantiationFactory.getInstance(SimpleButton.class, new Object[0]);
		Assert.assertEquals("A SimpleButton was instantiated properly.", true, widget instanceof SimpleButton);
	}

}
