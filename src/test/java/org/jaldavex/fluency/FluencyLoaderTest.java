package org.jaldavex.fluency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.FluencyLoader;

/**
 * Loads an XML file from the working directory; there is no assertion, so the test passes unless
 * load throws.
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
	}

}
