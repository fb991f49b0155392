package org.jaldavex.fluency.engine.core;

import java.util.List;

/**
 * A widget class and the arguments to construct it with (see ClassInstantiationFactory).
 */
public class CreateWidget
{
	private Class widgetClass;
	private List<Object> args;

	public CreateWidget(Class widgetClass, List<Object> args)
	{
		this.widgetClass = widgetClass;
		this.args = args;
	}

	public Class getWidgetClass()
	{
		return widgetClass;
	}

	public Object[] getArgs()
	{
		// Arguments come in list order, as a new array on each call.
		return args.toArray();
	}
}
