/*
 * Backs a Swing list with two harbors. setItems replaces the model's contents with the elements of
 * a berthed Vector. A selection listener berths each settled selection on selectionChanged, whose
 * trigger relays that Vector to its output dock. The listener is registered in createHarbors, so
 * user selections reach the harbor from the end of construction onward.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a list box that shows a Vector of items and sends the selected ones.
 * @see Widget
 */
public class ListboxWidget extends Widget
{
	/**
	 * The list and its scroll pane share this one model, so changes made through setItems show in
	 * the list directly.
	 */
	final DefaultListModel listModel;
	final JList list;
	final JScrollPane scrollPane;

	public ListboxWidget()
	{
		listModel = new DefaultListModel();
		list = new JList(listModel);
		scrollPane = new JScrollPane(list);

		addVisualComponent(scrollPane);

		name = "Listbox";
		description = "A GUI list box that shows a list of items and sends the selected items.";
		icon = "listbox.png";

		addTag("list");
		addTag("listbox");
		addTag("selection");
		addTag("input");
		addTag("output");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("setItems", "Replace the items in the list box.")
			{
				{
					addInputDock("items", new InputDock(Vector.class));
				}

				public void trigger()
				{
					// An empty Vector leaves the list empty once the loop below has run.
					Vector items = (Vector)getInputDock("items").getCargo();

					// Clearing first makes this a replacement, not an append. Duplicate elements
					// in the Vector stay as separate rows.
					listModel.clear();
					// Items keep the Vector's order; the default list renderer shows each one by
					// its toString.
					for(Object item : items)
						listModel.addElement(item);
				}
			}
		);

		Harbor selectionChanged = new Harbor("selectionChanged", "The selected items in the list box changed.")
			{
				{
					addInputDock("selectedItems", new InputDock(Vector.class));
					addOutputDock("selectedItems", new OutputDock(Vector.class));
				}

				public void trigger()
				{
					// The Vector is passed through as received, so receivers get the selection as
					// of the change that berthed it.
					getOutputDock("selectedItems").launchShips((Vector)getInputDock("selectedItems").getCargo());
				}
			};
		selectionChanged.setTriggeredInternally(true);
		addHarbor(selectionChanged);

		// The ship carries the selection of this change; changes still being adjusted (a drag) are skipped.
		list.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if(e.getValueIsAdjusting()) return;

					// getSelectedValuesList returns values in ascending index order, copied here
					// into a new Vector to match the dock type. An emptied selection sends an
					// empty Vector.
					getInputDock("selectionChanged", "selectedItems").berthShip(new Ship(new Vector(list.getSelectedValuesList())));
				}
			}
		);
	}
}
