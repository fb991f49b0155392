package org.jaldavex.fluency.shared.identifiers;

/**
 * The id of no widget (-1, the unassigned value).
 */
public class NullWidgetID extends WidgetID
{
	public static final WidgetID NULL_WIDGET_ID = new NullWidgetID();

	private NullWidgetID()
	{
		// Equal to any WidgetID(-1); normalize skips it.
		super(-1);
	}
}
