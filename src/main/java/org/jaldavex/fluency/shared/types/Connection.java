package org.jaldavex.fluency.shared.types;

import java.awt.Color;
import java.awt.Rectangle;

import org.jaldavex.fluency.editor.GUI.types.VisualConnection;
import org.jaldavex.fluency.shared.identifiers.NullPathID;
import org.jaldavex.fluency.shared.identifiers.PathID;

/**
 * A connection from an output dock to an input dock along a path, with the component
 * that draws it in the editor.
 */
public class Connection
{
	private ConnectionPair pair;
	private PathID path;
	private VisualConnection visual;
	private boolean selected;

	public Connection(ConnectionPair pair)
	{
		// Without a path the connection holds the shared null path ID.
		this(pair, NullPathID.NULL_PATH_ID);
	}

	public Connection(ConnectionPair pair, PathID path)
	{
		this.pair = pair;
		this.path = path;
	}

	public ConnectionPair getPair()
	{
		return pair;
	}

	public PathID getPath()
	{
		return path;
	}

	public void setPath(PathID path)
	{
		this.path = path;
	}

	/**
	 * Creates the visual component on the first call and redraws it between the given
	 * bounds on later calls.
	 */
	public void generateVisualComponent(Rectangle outBounds, Rectangle inBounds)
	{
		// The first call draws without the selected state; later redraws pass it, so a selection
		// is kept.
		if(visual == null) visual = new VisualConnection(outBounds, inBounds);
		else visual.updateImage(outBounds, inBounds, selected);
	}

	public VisualConnection getVisualComponent()
	{
		return visual;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		// This and setHighlighted need generateVisualComponent first; until then visual is null.
		visual.setSelected(selected);
	}

	public void setSelected(boolean selected, Color color)
	{
		this.selected = selected;
		visual.setSelected(selected, color);
	}

	public void setHighlighted(boolean highlighted)
	{
		visual.setHighlighted(highlighted);
	}

	public void setHighlighted(boolean highlighted, Color color)
	{
		visual.setHighlighted(highlighted, color);
	}

	public String toXML()
	{
		// The path is written through its toString, the docks through toXML.
		return "\t<Connection in='" + pair.getInDockID().toXML() + "' out='" + pair.getOutDockID().toXML() +
		"' path='" + path + "'/>\n";
	}
}
