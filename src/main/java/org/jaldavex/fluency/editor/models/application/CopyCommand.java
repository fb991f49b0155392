package org.jaldavex.fluency.editor.models.application;

import java.awt.Point;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * The <code>CopyCommand</code> is a class that can be used to copy and store <code>FluencyWidget</code>s
 * from the <code>ApplicationEditor</code>. It stores information about the <code>FluencyWidget</code>s so 
 * they can be pasted into future applications. They are represented as Strings.
 *
 *
 */
public class CopyCommand extends ModelCommand {

	/**
	 * Widgets that no longer exist are skipped, so the clipboard may hold fewer entries than this
	 * list.
	 */
	private List<WidgetID> widgetsToCopy = null; // the widgets that will be copied
	
	/**
	 * Creates a new <code>CopyCommand</code> using the given parent <code>FluencyModel</code>
	 * and the list of widgets to copy.
	 * @param fluencyModel
	 * @param widgetsToCopy
	 */
	public CopyCommand(FluencyModel fluencyModel, List<WidgetID> widgetsToCopy){
		super(fluencyModel, false);

		this.widgetsToCopy = widgetsToCopy;
	}
	
	/**
	 * Runs the execute command sequence creating a copy of the selected objects.
	 */
	public void innerExecute() {
		// The clipboard is emptied first, so a copy replaces rather than extends earlier contents.
		fluencyModel.getClipboard().clear();
		for(WidgetID widgetID : widgetsToCopy){
			if (fluencyModel.widgetExists(widgetID)){
				fluencyModel.getClipboard().addWidget(
						fluencyModel.getWidgetXML(widgetID),
						(Point)fluencyModel.getProperty(widgetID, "Location"),
						false);
			}
		}
	}
	
	/**
	 * There is no anti-command for a <code>CopyCommand</code>
	 * @return a null anti-command
	 */
	public ModelCommand getAntiCommand() {
		return NullModelCommand.NULL_MODEL_COMMAND;
	}

	
}
