package org.jaldavex.fluency.engine.core.clocks;

import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.engine.core.harbor.Harbor;

/**
* A Clock pulses a list of harbours on its own thread
* until it is stopped. No error checking is done inside
* this clock, such as calling start() on a clock that
* has been stopped.
*/
public class Clock
{
	private Thread clockThread;
	private List<Harbor> harbors;
	/**
	 * Reset at the top of each loop, then summed over one pulse's fire() results.
	 */
	private long currentShipCount;

	/**
	 * The pulse period, 10 ms. stop() also polls the thread at this interval.
	 */
	private final long PULSE_SPEED = 10L;//millisecond speed of each pulse.
	private volatile boolean stopped, halted;
	private long TIME_STAMP;

	/**
	* Constructor: you must provide a list of Harbors to fire.
	*/
	public Clock(List<Harbor> fluencyHarbors)
	{
		harbors = fluencyHarbors;
		stopped = false;
		halted = false;
		
		// Counts pulses: after n pulses the value is n + 1.
		TIME_STAMP = 1;//Starts at 1.
		
		// Create the thread.
		clockThread = new Thread(new ClockWork());
		
		currentShipCount = 0;
	}

	/**
	* Starts the clock thread, which begins pulsing the harbors.
	*/
	public void start()
	{
		clockThread.start();
	}

	/**
	* Tells whether or not the clock thread has been stopped.
	* @return Returns true if thread has been stopped; false otherwise.
	*/
	public boolean isHalted()
	{
		return halted;
	}

	/**
	* Stops pulsing harbors, drops the list of harbors and waits for the clock thread to end.
	*/
	public void stop()
	{
		// Swapping in an empty list first means a pulse that starts after this fires nothing; one
		// already in progress finishes its own list.
		harbors = new ArrayList<Harbor>();
		stopped = true;
		
		// Blocks until the thread ends. If the clock was never started, isAlive() is false and
		// this returns at once.
		while(clockThread.isAlive())
		      try{Thread.sleep(PULSE_SPEED);}catch(InterruptedException ie){}

		halted = true;
	}

	/**
	* ClockWork is the Runnable run by the clock thread; it pulses
	* the harbors every PULSE_SPEED milliseconds until stopped.
	*/
	private class ClockWork implements Runnable
	{
		public void run()
		{
			while(true)
			{
				// The flag is checked only here, so a stop during the sleep still runs one pulse,
				// over the empty list.
				if(stopped) break;
				
				currentShipCount = 0;
				
				try{Thread.sleep(PULSE_SPEED);}catch(InterruptedException e) {}
				pulseHarbors();
			}
		}
	}

	/**
	* pulseHarbors() pulses this clock's harbors.
	*/
	private void pulseHarbors()
	{
		// The list is read once, so a swap in stop() mid-pulse takes effect at the next pulse.
		List<Harbor> pulse = harbors;
		for(int i = 0; i < pulse.size(); i++)
		{
			currentShipCount += pulse.get(i).fire();
		}
		
		TIME_STAMP++;
	}
}
