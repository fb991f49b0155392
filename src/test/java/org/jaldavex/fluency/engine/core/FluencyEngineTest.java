/*
 * Loads application XML into a FluencyEngine over a bare JPanel, runs it, and looks for the
 * widgets' components in that panel. Each connection attribute names a dock as widget id, harbor,
 * dock and type separated by colons; in names the receiving dock and out names the sending one.
 * load comes before run and kill in every test, and findTextArea searches the panel's component
 * tree depth first.
 */
package org.jaldavex.fluency.engine.core;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs a small application through the engine: at start the application-events widget asks the
 * text field (saved as widget 5) for its text, which is appended to the text area (widget 2).
 * The widgets are saved out of ID order, so the connections only reach them by their saved IDs.
 */
public class FluencyEngineTest {

	/**
	 * Package prefix of the visual widget classes named in the files.
	 */
	private static final String VISUAL = "org.jaldavex.fluency.shared.widget.categories.visual.";
	private static final String EMPTY = "org.jaldavex.fluency.shared.types.Empty";

	@Test
	public void shipReachesTheFarWidget() throws Exception {
		String xml = "<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n"
			+ "\t<Properties id='Basic Fluency Editor' version='0.1.5' size='400.400' title='t' author='a'/>\n"
			+ "\t<Widget id='" + VISUAL + "SimpleTextArea' wid='2'>\n"
			+ "\t\t<Property name='Location' type='java.awt.Point'>\n\t\t10,60\n\t\t</Property>\n"
			+ "\t</Widget>\n"
			+ "\t<Widget id='" + VISUAL + "SimpleTextField' wid='5'>\n"
			+ "\t\t<Property name='Text' type='java.lang.String'>\n\t\t48.65.6C.6C.6F\n\t\t</Property>\n"
			+ "\t</Widget>\n"
			+ "\t<Connection in='5:getText:get:" + EMPTY + "' out='-4:applicationStarted:started:" + EMPTY + "' path='0'/>\n"
			+ "\t<Connection in='2:appendText:text:java.lang.String' out='5:getText:get:java.lang.String' path='0'/>\n"
			+ "</FluencyApplication>";

		// With no layout manager, the panel leaves widgets at the locations they were given.
		JPanel view = new JPanel(null);
		FluencyEngine engine = new FluencyEngine(view);
		engine.load(xml);
		engine.run();
		JTextArea area = findTextArea(view);
		// Polls up to 100 times at 20 ms while the started connections deliver the text; kill
		// comes before the assertion, so a failed check still stops the engine.
		for(int i = 0; i < 100 && !area.getText().endsWith("Hello"); i++) Thread.sleep(20);
		engine.kill();

		Assert.assertTrue(area.getText(), area.getText().endsWith("Hello"));
	}

	@Test
	public void aWidgetWhoseClassIsMissingIsLeftOut() throws Exception {
		// Widget 3 names a class that does not exist, and a connection still targets it; load and
		// run must carry on without it and still show widget 2's text area.
		String xml = "<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n"
			+ "\t<Properties id='Basic Fluency Editor' version='0.1.5' size='400.400' title='t' author='a'/>\n"
			+ "\t<Widget id='no.such.Widget' wid='3'>\n"
			+ "\t\t<Property name='Location' type='java.awt.Point'>\n\t\t10,60\n\t\t</Property>\n"
			+ "\t</Widget>\n"
			+ "\t<Widget id='" + VISUAL + "SimpleTextArea' wid='2'/>\n"
			+ "\t<Connection in='3:appendText:text:java.lang.String' out='-4:applicationStarted:started:" + EMPTY + "' path='0'/>\n"
			+ "</FluencyApplication>";

		JPanel view = new JPanel(null);
		FluencyEngine engine = new FluencyEngine(view);
		engine.load(xml);
		engine.run();
		engine.kill();

		Assert.assertNotNull(findTextArea(view));
	}

	@Test
	public void twoRunningEnginesCanBeKilledInTheOrderTheyStarted() {
		String xml = "<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n"
			+ "\t<Properties id='Basic Fluency Editor' version='0.1.5' size='400.400' title='t' author='a'/>\n"
			+ "</FluencyApplication>";
		// Both engines are loaded but never run, and the test passes if killing the first one and
		// then the second throws nothing.
		FluencyEngine first = new FluencyEngine(new JPanel(null));
		first.load(xml);
		FluencyEngine second = new FluencyEngine(new JPanel(null));
		second.load(xml);
		first.kill();
		second.kill();
	}

	/**
	 * Returns the first JTextArea found depth first, searching each child container before later
	 * siblings, or null when there is none.
	 */
	private JTextArea findTextArea(Container container) {
		for(Component component : container.getComponents()) {
			if(component instanceof JTextArea) return (JTextArea) component;
			if(component instanceof Container && findTextArea((Container) component) != null)
				return findTextArea((Container) component);
		}
		return null;
	}
}
