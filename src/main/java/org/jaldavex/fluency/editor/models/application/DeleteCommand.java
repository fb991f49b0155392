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
		for(WidgetID widgetID : widgetsToDelete){
			// Missing widgets are skipped, so representations and locations stay parallel to each
			// other but not to widgetsToDelete.
			if (this.fluencyModel.widgetExists(widgetID)){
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
		// Passes widgetsToDelete as the IDs to reuse; this lines up by index only when every
		// widget existed at delete time.
		return new AddCommand(fluencyModel, locations, widgetRepresentations, widgetsToDelete);
	}
	
}
