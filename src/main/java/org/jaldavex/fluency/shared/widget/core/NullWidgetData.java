/*
 * Supplies a shared WidgetData with empty strings, a zero-size rectangle at the origin and an
 * empty list, for places where no real widget data exists.
 */
package org.jaldavex.fluency.shared.widget.core;

import java.awt.Rectangle;
import java.util.ArrayList;

public class NullWidgetData extends WidgetData
{
	public static final WidgetData NULL_WIDGET_DATA = new NullWidgetData();

	public NullWidgetData()
	{
		super("", "", "", "", new Rectangle(0,0,0,0), new ArrayList<>());
	}
}
