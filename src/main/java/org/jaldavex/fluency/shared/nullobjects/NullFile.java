package org.jaldavex.fluency.shared.nullobjects;

import java.io.File;

/**
 * A file with an empty path.
 */
public class NullFile extends File
{
	public static final File NULL_FILE = new NullFile();

	private NullFile()
	{
		// Any File with an empty path equals this one, as File compares by path.
		super("");
	}
}
