package org.jaldavex.fluency;

import java.awt.Point;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.FluencyLoader;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Loads Test.xml from the working directory (the project folder): a text field and a text area,
 * after the three system widgets, and the one connection between them.
 */
public class FluencyLoaderTest {
	
	//--------------------------------------------
	// Static variables
	//--------------------------------------------

	private static String slash = System.getProperty("file.separator");
	
	//--------------------------------------------
	// Cached variables
	//--------------------------------------------

	private String testXMLFilePath = null;
	private FluencyLoader testFluencyLoader = null;
	
	@Before
	public void setUp() throws Exception {
		testFluencyLoader = new FluencyLoader();
		// The file separator comes from the system, so the path is built correctly on any
		// platform; Test.xml must sit in the directory the tests are run from.
		testXMLFilePath = System.getProperty("user.dir") + slash + "Test.xml";
	}

	@After
	public void tearDown() throws Exception {}

	/**
	 * Test method for {@link org.jaldavex.fluency.engine.core.FluencyLoader#load(java.lang.String)}.
	 */
	@Test
	public void testLoad() {
		testFluencyLoader.load(testXMLFilePath);

		Assert.assertEquals(5, testFluencyLoader.getWidgetList().size());
		Widget field = testFluencyLoader.getWidgetList().get(3);
		Widget area = testFluencyLoader.getWidgetList().get(4);
		Assert.assertEquals(new WidgetID(1), field.getID());
		Assert.assertEquals("Hi", field.getProperty("Text"));
		Assert.assertEquals(new Point(10, 60), area.getProperty("Location"));

		Assert.assertEquals(1, testFluencyLoader.getConnectionList().size());
		Assert.assertEquals("\t<Connection in='2:appendText:text:java.lang.String' out='1:getText:get:java.lang.String' path='0'/>\n",
				testFluencyLoader.getConnectionList().get(0).toXML());
	}

}
