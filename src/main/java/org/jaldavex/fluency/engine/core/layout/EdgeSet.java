package org.jaldavex.fluency.engine.core.layout;

/**
 * The four edges of a widget, each in the slot given by its EdgeID.
 */
public class EdgeSet
{
	private Edge[] edges = new Edge[4];
	private boolean fixed = false;

	public boolean add(Edge edge)
	{
		// An id outside 0..3 is rejected before indexing, so the array bound is never crossed. An
		// edge in a taken slot replaces it.
		if(!edge.getID().isValid()) return false;
		edges[edge.getID().getEdge()] = edge;
		return true;
	}

	/**
	 * Returns null for an empty slot or an index outside 0..3.
	 */
	public Edge getEdge(int index)
	{
		if(index < 0 || index >= edges.length) return null;
		return edges[index];
	}

	public boolean isFixed()
	{
		return fixed;
	}

	public void setFixed(boolean fixed)
	{
		this.fixed = fixed;
	}
}
