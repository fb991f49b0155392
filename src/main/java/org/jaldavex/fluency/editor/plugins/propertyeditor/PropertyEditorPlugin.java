package org.jaldavex.fluency.editor.plugins.propertyeditor;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.AddPreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

/**
 * A PropertyEditorPlugin is a data observing class that retrieves data from the model and sends
 * it to a PropertyEditorFrame, which is responsible for displaying the data to the user.
 */
public class PropertyEditorPlugin extends PluginCore {

	public static final String WINDOW_LOCATION = "WINDOW_LOCATION";
	
	private PropertyEditorFrame frame; //the frame that will display the data
	private JComponent panel = new JPanel();	//the main panel of the frame
	private Point location; //the starting location of the frame
	private Dimension viewSize = new Dimension(200,500);
	
	/**
	 * Constructor creates a new property editor plug in
	 */
	public PropertyEditorPlugin(){
		
		// Passes false to the PluginCore constructor, matching applicationSpecific returning
		// false.
		super(false);
		EditorModel.EDITOR.addObserver(this); //adds observer
		
		//sees if a location for the window has been set by the user; if not, one is chosen
		//This is the default placement of the window
		if (EditorModel.EDITOR.isSet(PropertyEditorPlugin.class, WINDOW_LOCATION)){
			
			location = (Point)EditorModel.EDITOR.getPreference(PropertyEditorPlugin.class, WINDOW_LOCATION);
		}
		else {
			// With no saved location, the frame goes to the right edge of the editor window and
			// halfway down the window's spare height. For example, 1000x800 gives (800, 150).
			Dimension size = (Dimension)EditorModel.EDITOR.getPreference("WINDOW_SIZE");
			location = new Point(size.width - viewSize.width,
								 (size.height - viewSize.height)/2);
			// The default is saved at once, so isSet is true on the next start.
			new AddPreferenceCommand(new EditorPreference<>(	PropertyEditorPlugin.class,
																								WINDOW_LOCATION,
																								location,
																								Point.class)).execute();
		}
		
		//sets the frame to the correct location and adds it to the display
		this.frame = new PropertyEditorFrame(this, panel, viewSize, location);
		new AddInternalFrameCommand(this.getPluginID(), frame).execute();
	}
	
	/**
	 * Updates the PropertyEditorFrame with the properties of the widgets selected in
	 * the focused application. Nothing is shown when no widget is selected.
	 * 
	 * @param obs the observable the update is coming from
	 * @param o the update argument, included to adhere to the Observer pattern
	 */	
	public void update(Observable obs, Object o) {
		
		if (obs instanceof EditorModel) {
			
			EditorModel model = (EditorModel)obs;
			FluencyModel app = model.getFocusedApp();
			
			// The model is set on every update, before parsing, because the items built next need
			// it.
			frame.setModel(app);	
			
			List<WidgetID> ls = app.getSelectedWidgets();
			
			// The panel is cleared on every update, so an empty selection shows nothing.
			panel.removeAll();
			panel.repaint();
			if (!ls.isEmpty()) {
				
				if (ls.size() != 1) {
					
					// Starts from the first widget's list and narrows it with each other widget,
					// so only properties shared by all of them are shown.
					WidgetPropertyList similarProperties = app.getAllProperties(ls.get(0));
					
					// Starts at index 1, because index 0 already seeded the list.
					Iterator i = ls.listIterator(1);
					
					while (i.hasNext()) {
						
						WidgetID id = (WidgetID)i.next();
						WidgetPropertyList props = app.getAllProperties(id);

						similarProperties = similarProperties.intersect(props);
					}		
					
					this.frame.parseProperties(ls, similarProperties);
				}
				else {
					this.frame.parseProperties(ls.get(0), app.getAllProperties(ls.get(0)));			
				}
			}
		}
	}

	/**
	 * Returns whether or not the plugin relies on application focus.
	 */
	public boolean applicationSpecific() {
		return false;
	}
}
