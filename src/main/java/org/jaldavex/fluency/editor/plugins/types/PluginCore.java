package org.jaldavex.fluency.editor.plugins.types;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullEditorInternalFrame;
import org.jaldavex.fluency.editor.events.MouseHoveredEvent;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.RemoveInternalFrameCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;

/**
 * A resident editor plugin. It has its own PluginID, may attach a view to each application,
 * observes the editor and may draw on the global glass pane.
 */
public abstract class PluginCore implements Observer {
	/**
	 * Plugins get IDs 0, 1, 2 and so on, in construction order.
	 */
	private static long nextPluginID = 0;

	private PluginID pluginID;
	private boolean hasView;
	private String name = "";
	/**
	 * One frame per model; the model must not be null.
	 */
	private Hashtable<FluencyModel, EditorInternalFrame> views = new Hashtable<FluencyModel, EditorInternalFrame>();

	protected PluginCore(boolean hasView) {
		this.hasView = hasView;
		this.pluginID = new PluginID(nextPluginID++);
	}

	public PluginID getPluginID() {
		return pluginID;
	}

	public boolean hasView() {
		return hasView;
	}

	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	/**
	 * Builds this plugin's view of the application and puts it on the desktop.
	 */
	public EditorInternalFrame attachView(FluencyModel model) {
		EditorInternalFrame frame = innerAttachView(model);
		// A null frame means no view: nothing is recorded or added.
		if (frame != NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME) {
			// Attaching the same model again replaces the recorded frame.
			views.put(model, frame);
			new AddInternalFrameCommand(getPluginID(), frame).execute();
		}
		return frame;
	}

	public void removeView(FluencyModel model) {
		EditorInternalFrame frame = views.remove(model);
		// A model without a view is ignored.
		if (frame != null) {
			new RemoveInternalFrameCommand(frame).execute();
		}
	}

	protected EditorInternalFrame innerAttachView(FluencyModel model) {
		// The default is no view; override this to return a frame.
		return NullEditorInternalFrame.NULL_EDITOR_INTERNAL_FRAME;
	}

	/**
	 * True if the plugin stores data of its own with each saved application.
	 */
	public boolean applicationSpecific() {
		// When false, toXML is not expected to contribute anything.
		return false;
	}

	public String toXML(FluencyModel app) {
		return "";
	}

	public void mouseHovered(MouseHoveredEvent e) {
	}

	public void draw(Graphics g) {
	}

	public void update(Observable o, Object arg) {
	}
}
