package org.jaldavex.fluency;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.shared.widget.core.Widget;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer;

public class WidgetDataExplorerTest {
	
	//--------------------------------------------
	// Cached objects
	//--------------------------------------------

	private WidgetDataExplorer testWidgetDataExplorer = null;
	
	@Before
	public void setUp() throws Exception {
		testWidgetDataExplorer = new WidgetDataExplorer();
	}

	@After
	public void tearDown() throws Exception {}
	
	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer#getDefaultVisualWidgets()}.
	 * @throws Exception 
	 */
	@Test
	public void testGetDefaultWidgets() throws Exception {
		
		//--------------------------------------------
		// Normal behavior -> all of the returned data must be OK
		//--------------------------------------------
		
		Collection<WidgetData> widgetDataList = testWidgetDataExplorer.getDefaultVisualWidgets();
		// The set needs to exist and we need to see that at least one item is in it
		Assert.assertNotNull("The WidgetDataExplorer returned a list.", widgetDataList);
		// An empty collection would let the loop below pass without checking anything, so size is
		// asserted first.
		Assert.assertEquals("The list is non-empty.", true, widgetDataList.size() > 0);
		// Every entry must name a class in the widget package that the current class loader can
		// load.
		for (WidgetData widgetData : widgetDataList)
		{
			// contains, not startsWith, so the package text may appear anywhere in the name.
			Assert.assertEquals("Appropriate class name check.", true, widgetData.getClassName().contains("org.jaldavex.fluency.shared.widget."));
			// The class must be in our path or our CI engine can't use it
			Class.forName(widgetData.getClassName());
		}
	}

	/**
	 * Test method for {@link org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer#getWidgets(java.lang.String)}.
	 * @throws Exception 
	 */
	@Test
	public void testGetWidgets() throws Exception {
		
		//--------------------------------------------
		// Normal behavior -> all of the returned data must be OK
		//--------------------------------------------
		
		// find directory in which the widgets will be loaded (uses system path separator, user dir, widget package)
		String slash = System.getProperty("file.separator");
		// Turns the package of the visual widgets into a directory path under the compiled
		// classes folder.
		String baseWidgetPackage = slash + "org" + slash +"jaldavex"+slash+"fluency"+slash+"shared"+slash+"widget"+slash+"categories"+slash+"visual";
		// This depends on compiled classes being in target/classes under the working directory; run from
		// elsewhere, the scan finds nothing and the size check fails.
		String absoluteDir = System.getProperty("user.dir") + slash + "target" + slash + "classes" + baseWidgetPackage;
		
		// Scans the folder of compiled classes on disk instead of the built-in default list, yet
		// the same checks apply to both results.
		Collection<WidgetData> widgetDataList = testWidgetDataExplorer.getWidgets(absoluteDir);
		// The set needs to exist and we need to see that at least one item is in it
		Assert.assertNotNull("The WidgetDataExplorer returned a list.", widgetDataList);
		Assert.assertEquals("The list is non-empty.", true, widgetDataList.size() > 0);
		for (WidgetData widgetData : widgetDataList)
		{
			Assert.assertEquals("Appropriate class name check.", true, widgetData.getClassName().contains("org.jaldavex.fluency.shared.widget."));
			// The class must be in our path or our CI engine can't use it
			Class.forName(widgetData.getClassName());
		}
	}

	/**
	 * Helper classes without a public no-arg constructor are skipped, whatever order the folder
	 * lists them in, and the widget beside them is still found.
	 */
	@Test
	public void testGetWidgetsSkipsClassesThatCannotBeInstantiated() throws Exception {
		File dir = Files.createTempDirectory("widgets").toFile();
		File source = new File(dir, "Zed.java");
		Files.write(source.toPath(), ("public class Zed extends org.jaldavex.fluency.shared.widget.core.Widget {"
				+ " public Zed() { name = \"Zed\"; init(); createHarbors(); } protected void createHarbors() { } }"
				+ " class A { A(int i) { } } class B { B(int i) { } } class C { C(int i) { } }").getBytes());
		String classes = new File(Widget.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Assert.assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", dir.getPath(), source.getPath()));
		Collection<WidgetData> widgetDataList = testWidgetDataExplorer.getWidgets(dir.getPath());
		Assert.assertEquals(1, widgetDataList.size());
		Assert.assertEquals("Zed", widgetDataList.iterator().next().getClassName());
	}

}
