/*
 * Builds an application with commands: three widgets, one deleted, a property change and two
 * connections. The model's XML is then written inside the header, properties and plugin sections
 * that a saved file holds, and the file is loaded into a fresh model with FluencyModelLoader. The
 * test compares size, title, widget IDs, class names, properties, connections in order and the
 * PathsPlugin store. Finally it checks that a widget added after loading gets the ID following the
 * loaded ones.
 */
package org.jaldavex.fluency.editor.loaders;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.models.application.AddCommand;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.DeleteCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.plugins.paths.PathsPlugin;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.property.TextProperty;
import org.junit.Assert;
import org.junit.Test;

/**
 * Saves an application in the form File > Save writes and opens it again into a new model.
 */
public class FluencyModelLoaderTest {

	/**
	 * Package prefix of the visual widgets. It is joined to a class name for AddCommand and
	 * compared with getFullyQualifiedWidgetName.
	 */
	private static final String VISUAL = "org.jaldavex.fluency.shared.widget.categories.visual.";

	@Test
	public void savedApplicationComesBackWithItsWidgetsPropertiesAndWires() throws Exception {
		FluencyModel saved = FluencyModel.requestModel("Round trip");
		new AddCommand(saved, new Point(5, 5), VISUAL + "SimpleButton").execute();
		new AddCommand(saved, new Point(10, 60), VISUAL + "SimpleTextArea").execute();
		new AddCommand(saved, new Point(10, 10), VISUAL + "SimpleTextField").execute();
		// Deleting the first widget leaves a gap: the area is widget 2 and the field widget 3.
		new DeleteCommand(saved, new WidgetID(1)).execute();
		WidgetID area = new WidgetID(2), field = new WidgetID(3);
		// The apostrophe and the angle bracket are characters the XML must escape, and the loaded
		// text must match exactly.
		new ChangePropertyCommand(saved, field, "Text", "It's <b>").execute();
		// The application's started event drives the field's getText, whose String output goes to
		// the area's appendText.
		Connection started = new Connection(new ConnectionPair(
				new DockID("started", Empty.class, new HarborID(ApplicationEventsWidget.APPLICATION_EVENTS_WIDGET_ID, "applicationStarted")),
				new DockID("get", Empty.class, new HarborID(field, "getText"))));
		Connection text = new Connection(new ConnectionPair(
				new DockID("get", String.class, new HarborID(field, "getText")),
				new DockID("text", String.class, new HarborID(area, "appendText"))));
		new AddConnectionCommand(saved, started).execute();
		new AddConnectionCommand(saved, text).execute();

		File file = File.createTempFile("roundtrip", ".flu");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		// The size attribute 300.200 must come back as a 300 by 200 Dimension.
		writer.write("<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n"
				+ "\t<Properties id='Basic Fluency Editor' version='0.1.5' size='300.200' title='Round trip' author='me'/>\n"
				+ saved.toXML()
				+ "\t<Plugin id='PathsPlugin'>\n\t\t" + TextProperty.encode("<Paths/>", 0, 1, 5) + "\n\t</Plugin>\n"
				+ "</FluencyApplication>");
		writer.close();

		// No title is given here; the title must come from the file.
		FluencyModel opened = FluencyModel.requestModel();
		new FluencyModelLoader(opened).load(file.getAbsolutePath());

		Assert.assertEquals(new Dimension(300, 200), opened.getApplicationProperty(FluencyModel.SIZE));
		Assert.assertEquals("Round trip", opened.getApplicationProperty(FluencyModel.TITLE));
		// IDs are compared as sorted strings, so the order in which the widget lists come back
		// does not matter.
		Assert.assertEquals(sorted(saved.getAllWidgets()), sorted(opened.getAllWidgets()));
		Assert.assertEquals(VISUAL + "SimpleTextField", opened.getFullyQualifiedWidgetName(field));
		Assert.assertEquals("It's <b>", opened.getProperty(field, "Text"));
		Assert.assertEquals(new Point(10, 60), opened.getProperty(area, "Location"));
		Assert.assertEquals(saved.getAllConnections().size(), opened.getAllConnections().size());
		// Connections are compared by index through their XML, so the loader must keep their
		// order.
		for(int i = 0; i < saved.getAllConnections().size(); i++)
			Assert.assertEquals(saved.getAllConnections().get(i).toXML(), opened.getAllConnections().get(i).toXML());
		Assert.assertEquals("<Paths/>", opened.getPluginStore(PathsPlugin.class));
		// A new widget gets an ID after the loaded ones.
		new AddCommand(opened, new Point(0, 0), VISUAL + "SimpleButton").execute();
		// Widgets 2 and 3 were loaded, so the next free ID is 4; the gap left by deleted widget 1
		// is not reused.
		Assert.assertTrue(opened.widgetExists(new WidgetID(4)));
	}

	private List<String> sorted(List<WidgetID> ids) {
		List<String> names = new ArrayList<String>();
		for(WidgetID id : ids) names.add(id.toString());
		java.util.Collections.sort(names);
		return names;
	}
}
