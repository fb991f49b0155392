/*
 * Reports the current wall-clock time as 24-hour text on request. Each trigger reloads the shared
 * Calendar from the system clock and formats it with a fresh SimpleDateFormat in the default time
 * zone.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * A widget that allows you to get the current system time in various formats.
 */

public class DateWidget extends Widget
{
	Calendar cal;
	
	public DateWidget()
	{
		name = "Date";
		description = "A widget that allows you to get the current system time in various formats";
		init();
		createHarbors();
		
		// The calendar is created after the harbors, so getMilitaryTime must not fire before the
		// constructor ends.
		cal = Calendar.getInstance(TimeZone.getDefault());
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Get the current 24-hour date.
		 */
		this.addHarbor(new Harbor("getMilitaryTime", "Get the 24-hour date in hh:mm:ss")
		{
			{
				this.addInputDock("void", new InputDock(Empty.class));
				this.addOutputDock("time", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				// HH gives hours 00 to 23, so 2:05:09 in the afternoon becomes "14:05:09".
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				formatter.setTimeZone(TimeZone.getDefault());
				cal.setTimeInMillis(System.currentTimeMillis());
				String currTime = formatter.format(cal.getTime()); 
				this.getOutputDock("time").launchShips(currTime);				
			}
		});		
	}
}
