package org.jaldavex.fluency.engine.core.layout;

import org.jaldavex.fluency.shared.identifiers.EdgeID;

/**
 * Controls the layout between two edges: step gives the force that moving one of them
 * puts on the other.
 */
public abstract class LayoutController
{
	protected EdgeID[] edges;
	protected EdgeConnection left;
	protected EdgeConnection right;
	protected double k;

	public LayoutController(EdgeID a, EdgeID b, EdgeConnection left, EdgeConnection right, double k)
	{
		// Index 0 is a and index 1 is b; getEdge with any other index throws.
		edges = new EdgeID[] {a, b};
		this.left = left;
		this.right = right;
		this.k = k;
	}

	public EdgeID getEdge(int index)
	{
		return edges[index];
	}

	public abstract Force step(Edge oldEdge, Edge newEdge, boolean wasRight);
}
