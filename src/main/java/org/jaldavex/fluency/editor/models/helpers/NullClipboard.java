/*
 * A shared Clipboard whose clear and addWidget do nothing, so both getters always return empty
 * copies of the lists it starts with.
 */
package org.jaldavex.fluency.editor.models.helpers;

import java.awt.Point;

/**
 * A clipboard that keeps nothing.
 */
public class NullClipboard extends Clipboard
{
	public static final Clipboard NULL_CLIPBOARD = new NullClipboard();

	private NullClipboard()
	{
	}

	@Override
	public void clear()
	{
	}

	@Override
	public void addWidget(String widgetXML, Point location, boolean flag)
	{
	}
}
