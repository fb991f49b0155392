package org.jaldavex.fluency;

import java.awt.Rectangle;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.widget.core.WidgetData;

/**
 * Checks that each constructor argument comes back unchanged from its getter.
 */
public class WidgetDataTest {
	
	//--------------------------------------------
	// Cached objects
	//--------------------------------------------

	private String className = null;
	/**
	 * These are plain fixture values; nothing here reads the icon path from disk or resolves the
	 * class name.
	 */
	private String editorName = null;
	private String editorDef = null;
	private String editorIcon = null;
	private Rectangle bounds = null;
	
	private WidgetData testWidgetData = null;
	
	@Before
	public void setUp() throws Exception {
		className = "org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton";
		editorName = "SimpleButton";
		editorDef = "It's a button!";
		editorIcon = "someDir/buttonIcon.jpg";
		// A rectangle of 50 by 50 at the origin; Rectangle compares by value, so an equal copy
		// returned by getBounds would also pass.
		bounds = new Rectangle(0,0,50,50);
		
		// The last argument is an empty list, and no test here reads it back.
		testWidgetData = new WidgetData(className, editorName, editorDef, editorIcon, bounds, new ArrayList<>());
	}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for the {@link org.jaldavex.fluency.shared.widget.core.WidgetData} constructor.
	 */
	@Test
	public void testWidgetData() {
		
		//--------------------------------------------
		// Normal behavior -> entire widget data object should have attributes set correctly on construction
		//--------------------------------------------
		
		WidgetData newWidgetData = new WidgetData(className, editorName, editorDef, editorIcon, bounds, new ArrayList<>());
		// The new instance is built from the same fields as the shared one, so constructor and
		// getters are tested on a fresh object as well.
		Assert.assertEquals("Constructor class name test.", className, newWidgetData.getClassName());
		Assert.assertEquals("Constructor editor name test.", editorName, newWidgetData.getEditorName());
		Assert.assertEquals("Constructor editor def test.", editorDef, newWidgetData.getEditorDef());
		Assert.assertEquals("Constructor editor icon test.", editorIcon, newWidgetData.getEditorIcon());
		// The message says snapshot, but the value checked is the bounds rectangle.
		Assert.assertEquals("Constructor snapshot test.", bounds, newWidgetData.getBounds());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetData#getClassName()}.
	 */
	@Test
	public void testGetClassName() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------
		
		Assert.assertEquals("Get class name test.", className, testWidgetData.getClassName());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetData#getEditorName()}.
	 */
	@Test
	public void testGetEditorName() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------
		
		Assert.assertEquals("Get editor name test.", editorName, testWidgetData.getEditorName());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetData#getEditorDef()}.
	 */
	@Test
	public void testGetEditorDef() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------
		
		Assert.assertEquals("Get editor def test.", editorDef, testWidgetData.getEditorDef());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetData#getEditorIcon()}.
	 */
	@Test
	public void testGetEditorIcon() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------
		
		Assert.assertEquals("Get editor icon test.", editorIcon, testWidgetData.getEditorIcon());
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetData#getBounds()}.
	 */
	@Test
	public void testBounds() {
		
		//--------------------------------------------
		// Testing getter -> base test of get to ensure expected 
		// behavior
		//--------------------------------------------
		
		Assert.assertEquals("Get bounds test.", bounds, testWidgetData.getBounds());
	}

}
