/*
 * Adds one or more Connections to a FluencyModel and records that it ran, so undo can remove the
 * same list through a DeleteConnectionCommand.
 */
package org.jaldavex.fluency.editor.models.application;

import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.types.Connection;

public class AddConnectionCommand extends ModelCommand {

	private List<Connection> connectionsToAdd;
	private boolean commandExecuted = false;

	public AddConnectionCommand(FluencyModel fluencyModel, Connection connection) {
		super(fluencyModel);
		connectionsToAdd = new ArrayList<Connection>();
		connectionsToAdd.add(connection);
	}

	public AddConnectionCommand(FluencyModel fluencyModel,
			List<Connection> connectionsToAdd) {
		super(fluencyModel);
		this.connectionsToAdd = connectionsToAdd;
	}

	/**
	 * Gets the anti-command for this ModelCommand.
	 * @return the anti-command of this ModelCommand
	 */
	public ModelCommand getAntiCommand() {
		// Before innerExecute has run, no connections were added, so the null command is returned
		// instead of a delete.
		if (!commandExecuted){
			return NullModelCommand.NULL_MODEL_COMMAND;
		}
		return new DeleteConnectionCommand(fluencyModel, connectionsToAdd);
	}

	/**
	 * Adds the Connections to the model.
	 */
	public void innerExecute() {
		for(Connection connection : connectionsToAdd){
			fluencyModel.addConnection(connection);
		}
		commandExecuted = true;
	}

}
