package org.jaldavex.fluency.widget;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Minimal concrete Widget, so the tests can build one and add further harbors to it.
 */
public class TesterWidget extends Widget {

    @Override
	protected void createHarbors() {
    	// One harbor with a single input dock that does nothing when triggered
		addHarbor(
				new Harbor("void","void")
				{
					{
						// The dock accepts only Empty ships.
						addInputDock("void", new InputDock(Empty.class));
					};

					@Override
					public void trigger() {
					}
				});
	}
}
