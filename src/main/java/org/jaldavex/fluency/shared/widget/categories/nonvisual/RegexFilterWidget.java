/*
 * Defines one harbor that compiles the regex input, keeps each list item whose string form matches
 * it in full, and sends the kept items as a new list.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Keeps the items of a list whose text matches a regular expression.
 */
public class RegexFilterWidget extends Widget
{
	public RegexFilterWidget()
	{
		name = "Regex Filter";
		description = "Keeps the items of a list whose text matches a regular expression.";
		icon = "regexFilter.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("filter", "Keep the items of a list whose text matches a regular expression.")
		{
			{
				this.addInputDock("list", new InputDock(Vector.class));
				this.addInputDock("regex", new InputDock(String.class));
				this.addOutputDock("filteredList", new OutputDock(Vector.class));
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void trigger()
			{
				// The input list is only read; the output is a separate Vector in the original
				// order.
				Vector list = (Vector)this.getInputDock("list").getCargo();
				String regex = (String)this.getInputDock("regex").getCargo();
				Pattern pattern;
				
				try
				{
					pattern = Pattern.compile(regex);
				}
				catch(PatternSyntaxException e)
				{
					System.out.println("Bad regular expression: " + e.getMessage());
					// A bad pattern is logged and no list is sent.
					return;
				}
				
				// The whole text of an item must match.
				Vector filteredList = new Vector();
				for(Object item : list)
				{
					// String.valueOf turns a null item into "null", so a pattern such as n.* keeps
					// it; matches() needs the whole text, so "ab" fits "a.*" but not "a".
					if(pattern.matcher(String.valueOf(item)).matches())
						filteredList.add(item);
				}
				
				this.getOutputDock("filteredList").launchShips(filteredList);
			}
		});
	}
}
