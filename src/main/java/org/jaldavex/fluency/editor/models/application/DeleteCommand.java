package org.jaldavex.fluency.editor.models.application;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * The DeleteCommand is a concrete <code>ModelCommand</code> that is used 
 * to handle the deletion of widgets from the <code>ApplicationPanel</code>. 
 * It specifically handles all the implementational information required to 
 * handle the <code>ModelCommand</code> interface (e.g. anticommands). It takes
 * the WidgetID of the widget to delete upon creation. UndoRedo handling is 
 * done through the AddCommand class.
 *
 */
public class DeleteCommand extends ModelCommand {

	private List<WidgetID> widgetsToDelete = null; // list of widgets to delete
	private List<String> widgetRepresentations = new ArrayList<String>(); // representations of the widgets to be deleted
	private List<Point> locations = new ArrayList<Point>(); // locations of deleted widgets
	private List<WidgetID> deletedWidgets = new ArrayList<WidgetID>(); // IDs of the widgets that were deleted
	
	public DeleteCommand(FluencyModel fluencyModel, List<WidgetID> widgetsToDelete){
		super(fluencyModel);

		// Copied so the caller's list cannot change the target set.
		this.widgetsToDelete = new ArrayList<WidgetID>(widgetsToDelete);
	}
	
	public DeleteCommand(FluencyModel fluencyModel, WidgetID widgetToDelete){
		super(fluencyModel);

		this.widgetsToDelete = new ArrayList<WidgetID>();
		this.widgetsToDelete.add(widgetToDelete);
	}

	public void innerExecute() {
		// Cleared on each run so a redo records only this run's deleted widgets.
		locations.clear();
		widgetRepresentations.clear();
		deletedWidgets.clear();
		for(WidgetID widgetID : widgetsToDelete){
			// Missing widgets are skipped, so representations, locations and deletedWidgets stay
			// parallel to each other but not to widgetsToDelete.
			if (this.fluencyModel.widgetExists(widgetID)){
				deletedWidgets.add(widgetID);
				widgetRepresentations.add(this.fluencyModel.getWidgetXML(widgetID));
				locations.add((Point)this.fluencyModel.getProperty(widgetID, "Location"));
				this.fluencyModel.removeWidget(widgetID);
			}
		}
	}

	public ModelCommand getAntiCommand() {
		if (widgetRepresentations.isEmpty()){
			return NullModelCommand.NULL_MODEL_COMMAND;
		}
		// Passes the IDs of the widgets actually deleted, which line up by index with their XML
		// and locations.
		return new AddCommand(fluencyModel, locations, widgetRepresentations, deletedWidgets);
	}
	
}
