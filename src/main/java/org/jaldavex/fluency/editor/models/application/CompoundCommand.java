package org.jaldavex.fluency.editor.models.application;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>CompoundCommand</code> class is a <code>ModelCommand</code> that is made of
 * of other <code>ModelCommand</code>s. The primary functionality of a 
 * <code>CompoundCommand</code> is that one <code>ModelCommand</code> is created
 * that can be placed on the undo stack. When undone, all of its sub-commands are rolled
 * back. When these sub-commands are redone, they are all executed again.
 *
 *
 */
public class CompoundCommand extends ModelCommand {

	private List<ModelCommand> commands; // commands that are part of this command
	/**
	 * Before execute this holds the commands themselves in forward order; after execute it holds
	 * their anti-commands, last first.
	 */
	private List<ModelCommand> reverse; // commands that make up the anti-command
	/**
	 * This shadows the inherited field, and both are set to the same model in the constructors.
	 */
	private FluencyModel fluencyModel = NullFluencyModel.NULL_FLUENCY_MODEL; // model for which command was created
	
	/**
	 * Creates a new Compound command that has its commands already specified.
	 * @param fluencyModel
	 * @param commands
	 */
	public CompoundCommand(FluencyModel fluencyModel, List<ModelCommand> commands){
		super(fluencyModel, true);
	
		this.commands = commands;
		this.fluencyModel = fluencyModel;
		// Gives an unexecuted compound a non-null reverse list.
		reverse();
	}
	
	/**
	 * Creates an empty <code>CompoundCommand</code>. Commands should be added to it later.
	 * @param fluencyModel
	 */
	public CompoundCommand(FluencyModel fluencyModel){
		super(fluencyModel, true);
		this.fluencyModel = fluencyModel;
		commands = new ArrayList<ModelCommand>();
		// Gives an unexecuted compound a non-null reverse list.
		reverse();
	}
	
	/**
	 * Adds a <code>ModelCommand</code> to the current list of commands that are part of this
	 * <code>CompoundCommand</code>. It will be executed after all other commands.
	 * @param command
	 */
	public void add(ModelCommand command){
		commands.add(command);
		reverse();
	}
	
	/**
	 * Copies the current commands into the reverse list, keeping their order.
	 */
	private void reverse(){
		reverse = new ArrayList<ModelCommand>();
		for (ModelCommand command : commands){
			reverse.add(command);
		}
	}

	/**
	 * Returns the anti-command of this <code>CompoundCommand</code>
	 * @return the anti-command of this <code>CompoundCommand</code>
	 */
	public ModelCommand getAntiCommand() {
		if (commands.size() == 0){
			return NullModelCommand.NULL_MODEL_COMMAND;
		}
		// The returned compound shares the reverse list, which the next execute clears and
		// refills.
		return new CompoundCommand(fluencyModel, reverse);
	}

	/**
	 * Executes all commands in the list in sequential order, then refreshes the
	 * reverse list with their anti-commands in reverse order.
	 */
	public void innerExecute() {
		for (ModelCommand command : commands){
			// Sub-commands are not put on the undo history themselves; only the compound is.
			command.execute(false);
		}
		
		reverse.clear();
		for (ModelCommand command : commands){
			// Inserting at index 0 reverses the order: for commands A, B the list is anti(B),
			// anti(A), so undo runs last-first.
			reverse.add(0,command.getAntiCommand());
		}
	}

}
