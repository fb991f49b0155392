package org.jaldavex.fluency.shared.widget.categories.nonvisual;

/**
 * The timer of EasyTimerWidget under its own name.
 */
public class TimerWidget extends EasyTimerWidget
{
	public TimerWidget()
	{
		// Runs after EasyTimerWidget's constructor, so these replace its values.
		name = "Timer";
		icon = "timer.png";
		description = "A timer Widget that sends a tick at each interval, 1000 milliseconds unless Set Interval changes it.";
	}
}
