package org.jaldavex.fluency.editor.plugins.debugengine;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jaldavex.fluency.editor.plugins.types.Plugin;
import org.jaldavex.fluency.engine.core.FluencyEngine;
import org.jaldavex.fluency.shared.types.DebugListener;

/**
 * Runs an application like EnginePlugin and shows the engine's debug messages below it.
 */
public class DebugEnginePlugin implements Plugin, DebugListener {

	/**
	 * Height in pixels of the log area below the application.
	 */
	private static final int LOG_HEIGHT = 150;

	private JPanel view;
	private JTextArea log = new JTextArea();
	private FluencyEngine engine;
	private String appName = "";
	private Dimension appSize = new Dimension(0, 0);
	// the engine keeps its listeners after a kill, so a killed plugin ignores them itself
	private volatile boolean killed = false;

	public DebugEnginePlugin(String XML, Dimension appSize, String appName) {
		this.appName = appName;
		this.appSize = appSize;
		view = new JPanel(null);
		// getSize reads appSize, so appSize is assigned before this line.
		view.setSize(getSize());

		JPanel enginePanel = new JPanel(null);
		enginePanel.setBounds(0, 0, appSize.width, appSize.height);
		view.add(enginePanel);

		log.setEditable(false);
		JScrollPane logPane = new JScrollPane(log);
		// The log starts at the application's bottom edge. A 400-high application puts it at y
		// 400, 150 high.
		logPane.setBounds(0, appSize.height, appSize.width, LOG_HEIGHT);
		view.add(logPane);

		engine = new FluencyEngine(enginePanel);
		// registered before loading, so messages sent while loading are shown too
		engine.registerDebugListener(this);
		engine.load(XML);
		engine.run();
	}

	public void debugMessage(final String messageType, final String message) {
		// Checked on the engine thread, before queuing, so nothing reaches the log after kill.
		if (killed) {
			return;
		}
		// engine threads send these
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				log.append(messageType + ": " + message + "\n");
			}
		});
	}

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public void kill() {
		// Set before the engine is killed, so messages sent while it stops are dropped.
		killed = true;
		engine.kill();
	}

	@Override
	public String getName() {
		return "Debug: " + appName;
	}

	@Override
	public Dimension getSize() {
		// A 300x200 application gives a 300x350 view.
		return new Dimension(appSize.width, appSize.height + LOG_HEIGHT);
	}
}
