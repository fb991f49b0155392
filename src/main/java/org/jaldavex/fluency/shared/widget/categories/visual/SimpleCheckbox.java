/*
 * Reports every change of a Swing check box as a Boolean. The item listener berths true for
 * SELECTED and false for DESELECTED on the checkboxChanged checked dock. The harbor's trigger then
 * launches that same Boolean on its checked output dock.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a simple check box.
 * @see Widget
 */
public class SimpleCheckbox extends Widget
{
	final JCheckBox checkBox;

	public SimpleCheckbox()
	{
		// The check box starts unchecked with the caption "Checkbox".
		checkBox = new JCheckBox("Checkbox");

		addVisualComponent(checkBox);

		name = "Simple Checkbox";
		description = "A simple GUI checkbox.";
		icon = "checkbox.png";

		addTag("checkbox");
		addTag("check");
		addTag("toggle");
		addTag("input");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		Harbor checkboxChanged = new Harbor("checkboxChanged", "The checkbox was checked or unchecked.")
			{
				{
					addInputDock("checked", new InputDock(Boolean.class));
					addOutputDock("checked", new OutputDock(Boolean.class));
				}

				public void trigger()
				{
					// The cast matches the Boolean type declared on the input dock, so the value
					// is relayed exactly as berthed.
					getOutputDock("checked").launchShips((Boolean)getInputDock("checked").getCargo());
				}
			};
		checkboxChanged.setTriggeredInternally(true);
		addHarbor(checkboxChanged);

		// The ship carries the state of this change, so two quick changes launch both states.
		checkBox.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Item events fire on programmatic setSelected changes as well as on user
					// clicks, so both reach the flow. Any state other than SELECTED yields false.
					getInputDock("checkboxChanged", "checked").berthShip(new Ship(e.getStateChange() == ItemEvent.SELECTED));
				}
			}
		);
	}
}
