package org.jaldavex.fluency.editor.tags;

import java.util.ArrayList;
import java.util.List;

/**
 * User tags per widget class name. Nothing in the editor defines user tags yet, so every class
 * has none.
 */
public class TagRepository
{
	public static List<String> getUserTags(String widgetClassName)
	{
		// A new empty list on each call, so callers may add to it.
		return new ArrayList<String>();
	}
}
