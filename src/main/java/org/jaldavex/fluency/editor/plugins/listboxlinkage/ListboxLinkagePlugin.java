/*
 * Plugs the listbox linkage view into the editor. innerAttachView creates a ListboxLinkageFrame
 * for the given model, sets its title from the model's TITLE property and gives the model the
 * editor's clipboard. The plugin reports itself as application specific and ignores update
 * notifications, because the frame handles its own refreshing.
 */
package org.jaldavex.fluency.editor.plugins.listboxlinkage;

import java.util.Observable;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;

public class ListboxLinkagePlugin extends PluginCore {

    public ListboxLinkagePlugin() {
        super(true);
        setName("Listbox Linkage");
    }
    
	/**
	 * Intentionally empty; each ListboxLinkageFrame rebuilds its lists in its own update.
	 */
	@Override
	public void update(Observable observable, Object changed) {
	}
	 
	@Override
	public boolean applicationSpecific() {
		return true;
	}

	@Override
	protected EditorInternalFrame innerAttachView(FluencyModel model) {     	
    	return initializeInternalFrame(model);
    }
    
    private EditorInternalFrame initializeInternalFrame(FluencyModel app){
    	ListboxLinkageFrame linkageView = new ListboxLinkageFrame(app, this);
    	
    	// Sets the title again to the TITLE property, the same value already passed to the
    	// frame constructor.
    	linkageView.setTitle((String)(app.getApplicationProperty(FluencyModel.TITLE)));
    	
        // Hands the model the clipboard held by EditorModel.EDITOR each time a view is attached.
        app.setClipboard(EditorModel.EDITOR.getClipboard());
    	
    	return linkageView;
    }
}
