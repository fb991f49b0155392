package org.jaldavex.fluency.editor.models.application;

import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * Currently this is just a wrapper command for other
 * <code>ModelCommand</code>s: <code>CopyCommand</code>, then
 * <code>DeleteConnectionCommand</code> and <code>DeleteCommand</code>. This means
 * that an undo only restores the deleted objects and does not remove them from the clipboard.
 *
 *
 */
public class CutCommand extends ModelCommand {

	private List<WidgetID> widgetsToCut = null; //list of widgets to cut
	
	/**
	 * Creates a new <code>CutCommand</code> using the given parent
	 * <code>FluencyModel</code> and the list of widgets that will be
	 * cut.
	 * @param fluencyModel
	 * @param widgetsToCut
	 */
	public CutCommand(FluencyModel fluencyModel, List<WidgetID> widgetsToCut){
		super(fluencyModel, false);

		// Copied so that changes to the caller's list do not change what gets cut.
		this.widgetsToCut = new ArrayList<WidgetID>(widgetsToCut);
	}
	
	/**
	 * Executes the two sub-commands of the <code>CutCommand</code>.
	 */
	public void innerExecute() {
		// Copy must run first, because the widgets' XML and locations can only be read while they
		// still exist.
		new CopyCommand(fluencyModel, widgetsToCut).execute(false);
		// The cut widgets' wires are deleted with them in one compound, so the delete alone is on
		// the undo history and undo restores widgets and wires but not the clipboard.
		List<Connection> wires = new ArrayList<Connection>();
		for (Connection connection : fluencyModel.getAllConnections()){
			if (widgetsToCut.contains(connection.getPair().getInDockID().getWidget())
					|| widgetsToCut.contains(connection.getPair().getOutDockID().getWidget())){
				wires.add(connection);
			}
		}
		List<ModelCommand> commands = new ArrayList<ModelCommand>();
		commands.add(new DeleteConnectionCommand(fluencyModel, wires));
		commands.add(new DeleteCommand(fluencyModel, widgetsToCut));
		new CompoundCommand(fluencyModel, commands).execute();
	}
	
	/**
	 * There is no anti-command for a <code>CutCommand</code>
	 * @return a null anti-command
	 */
	public ModelCommand getAntiCommand() {
		return NullModelCommand.NULL_MODEL_COMMAND;
	}

	
}
