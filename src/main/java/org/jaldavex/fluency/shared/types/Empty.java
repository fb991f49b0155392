package org.jaldavex.fluency.shared.types;

/**
 * Cargo that carries no value; a ship with Empty cargo is a plain signal.
 */
public class Empty
{
	/**
	 * Holds no state, so any instance serves as the signal.
	 */
	public Empty()
	{
	}
}
