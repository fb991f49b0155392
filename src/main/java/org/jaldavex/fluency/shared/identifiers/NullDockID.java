/*
 * Shared placeholder naming no dock: an empty name, class Object, and an empty-named harbor on the
 * null widget id.
 */
package org.jaldavex.fluency.shared.identifiers;

/**
 * The id of no dock.
 */
public class NullDockID extends DockID
{
	public static final DockID NULL_DOCK_ID = new NullDockID();

	private NullDockID()
	{
		super("", Object.class, new HarborID(NullWidgetID.NULL_WIDGET_ID, ""));
	}
}
