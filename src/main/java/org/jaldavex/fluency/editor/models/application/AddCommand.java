/*
 * Adds widgets to a FluencyModel, either from XML strings or from WidgetData, each at a matching
 * location and optionally under a requested WidgetID. The constructors fill parallel lists that
 * share indexes. innerExecute walks the string list and then the WidgetData list; for each entry
 * it calls the model's add method and then sets the "Location" property. When no IDs were
 * requested, the IDs the model returns are collected, so getAntiCommand can delete exactly those
 * widgets.
 */
package org.jaldavex.fluency.editor.models.application;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.WidgetData;

/**
 * The AddCommand creates a new ModelCommand to add Widgets to the
 * FluencyModel.
 *
 *
 */
public class AddCommand extends ModelCommand {

	/**
	 * Holds one location per entry, read at the same index as the string or WidgetData entry being
	 * added.
	 */
	private List<Point> locations = new ArrayList<Point>();
	private List<String> widgetRepresentations = new ArrayList<String>();
	private List<WidgetData> widgets = new ArrayList<WidgetData>();
	private List<WidgetID> newWidgetIDs = new ArrayList<WidgetID>();

	public AddCommand(FluencyModel fluencyModel, 
				Point location, 
				String widgetRepresentation){
		super(fluencyModel);
		
		this.widgetRepresentations.add(widgetRepresentation);
		this.locations.add(location);
	}

	public AddCommand(FluencyModel fluencyModel, 
				Point location, 
				WidgetData widget){
		super(fluencyModel);
		
		this.widgets.add(widget);
		this.locations.add(location);
	}

	public AddCommand(FluencyModel fluencyModel, 
				WidgetData widget, 
				WidgetID newWidgetID){
		super(fluencyModel);
		
		this.widgets.add(widget);
		this.locations.add(new Point(0,0));
		this.newWidgetIDs.add(newWidgetID);
	}
	
	public AddCommand(FluencyModel fluencyModel, 
			String widgetRepresentation, 
			WidgetID newWidgetID){
		super(fluencyModel);

		this.widgetRepresentations.add(widgetRepresentation);
		this.locations.add(new Point(0,0));
		this.newWidgetIDs.add(newWidgetID);
	}

	public AddCommand(FluencyModel fluencyModel, 
				List<Point> locations, 
				List<String> widgetRepresentations){
		super(fluencyModel);

		// The caller's lists are stored as given, not copied.
		this.locations = locations;
		this.widgetRepresentations = widgetRepresentations;
	}
	
	public AddCommand(FluencyModel fluencyModel, 
			List<Point> locations, 
			List<String> widgetRepresentations,
			List<WidgetID> newWidgetIDs){
		super(fluencyModel);

		this.locations = locations;
		this.widgetRepresentations = widgetRepresentations;
		this.newWidgetIDs = newWidgetIDs;
	}

	/**
	 * Adds a new Widget to the ApplicationPanel with WidgetID 
	 * newWidgetIDs.get(i) at location locations.get(i)
	 * 
	 * If no WidgetIDs were given, newWidgetIDs receives the WidgetID of
	 * each new Widget, or null if something went wrong.
	 */
	public void innerExecute() {
		Point location;
		int i;
		String widgetRepresentation;
		
		// This is decided once, before the loops, because the fresh-ID branch appends to
		// newWidgetIDs and would otherwise switch modes after the first widget.
		boolean freshIDs = newWidgetIDs.isEmpty();

		for (i = 0; i < widgetRepresentations.size(); i++){
			
			widgetRepresentation = widgetRepresentations.get(i);
			
			location = locations.get(i);
			
			// a bare fully qualified class name is wrapped into a widget element
			if(widgetRepresentation.matches("^\\w+\\.(\\w+\\.)*\\w+$")){
				widgetRepresentation = "<Widget id='" + widgetRepresentation + "'>" +
						"\n"+ 
						"</Widget>";
			}

			if(freshIDs){
				// Passing null lets the model choose the ID. The returned value, even null, is
				// appended so the list keeps one entry per widget.
				newWidgetIDs.add(
					this.fluencyModel.addNewWidgetFromXML(
							widgetRepresentation, 
							ClassLoader.getSystemClassLoader(), 
							null
					)
				);

				// The location is set only when an ID came back, since a null ID names no widget.
				if(newWidgetIDs.get(newWidgetIDs.size()-1) != null){
					this.fluencyModel.changeProperty(
							newWidgetIDs.get(newWidgetIDs.size()-1), 
							"Location", 
							location
					);
				}
			}else{
				// Reuses the requested ID at index i, so a DeleteCommand's anti-command restores
				// widgets under their old IDs.
				this.fluencyModel.addNewWidgetFromXML(
					widgetRepresentation, 
					ClassLoader.getSystemClassLoader(), 
					this.newWidgetIDs.get(i)
				);

				this.fluencyModel.changeProperty(
						this.newWidgetIDs.get(i), 
						"Location", 
						location
				);
			}
		}
		
		for (i = 0; i < widgets.size(); i++){
			
			WidgetData widget = widgets.get(i);
			
			location = locations.get(i);
			
			if(freshIDs){
				newWidgetIDs.add(
					this.fluencyModel.addNewWidget(
							widget, 
							null
					)
				);

				if(newWidgetIDs.get(newWidgetIDs.size()-1) != null){
					this.fluencyModel.changeProperty(
							newWidgetIDs.get(newWidgetIDs.size()-1), 
							"Location", 
							location
					);
				}
			}else{
				this.fluencyModel.addNewWidget(
					widget, 
					this.newWidgetIDs.get(i)
				);

				this.fluencyModel.changeProperty(
						this.newWidgetIDs.get(i), 
						"Location", 
						location
				);
			}
		}
		
	}

	/**
	 * Gets the anti-command for this ModelCommand.
	 * @return the anti-command of this ModelCommand
	 */
	public ModelCommand getAntiCommand() {
		// The list is empty when no IDs were requested and nothing has been added yet, so there is
		// nothing to delete.
		if (this.newWidgetIDs.isEmpty()){
			return NullModelCommand.NULL_MODEL_COMMAND;
		}
		return new DeleteCommand(fluencyModel, newWidgetIDs);
	}
	
	
}
