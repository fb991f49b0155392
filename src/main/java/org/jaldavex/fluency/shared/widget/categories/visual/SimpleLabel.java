package org.jaldavex.fluency.shared.widget.categories.visual;

import javax.swing.JLabel;

import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a simple label. Its Text, Location and other property harbors are its only harbors.
 * @see Widget
 */
public class SimpleLabel extends Widget
{
	final JLabel label;

	public SimpleLabel()
	{
		// "Label" is shown until the Text property is set.
		label = new JLabel("Label");

		addVisualComponent(label);

		name = "Simple Label";
		description = "A simple GUI label that shows a line of text.";
		icon = "label.png";

		addTag("label");
		addTag("text");
		addTag("output");

		init();

		createHarbors();
	}

	/**
	 * No harbors of its own, so the override stays empty.
	 */
	@Override
	protected void createHarbors()
	{
	}
}
