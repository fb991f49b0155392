package org.jaldavex.fluency.editor.models.application;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * The <code>HighlightCommand</code> is a <code>ModelCommand</code> that
 * can be used to highlight <code>FluencyWidget</code>s and
 * <code>Connection</code>s, optionally clearing earlier highlights first.
 *
 *
 */
public class HighlightCommand extends ModelCommand {

	private List<WidgetID> widgetsToHighlight = null; // list of widgets to be altered
	private List<Connection> connectionsToHighlight = null; // connections to be altered 
	private boolean clear = true; // whether or not to clear previous highlights
	
	/**
	 * Creates a new <code>HighlightCommand</code> from a search area.
	 * @param fluencyModel
	 * @param selectionBounds
	 * @param clear
	 */
	public HighlightCommand(FluencyModel fluencyModel, Rectangle selectionBounds, boolean clear){
		super(fluencyModel, false);

		this.clear = clear;
		// The targets are taken from the bounds when the command is built, not when it runs.
		this.widgetsToHighlight = fluencyModel.getWidgetIDs(selectionBounds);
		this.connectionsToHighlight = fluencyModel.getConnections(selectionBounds);
	}
	
	/**
	 * Creates a new <code>HighlightCommand</code> using the given parent <code>FluencyModel</code>
	 * and the widgetID of the widget to highlight.
	 * @param fluencyModel
	 * @param widgetID
	 * @param clear
	 */
	public HighlightCommand(FluencyModel fluencyModel, WidgetID widgetID, boolean clear){
		super(fluencyModel, false);

		this.clear = clear;
		this.widgetsToHighlight = new ArrayList<WidgetID>();
		this.widgetsToHighlight.add(widgetID);

		// An empty list, not null, because innerExecute iterates over both lists.
		this.connectionsToHighlight = new ArrayList<Connection>();
	}

	/**
	 * Creates a new <code>HighlightCommand</code> using the given parent <code>FluencyModel</code>
	 * and the widgets and connections to highlight.
	 * @param fluencyModel
	 * @param widgetsToHighlight
	 * @param connectionsToHighlight
	 * @param clear
	 */
	public HighlightCommand(FluencyModel fluencyModel, 
							List<WidgetID> widgetsToHighlight,
							List<Connection> connectionsToHighlight,
							boolean clear){
		super(fluencyModel, false);

		this.clear = clear;
		this.widgetsToHighlight = widgetsToHighlight;
		this.connectionsToHighlight = connectionsToHighlight;
	}
	
	/**
	 * Highlights the desired <code>FluencyWidget</code>s and <code>Connection</code>s.
	 */
	public void innerExecute() {
		// With clear false, highlights add to the existing ones.
		if (clear){
			fluencyModel.clearHighlighted();
		}
		for(WidgetID widgetID : widgetsToHighlight){
			fluencyModel.highlight(widgetID, false);
		}
		for(Connection connection : this.connectionsToHighlight){
			fluencyModel.highlight(connection, false);
		}
	}

	/**
	 * Returns the anti-command of this <code>HighlightCommand</code>: a command that
	 * highlights the same targets after clearing other highlights.
	 * @return the anti-command of this <code>HighlightCommand</code>
	 */
	public ModelCommand getAntiCommand() {
		// This is not an inverse: it highlights the same targets again, always clearing other
		// highlights first, so the earlier highlight state is not restored.
		return new HighlightCommand(fluencyModel, this.widgetsToHighlight, this.connectionsToHighlight, true);
	}

	
}
