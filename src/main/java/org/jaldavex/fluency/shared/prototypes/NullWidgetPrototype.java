/*
 * Supplies one shared prototype that stands for "no widget", built from a new empty panel, four
 * empty strings and empty harbor, property and group collections.
 */
package org.jaldavex.fluency.shared.prototypes;

import java.util.ArrayList;

import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.types.HarborGroupList;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

/**
 * Prototype with no harbors and no properties, held under NULL_WIDGET_ID.
 */
public class NullWidgetPrototype extends WidgetPrototype
{
	/**
	 * The only instance, because the constructor is private, so callers can test for it by
	 * reference.
	 */
	public static final WidgetPrototype NULL_WIDGET_PROTOTYPE = new NullWidgetPrototype();

	private NullWidgetPrototype()
	{
		super(new UsefulJPanel(), "", "", "", "", new ArrayList<ProtoHarbor>(),
				NullWidgetID.NULL_WIDGET_ID, new WidgetPropertyList(), new HarborGroupList());
	}
}
