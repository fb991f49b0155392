/*
 * Defines one harbor that deletes every run from "<" to the next ">" in the input text and sends
 * what remains.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Removes markup tags, such as HTML, from text.
 */
public class TagStrippingWidget extends Widget
{
	public TagStrippingWidget()
	{
		name = "Tag Stripper";
		description = "Removes every <...> tag, such as HTML markup, from a piece of text.";
		icon = "tagStrip.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("stripTags", "Remove every <...> tag from a piece of text.")
		{
			{
				this.addInputDock("text", new InputDock(String.class));
				this.addOutputDock("stripped text", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				// [^>]* stops at the first ">", so "<b>hi</b>" becomes "hi"; a "<" with no later
				// ">" stays in place, and entities such as &amp; are left as they are.
				this.getOutputDock("stripped text").launchShips(
						((String)this.getInputDock("text").getCargo()).replaceAll("<[^>]*>", ""));
			}
		});
	}
}
