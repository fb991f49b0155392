package org.jaldavex.fluency.editor.models.application;

/**
 * The <code>ChangeApplicationPropertyCommand</code> is a <code>ModelCommand</code> that
 * can be used to alter an application's properties. The command stores the current (old) 
 * value of the property and the new value that will be set. 
 * 
 *
 */
public class ChangeApplicationPropertyCommand extends ModelCommand {

	/**
	 * The old value is read at construction, not at execute, so the command must be built just
	 * before it runs.
	 */
	private Object oldVal; // old property value
	private Object newVal; // new property value
	private int property; // property to change
	
	/**
	 * Creates a new <code>ChangeApplicationPropertyCommand</code> given the parent model, the property
	 * to change, and its new value.
	 * 
	 * @param fluencyModel
	 * @param property
	 * @param newVal
	 */
	public ChangeApplicationPropertyCommand(FluencyModel fluencyModel, int property, Object newVal){
		// Not added to the undo history by default, unlike ChangePropertyCommand.
		super(fluencyModel, false);

		this.property = property;
		this.newVal = newVal;
		this.oldVal = fluencyModel.getApplicationProperty(property);
	}

	/**
	 * Gets the anti-command for this ModelCommand.
	 * @return the anti-command of this ModelCommand
	 */
	public ModelCommand getAntiCommand() {
		// Swaps the roles: the anti-command's own old value is read from the model when it is
		// built.
		return new ChangeApplicationPropertyCommand(fluencyModel, property, oldVal);
	}

	/**
	 * Alters the current application's property value.
	 */
	public void innerExecute() {
		fluencyModel.setApplicationProperty(property, newVal);
	}

}
