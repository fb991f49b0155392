/*
 * Writes small application files and runs each one through FluencyEngine.main with the run
 * argument, as a user would, then inspects the frame that appears. The run helper builds the file
 * from a size, a title and the widget and connection lines, so each test supplies only those
 * parts.
 */
package org.jaldavex.fluency.engine.core;

import static org.jaldavex.fluency.editor.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs application files through the engine program's main, as a user starts it (needs a display).
 */
public class FluencyEngineMainTest {

	/**
	 * Type name of the dock values that carry nothing, used in the connection strings.
	 */
	private static final String EMPTY = "org.jaldavex.fluency.shared.types.Empty";

	@BeforeClass
	public static void customWidget() throws Exception {
		firstRunHome();
		greetingLabel();
	}

	@Test
	public void theFrameAndTheApplicationPropertiesWidgetTakeTheFilesSizeAndTitle() throws Exception {
		// Application Started on widget -4 triggers Get Application Size on widget -3, and its
		// size output feeds the text area's setSize, so the area ends at the file's 300 by 200.
		JFrame frame = run("300.200", "Small App", "\t<Widget id='org.jaldavex.fluency.shared.widget.categories.visual.SimpleTextArea' wid='1'/>\n"
			+ "\t<Connection in='-3:getApplicationSize:trigger:" + EMPTY + "' out='-4:applicationStarted:started:" + EMPTY + "' path='0'/>\n"
			+ "\t<Connection in='1:setSize:set:java.awt.Dimension' out='-3:getApplicationSize:size:java.awt.Dimension' path='0'/>\n");
		assertEquals("Small App", frame.getTitle());
		assertEquals(new Dimension(300, 200), frame.getSize());
		// the text area (after the three system widgets) takes the size that Application Properties sends
		Component area = frame.getContentPane().getComponent(3);
		// Polls up to 100 times at 20 ms, about two seconds, because the size arrives through the
		// running connections after the frame is shown.
		for(int i = 0; i < 100 && !area.getSize().equals(new Dimension(300, 200)); i++) Thread.sleep(20);
		assertEquals(new Dimension(300, 200), area.getSize());
	}

	@Test
	public void aCustomWidgetFromTheWidgetsFolderRuns() throws Exception {
		JFrame frame = run("400.400", "Greeter", "\t<Widget id='GreetingLabel' wid='1'/>\n");
		assertNotNull(find(frame, JLabel.class, l -> "Hello from a custom widget".equals(l.getText())));
	}

	/** Writes the application file and starts the engine program on it; gives its frame. */
	private static JFrame run(String size, String title, String widgets) throws Exception {
		File app = new File(home, "app.flu");
		// The size is written as width.height, for example 300.200, and the title is placed into a
		// single-quoted attribute as given.
		Files.write(app.toPath(), ("<?xml version='1.0' encoding='utf-8'?>\n<FluencyApplication>\n"
			+ "\t<Properties id='Basic Fluency Editor' version='0.1.5' size='" + size + "' title='" + title + "' author='a'/>\n"
			+ widgets + "</FluencyApplication>").getBytes());
		FluencyEngine.main(new String[] {"run", app.getPath()});
		idle();
		// The test takes the engine's frame to be the last entry of Frame.getFrames().
		Frame[] frames = Frame.getFrames();
		return (JFrame) frames[frames.length - 1];
	}
}
