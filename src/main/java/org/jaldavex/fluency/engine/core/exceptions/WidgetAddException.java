/*
 * Checked exception built from a message string alone.
 */
package org.jaldavex.fluency.engine.core.exceptions;

public class WidgetAddException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WidgetAddException(String message)
	{
		super(message);
	}
}
