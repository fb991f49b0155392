/*
 * Holds the name, cargo type and harbor that identify a wire endpoint on a widget, from which
 * getID builds a DockID and getPrototype a ProtoDock. OutputDock stamps flag on the ships it
 * launches only while callback is true, and InputDock checks arriving cargo against type.
 */
package org.jaldavex.fluency.engine.core.dock;

import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;

/**
* Dock and its inheriting classes specify a location on a Widget for a wire
* to connect to.
*/
public class Dock<T>
{
	protected T cargo;
	protected Class type;
	protected boolean callback;
	protected WidgetID flag;
	private HarborID harborFlag;
	private String name;//Part of this dock's DockID.
	private boolean isDefault;

	public Dock(Class<T> type)
	{
		// The name stays empty and the harbor null until setName or setHarborFlag gives them
		// values.
		this(type, "", null);
	}
	
	public Dock(Class<T> type, HarborID harborFlag)
	{
		this(type, "", harborFlag);
	}

	public Dock(Class<T> type, String name, HarborID harborFlag)
	{
		isDefault = false;
		this.type = type;
		callback = false;
		this.name = name;
		flag = null;
		this.harborFlag = harborFlag;
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public Class getType()
	{
		return type;
	}

	public void setFlag(WidgetID flag)
	{
		this.flag = flag;
	}

	public WidgetID getFlag()
	{
		return flag;
	}

	public void setHarborFlag(HarborID harborFlag)
	{
		this.harborFlag = harborFlag;
	}

	public void setCallback(boolean callback)
	{
		this.callback = callback;
	}
	
	public boolean isCallback()
	{
		return callback;
	}
	
	public DockID getID()
	{
		// A new DockID is built on each call, so later name or harbor changes show in the next
		// result.
		return new DockID(name, type, harborFlag);
	}
	
	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}
	
	public ProtoDock getPrototype()
	{
		return new ProtoDock(getID(), isDefault);
	}
}
