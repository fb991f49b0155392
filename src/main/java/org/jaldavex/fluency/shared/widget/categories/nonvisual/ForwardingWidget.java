/*
 * Holds one object and sends it out again on demand. holdObject replaces storedObject with each
 * new cargo and sends nothing. forwardObject sends the current value each time it is triggered.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class ForwardingWidget extends Widget
{
        /**
         * Starts as null, so a forwardObject trigger that comes before any holdObject passes null
         * to launchShips.
         */
        protected Object storedObject;
        
        public ForwardingWidget()
        {
                name = "Forwarder";
                description = "Holds an object and then sends it out when asked.";
                
                init();
                createHarbors();
        }
        
        protected void createHarbors()
        {
                addHarbor(new Harbor("holdObject", "Hold on to the given object.")
                {{
                        addInputDock("objectIn", new InputDock(Object.class));
                }
                public void trigger()
                {
                        storedObject = getInputDock("objectIn").getCargo();
                }});
                
                addHarbor(new Harbor("forwardObject", "Send out the previously stored object.")
                {{
                        addInputDock("trigger", new InputDock(Empty.class));
                        addOutputDock("objectOut", new OutputDock(Object.class));
                }
                public void trigger()
                {
                        // The same reference goes out on every trigger, not a copy, so all
                        // receivers share the held object.
                        getOutputDock("objectOut").launchShips(storedObject);
                }});
        }
}
