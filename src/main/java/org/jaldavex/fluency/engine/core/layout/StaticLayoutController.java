package org.jaldavex.fluency.engine.core.layout;

import org.jaldavex.fluency.shared.identifiers.EdgeID;

/**
 * Gives the force of an edge's move: its direction and its length.
 */
public class StaticLayoutController extends LayoutController
{
	public StaticLayoutController(EdgeID a, EdgeID b, EdgeConnection left, EdgeConnection right, double k)
	{
		super(a, b, left, right, k);
	}

	@Override
	public Force step(Edge oldEdge, Edge newEdge, boolean wasRight)
	{
		double dx = newEdge.getCenter().x - oldEdge.getCenter().x;
		double dy = newEdge.getCenter().y - oldEdge.getCenter().y;
		// The arguments are swapped from the usual (y, x), so 0 points along +y. A move of dx 3,
		// dy 4 gives magnitude 5 and angle about 0.64. atan2 stays within -PI..PI, so the force is
		// always valid.
		return new Force(Math.atan2(dx, dy), Math.hypot(dx, dy));
	}
}
