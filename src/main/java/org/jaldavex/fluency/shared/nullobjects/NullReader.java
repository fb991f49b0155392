package org.jaldavex.fluency.shared.nullobjects;

import java.io.Reader;

/**
 * A reader that is never ready and always at its end.
 */
public class NullReader extends Reader
{
	public static final Reader NULL_READER = new NullReader();

	private NullReader()
	{
	}

	public int read(char[] buffer, int offset, int length)
	{
		// Every read reports end of stream, whatever the buffer, offset or length.
		return -1;
	}

	public boolean ready()
	{
		return false;
	}

	public void close()
	{
	}
}
