/*
 * Checked exception holding just a message, with no cause.
 */
package org.jaldavex.fluency.engine.core.exceptions;

public class PropertyException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PropertyException(String message)
	{
		super(message);
	}
}
