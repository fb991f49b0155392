/*
 * Builds a 500x500 plugin view split into a gesture drawing area on the left and an empty display
 * panel on the right. The drawing area is a MouseGestureCapturer loaded with the default gesture
 * dictionary. The plugin holds no resources, so kill does nothing.
 */
package org.jaldavex.fluency.editor.plugins.gesture;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.Plugin;

public class GesturePlugin implements Plugin {

	private JPanel view;
	private JPanel displayPane;
	private MouseGestureCapturer drawingPane;
	
	private Dimension frameSize = new Dimension(500,500);

	public GesturePlugin(EditorModel editorModel) {
		
		view = new JPanel(null);
		displayPane = new JPanel();
		drawingPane = new MouseGestureCapturer();
		
		drawingPane.addGestureDictionary(new DefaultGestureCommandAssociationDictionary());
		drawingPane.setCleanUpAfterGesture(false);
		
		view.setSize(frameSize);
		
		drawingPane.setSize(250, 500);
		// The capturer listens to its own mouse and motion events; without these two calls it
		// would receive no strokes.
		drawingPane.addMouseListener(drawingPane);
		drawingPane.addMouseMotionListener(drawingPane);

		displayPane.setSize(250, 500);
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
				drawingPane, displayPane);
		
		splitPane.setSize(frameSize);
		splitPane.setLocation(0, 0);
		// A divider at 250 of a 500-wide pane gives each side the 250 width set above.
		splitPane.setDividerLocation(250);

		view.setSize(frameSize);
		view.add(splitPane, BorderLayout.CENTER);
	}

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public void kill() {}

	@Override
	public String getName() {
		return "Gesture Recognition";
	}

	@Override
	public Dimension getSize() {
		return frameSize;
	}

}
