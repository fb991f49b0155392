package org.jaldavex.fluency.editor.models.application;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * The <code>SelectCommand</code> is a <code>ModelCommand</code> that selects
 * widgets and connections, by area or by name, optionally clearing the
 * earlier selection first. It is not put on the undo history.
 */
public class SelectCommand extends ModelCommand {

	private Rectangle selectionBounds = null; // area to select, or null
	private List<WidgetID> widgetsToSelect = new ArrayList<WidgetID>(); // widgets to select
	private List<Connection> connectionsToSelect = new ArrayList<Connection>(); // connections to select
	private boolean clear = true; // whether or not to clear the previous selection

	public SelectCommand(FluencyModel fluencyModel, Rectangle selectionBounds, boolean clear){
		super(fluencyModel, false);

		// A non-null area wins: innerExecute then ignores the lists. A null area with clear true
		// only clears the selection.
		this.selectionBounds = selectionBounds;
		this.clear = clear;
	}

	public SelectCommand(FluencyModel fluencyModel, WidgetID widgetID, boolean clear){
		super(fluencyModel, false);

		this.widgetsToSelect.add(widgetID);
		this.clear = clear;
	}

	public SelectCommand(FluencyModel fluencyModel, List<WidgetID> widgetsToSelect, boolean clear){
		super(fluencyModel, false);

		// The IDs are copied into the command's own list, so later changes to the caller's list do
		// not affect it.
		this.widgetsToSelect.addAll(widgetsToSelect);
		this.clear = clear;
	}

	public SelectCommand(FluencyModel fluencyModel,
						List<WidgetID> widgetsToSelect,
						List<Connection> connectionsToSelect,
						boolean clear){
		super(fluencyModel, false);

		this.widgetsToSelect.addAll(widgetsToSelect);
		this.connectionsToSelect.addAll(connectionsToSelect);
		this.clear = clear;
	}

	/**
	 * Selects the area, or the named widgets and connections. The null widget, unknown widgets,
	 * null connections and connections already selected are skipped.
	 */
	public void innerExecute() {
		if (selectionBounds != null){
			// The model applies clear itself when it selects by area.
			fluencyModel.select(selectionBounds, clear);
			return;
		}
		// With clear true and both lists empty, this only empties the selection.
		if (clear){
			fluencyModel.clearSelected();
		}
		for(WidgetID widgetID : widgetsToSelect){
			if (!(widgetID instanceof NullWidgetID) && fluencyModel.widgetExists(widgetID)){
				// false keeps what this loop has already selected.
				fluencyModel.select(widgetID, false);
			}
		}
		for(Connection connection : connectionsToSelect){
			if (connection != null && !fluencyModel.getSelectedConnections().contains(connection)){
				fluencyModel.select(connection, false);
			}
		}
	}

	/**
	 * A selection is never undone, so there is no anti-command.
	 */
	public ModelCommand getAntiCommand() {
		return NullModelCommand.NULL_MODEL_COMMAND;
	}

}
