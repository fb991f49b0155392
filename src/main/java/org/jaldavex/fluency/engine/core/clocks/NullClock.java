package org.jaldavex.fluency.engine.core.clocks;

/**
* NullClock is the Null object implementation of Clock.
*/
public class NullClock extends Clock
{
/**
* Store the single NullClock instance that will
* be available for the remainder of the application.
*/
	public static final Clock NULL_CLOCK = new NullClock();
	
/**
* The constructor is private because there should only be one instance
* of this class. Its clock thread is never started.
*/
	private NullClock()
	{
		// There is no harbor list. The thread is built but never started, because start() does
		// nothing.
		super(null);
	}
	
	@Override
	public void start(){}
	
	@Override
	public boolean isHalted()
	{
		return true;
	}

	@Override
	public void stop(){}
}
