/*
 * Hands out WidgetIDs from a counter that starts at 1 and rises by one per call; setHighestID
 * moves the counter so later IDs follow a given one.
 */
package org.jaldavex.fluency.shared.widget.core;

import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * This generates unique IDs associated with widgets.
 * 
 *
 */
public class WidgetIDGenerator {
    
    private long currentID = 1;
    
    public WidgetID getWidgetID() { 
        WidgetID newWidgetID = new WidgetID(currentID);
        
        currentID += 1;
        return newWidgetID;
    }
    
    public void setHighestID(WidgetID ID) {
        
        int diff = 0;
        this.currentID = 0;
        
        // Counts up from 0 until a WidgetID compares equal to ID; if that is WidgetID(5),
        // currentID ends at 6, so the next getWidgetID returns 6.
        do {
            WidgetID currentWidgetID = new WidgetID(currentID++);
        
            diff = ID.compareTo(currentWidgetID);
        
        } while (diff != 0);
    }

}
