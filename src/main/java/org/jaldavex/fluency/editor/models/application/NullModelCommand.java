package org.jaldavex.fluency.editor.models.application;

/**
 * The <code>NullModelCommand</code> is used as a null object in place of an
 * empty <code>ModelCommand</code>. It only prints a message when executed and
 * its anti-command is another null command.
 *
 *
 */
public class NullModelCommand extends ModelCommand {

	/**
	 * Built on the null model, so its execute never touches real undo history.
	 */
	public static final ModelCommand NULL_MODEL_COMMAND = new NullModelCommand(NullFluencyModel.NULL_FLUENCY_MODEL);
	
	private NullModelCommand(FluencyModel fluencyModel) {
		// Not undoable by default, so execute() does not record it.
		super(fluencyModel, false);
	}

	public void innerExecute(){
		System.out.println("Null command executed.");
	}
	
	public ModelCommand getAntiCommand(){
		// A new instance each time rather than the shared one; it does the same thing.
		return new NullModelCommand(this.fluencyModel);
	}
	
}
