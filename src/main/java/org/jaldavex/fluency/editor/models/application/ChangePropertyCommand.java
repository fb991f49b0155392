package org.jaldavex.fluency.editor.models.application;

import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * The <code>ChangePropertyCommand</code> is a <code>ModelCommand</code> that 
 * can be used to alter a FluencyWidget's properties. It stores the old value
 * of the property and will update the <code>ApplicationEditor</code> to show
 * the altered widget. When undone, it will return the property to its original
 * value.
 *
 *
 */
public class ChangePropertyCommand extends ModelCommand {

	/**
	 * oldValue is captured in the constructor, before execute, so undo restores the value seen at
	 * construction time.
	 */
	private WidgetID widgetToChange = null; // widget's id
	private String propertyName = null; // property name that will be altered
	private Object newValue = null; // new value of property
	private Object oldValue = null; // old value of property
	
	/**
	 * Creates a new model command with the given FluencyModel to handle its property change.
	 * @param fluencyModel
	 * @param widgetToChange
	 * @param propertyName
	 * @param newValue
	 */
	public ChangePropertyCommand(FluencyModel fluencyModel, WidgetID widgetToChange, String propertyName, Object newValue){
		super(fluencyModel, true);
		this.widgetToChange = widgetToChange;
		this.propertyName = propertyName;
		this.newValue = newValue;
		this.oldValue = fluencyModel.getProperty(widgetToChange, propertyName);		
	}
	
	/**
	 * Alters the FluencyWidget's property and alerts the <code>ApplicationEditor</code> that
	 * it needs to display the changed widget.
	 */
	public void innerExecute() {
		fluencyModel.changeProperty(widgetToChange, propertyName, newValue);
		
		// The view is refreshed after the change so the editor shows the new value.
		fluencyModel.updateView(widgetToChange);
		
	}

	/**
	 * Get the anti-command for this ModelCommand.
	 * @return The anti-command of this ModelCommand
	 */
	public ModelCommand getAntiCommand() {		
		// Build this only after execute, because the anti-command reads the then-current value as
		// its own old value.
		return new ChangePropertyCommand(fluencyModel, widgetToChange, propertyName, oldValue);
	}

}
