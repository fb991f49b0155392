package org.jaldavex.fluency.editor.models.application;

import java.awt.Point;
import java.util.List;

/**
 * The <code>PasteCommand</code> is a <code>ModelCommand</code> that renders a <code>FluencyWidget</code>
 * on an <code>ApplicationEditor</code>. The renderering of an <code>ApplicationEditor</code> is initiated
 * through the <code>FluencyModel</code> that contains it.
 *
 *
 */
public class PasteCommand extends ModelCommand {

	private Point locationTranslation = null; // location to translate the widgets by
	
	/**
	 * Creates a new PasteCommand for the given <code>FluencyModel</code>.
	 * @param fluencyModel
	 */
	public PasteCommand(FluencyModel fluencyModel){
		super(fluencyModel, false);
	}
	
	/**
	 * A location can be passed in to the paste command that will move the pasted contents to that
	 * location on the screen.
	 * @param fluencyModel
	 * @param locationTranslation
	 */
	public PasteCommand(FluencyModel fluencyModel, Point locationTranslation){
		super(fluencyModel, false);
		this.locationTranslation = locationTranslation;
	}

	/**
	 * Gets the Clipboard from the FluencyModel and passes its contents to an AddCommand.
	 */
	public void innerExecute() {
		List<Point> locations = fluencyModel.getClipboard().getLocations();
		// Without a translation, the clipboard's stored locations are used as they are.
		if (this.locationTranslation != null){
			// get location of the top-left FluencyWidget
			Point upperLeft = new Point(locations.get(0));
			for(Point location : locations){
				// The corner takes the smallest x and the smallest y on their own, so (0,50) and
				// (50,0) give (0,0).
				upperLeft.setLocation(Math.min(location.x, upperLeft.x), Math.min(location.y, upperLeft.y));
			}
			
			// align widgets with that point
			for(Point location : locations){
				// The points are changed in place, so each paste moves the clipboard's own
				// locations. For example, with corner (10,20) and target (100,100), (30,40)
				// becomes (20,20) and then (120,120).
				location.setLocation(location.getX() - upperLeft.getX(), location.getY() - upperLeft.getY());
				location.setLocation(location.getX() + this.locationTranslation.getX(), location.getY() + this.locationTranslation.getY());
			}
		}
		// The AddCommand records itself in the undo history, so undoing a paste deletes the added
		// widgets even though this command itself is not recorded.
		new AddCommand(fluencyModel, 
						locations, 
						fluencyModel.getClipboard().getCopiedWidgets()).execute();
	}
	
	/**
	 * There is no anti-command for a <code>PasteCommand</code>
	 * @return a null anti-command
	 */
	public ModelCommand getAntiCommand() {
		return NullModelCommand.NULL_MODEL_COMMAND;
	}

	
}
