package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.util.Vector;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Pair;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Makes a Pair out of two objects. The Pair is sent in a list, as the Widgets that use Pairs
 * (Difference, Grouping) take lists of them.
 */
public class PairMakerWidget extends Widget
{
	public PairMakerWidget()
	{
		name = "Pair Maker";
		description = "Puts two items together into a pair, sent as a list holding that pair.";
		icon = "pairMaker.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("makePair", "Make a pair out of two items.")
		{
			{
				this.addInputDock("first", new InputDock(Object.class));
				this.addInputDock("second", new InputDock(Object.class));
				this.addOutputDock("pairList", new OutputDock(Vector.class));
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void trigger()
			{
				// A new list per trigger, so pairs from earlier triggers never accumulate.
				Vector pairList = new Vector();
				// Either item may be null, since Pair accepts null members.
				pairList.add(new Pair(this.getInputDock("first").getCargo(), this.getInputDock("second").getCargo()));
				this.getOutputDock("pairList").launchShips(pairList);
			}
		});
	}
}
