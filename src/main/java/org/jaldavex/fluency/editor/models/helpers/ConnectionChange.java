package org.jaldavex.fluency.editor.models.helpers;

import org.jaldavex.fluency.shared.types.Connection;

/**
 * Sent by FluencyModel to its observers: event 0 = added, 1 = removed, 2 = selected.
 */
public class ConnectionChange
{
	private Connection connection;
	/**
	 * One of 0, 1 or 2; nothing here checks the range.
	 */
	private int event;

	public ConnectionChange(Connection connection, int event)
	{
		this.connection = connection;
		this.event = event;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public int getEvent()
	{
		return event;
	}
}
