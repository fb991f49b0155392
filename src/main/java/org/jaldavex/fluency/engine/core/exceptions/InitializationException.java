/*
 * Checked exception whose sole content is the message passed in.
 */
package org.jaldavex.fluency.engine.core.exceptions;

public class InitializationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InitializationException(String message)
	{
		super(message);
	}
}
