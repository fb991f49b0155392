/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package org.jaldavex.fluency.engine.core.exceptions;

public class ConnectionAddException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ConnectionAddException(String message)
	{
		super(message);
	}
}
