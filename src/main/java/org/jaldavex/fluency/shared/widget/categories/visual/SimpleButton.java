/*
 * Turns presses of a Swing button into signals in the flow. Each action event berths an Empty ship
 * on the buttonPressed trigger dock. The harbor's trigger answers by launching a new Empty on its
 * pressed output dock. No data travels; only the fact of a press is passed on.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a simple button.
 * @see Widget
 */
public class SimpleButton extends Widget
{
	final JButton button;

	public SimpleButton()
	{
		// The caption starts as "Button".
		button = new JButton("Button");

		addVisualComponent(button);

		name = "Simple Button";
		description = "A simple GUI button.";
		icon = "button.png";

		addTag("button");
		addTag("click");
		addTag("input");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		Harbor buttonPressed = new Harbor("buttonPressed", "The button was pressed.")
			{
				{
					addInputDock("trigger", new InputDock(Empty.class));
					// The output is typed Empty, so receivers connect to it only to be told that a
					// press happened.
					addOutputDock("pressed", new OutputDock(Empty.class));
				}

				public void trigger()
				{
					// A fresh Empty is made for each launch; its content is never read.
					getOutputDock("pressed").launchShips(new Empty());
				}
			};
		buttonPressed.setTriggeredInternally(true);
		addHarbor(buttonPressed);

		// Each click berths an Empty ship on buttonPressed, which then launches on the next pulse.
		button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Action events also come from keyboard activation and doClick, not only from
					// mouse clicks, and each one berths a ship.
					getInputDock("buttonPressed", "trigger").berthShip(new Ship(new Empty()));
				}
			}
		);
	}
}
