/*
 * Wraps a FluencyEngine as an editor plugin. The constructor builds a null-layout panel sized to
 * the application, gives it to the engine, loads the XML and starts the engine, so the engine is
 * already running when the plugin is returned. kill stops the engine.
 */
package org.jaldavex.fluency.editor.plugins.engine;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jaldavex.fluency.editor.plugins.types.Plugin;
import org.jaldavex.fluency.engine.core.FluencyEngine;

public class EnginePlugin implements Plugin {

	private JPanel view;
	private FluencyEngine engine;
	private String appName = "";
	private Dimension appSize = new Dimension(0,0);
	
	public EnginePlugin(String XML, Dimension appSize, String appName) {
		this.appName = appName;
		this.appSize = appSize;
		view = new JPanel(null);
		view.setSize(appSize);
		// The panel is sized before it is passed to the engine, and load must come before run.
		engine = new FluencyEngine(view);
		engine.load(XML);
		engine.run();
	}
	
	@Override
	public JComponent getView() {
		return view;
	}


	@Override
	public void kill() {
		engine.kill();
	}

	@Override
	public String getName() {
		return appName;
	}
	
	public Dimension getSize() { return appSize; }

}
