package org.jaldavex.fluency.editor.models.application;

/**
 * The ModelCommand class is an abstract class used to represent a user 
 * command to the FluencyModel by a user. Each different user command is a
 * subclass of this command.
 *
 */
public abstract class ModelCommand {

	protected FluencyModel fluencyModel = null; // the model that created the command
	/**
	 * Used only by execute() without arguments; execute(boolean) ignores it.
	 */
	private boolean defaultUndo = true; // whether command is added to the undo history by default
	
	/**
	 * Creates a new model command with the given FluencyModel to handle its
	 * execute.
	 * @param fluencyModel
	 */
	public ModelCommand(FluencyModel fluencyModel){
		this.fluencyModel = fluencyModel;
	}
	
	/**
	 * Creates a new model command with the given FluencyModel to handle its
	 * execute. Passes in whether or not the command can be undone.
	 * @param fluencyModel
	 * @param undo
	 */
	public ModelCommand(FluencyModel fluencyModel, boolean undo){
		this.fluencyModel = fluencyModel;
		this.defaultUndo = undo;
	}
	
	/**
	 * Executes the <code>ModelCommand</code>
	 * @param undoable Whether or not the command can be undone.
	 */
	public void execute(boolean undoable){
		// The command runs before it is recorded, so anti-commands that read state at execute time
		// see the result.
		innerExecute();
		if (undoable){
			fluencyModel.getUndoRedoHandler().addCommand(this);
		}
	}
	
	/**
	 * Executes the <code>ModelCommand</code> and adds it to the undo history
	 * if its default undo state is true.
	 */
	public void execute(){
		innerExecute();
		if (this.defaultUndo){
			fluencyModel.getUndoRedoHandler().addCommand(this);
		}
	}
	
	/**
	 * Actually executes the <code>ModelCommand</code>. All needed functionality
	 * is placed in here.
	 */
	public abstract void innerExecute();

	/**
	 * All <code>ModelCommand</code>s create their anti-command. The anti-command
	 * undoes the original <code>ModelCommand</code> and when done alone can
	 * redo the original.
	 * @return The anti-command of this <code>ModelCommand</code>
	 */
	public abstract ModelCommand getAntiCommand();
	
}
