/*
 * Filters one list against another. The listDifference harbor keeps, in their original order, the
 * items of list A that equal no item of list B, compared with Pair.equals.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.util.Vector;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Pair;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Returns all elements in list A that are not in list B.
 */

public class DiffWidget extends Widget
{
	public DiffWidget()
	{
		name = "Difference";
		description = "This Widget chooses all items in its first input list that are not in its second input list.";
		
		this.init();
		this.createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		this.addHarbor(new Harbor("listDifference", "Filter out the items in list A that are in list B.")
		{
			{
				this.addInputDock("listA", new InputDock(Vector.class));
				this.addInputDock("listB", new InputDock(Vector.class));
				this.addOutputDock("listDifference", new OutputDock(Vector.class));
			}

			@SuppressWarnings("unchecked")
			@Override
			public void trigger()
			{
				Vector a = (Vector)this.getInputDock("listA").getCargo();
				Vector b = (Vector)this.getInputDock("listB").getCargo();
				
				Vector result = new Vector();
				
				// Each item of A is checked against all of B with no early exit. Duplicates in A
				// are kept or dropped together, so A = [p1, p2, p1] and B = [p1] give [p2].
				for(int i = 0; i < a.size(); i++)
				{
					boolean valid = false;
					for(int j = 0; j < b.size(); j++)
					{
						// Items are cast to Pair only inside this loop, so with an empty B every
						// item of A is copied without a cast.
						Pair bPair = (Pair)b.elementAt(j);
						Pair aPair= (Pair)a.elementAt(i);
												
						if(bPair.equals(aPair))
						{
							valid = true;
						}
						
					}
					if(!valid)
					{
						result.add(a.elementAt(i));
					}
				}
				
				this.getOutputDock("listDifference").launchShips(result);
				
			}
			
		});
	}
}
