package org.jaldavex.fluency.editor.models.application;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jaldavex.fluency.shared.types.Connection;

/**
 * The <code>DeleteConnectionCommand</code> is a <code>ModelCommand</code> that
 * will delete selected <code>Connection</code>s from the current workspace
 * <code>FluencyModel</code>. When undone, the <code>Connection</code>s will be
 * re-added to the <code>FluencyModel</code>.
 *
 *
 */
public class DeleteConnectionCommand extends ModelCommand {

	private List<Connection> connectionsToDelete;
	private boolean commandExecuted = false;
	
	/**
	 * A command to delete a single <code>Connection</code>.
	 * 
	 * @param fluencyModel
	 * @param connection
	 */
	public DeleteConnectionCommand(FluencyModel fluencyModel,
			Connection connection) {
		super(fluencyModel);
		connectionsToDelete = new ArrayList<Connection>();
		connectionsToDelete.add(connection);
	}

	/**
	 * A command to delete multiple <code>Connection</code>s
	 * 
	 * @param fluencyModel
	 * @param connectionsToDelete
	 */
	public DeleteConnectionCommand(FluencyModel fluencyModel,
			List<Connection> connectionsToDelete) {
		super(fluencyModel);
		// Copied, each connection once, so a later selection change cannot alter what undo re-adds.
		this.connectionsToDelete = new ArrayList<Connection>(new LinkedHashSet<Connection>(connectionsToDelete));
	}

	/**
	 * Gets the anti-command for this ModelCommand.
	 * @return the anti-command of this ModelCommand
	 */
	public ModelCommand getAntiCommand() {
		// Only after execute is there something to restore.
		if (!commandExecuted){
			return NullModelCommand.NULL_MODEL_COMMAND;
		}
		return new AddConnectionCommand(fluencyModel, connectionsToDelete);
	}

	/**
	 * Deletes the selected <code>Connection</code>s.
	 */
	public void innerExecute() {
		for(Connection connection : connectionsToDelete){
			fluencyModel.removeConnection(connection);
		}
		commandExecuted = true;
	}

}
