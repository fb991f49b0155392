/*
 * Joins two text inputs into one string through a single harbor, first text followed by second
 * text with nothing between them.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * A simple method by which two text fields may be concatenated.
 */
public class ConcatenateTextWidget extends Widget
{
	public ConcatenateTextWidget()
	{
		name = "Concatenate";
		description = "Concatenates two pieces of text together.";
		icon = "textConcatenate.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("concatenate", "Concatenate two pieces of text together.")
		{
			{
				this.addInputDock("first text", new InputDock(String.class));
				this.addInputDock("second text", new InputDock(String.class));
				this.addOutputDock("concatenated text", new OutputDock(String.class));
			}

			@Override
			public void trigger()
			{
				// Both docks are read when the harbor fires, so "foo" and "bar" give "foobar". A
				// null cargo is joined as the text "null" by Java string concatenation.
				this.getOutputDock("concatenated text").launchShips(
						new String(((String)this.getInputDock("first text").getCargo()) + ((String)this.getInputDock("second text").getCargo())));
			}
			
		});
	}
}
