package org.jaldavex.fluency.engine.core.dock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jaldavex.fluency.engine.core.DebugLogger;
import org.jaldavex.fluency.engine.core.FluencyEngine;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.NullPathID;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.types.Empty;

/**
* The InputDock class is the place where harbours berth any ships they
* need to drop off.
* A queue is used just in case there are multiple ships at a
* time in the dock.
*/
public class InputDock<T> extends Dock<T>
{
	/**
	 * Unbounded FIFO; ships leave in arrival order.
	 */
	private Queue<Ship<T>> queue;
	/**
	 * False until kill(). OutputDock drops dead docks from its lanes on its next launch.
	 */
	private boolean dead;
	private boolean canToggle;
	private List<PathID> paths;

	public InputDock(Class<T> type)
	{
		this(type, false);
	}
	
	public InputDock(Class<T> type, boolean canToggle)
	{
		super(type);
		queue = new LinkedList<Ship<T>>();
		this.canToggle = canToggle;
		paths = new ArrayList<PathID>();
	}
	
	/**
	* Only added paths will be allowed at this Input Dock.
	*/
	public void addPath(PathID newPath)
	{
		paths.add(newPath);
	}
	
	/**
	* The berthShip() method places ships into this input dock upon arrival.
	* The ship will be ignored if the cargo won't fit in the input dock
	* or its route doesn't stop here.
	*/
	@SuppressWarnings("unchecked") public void berthShip(Ship ship)
	{
		//Check cargo first.
		if(!type.equals(Empty.class) && !type.isInstance(ship.getCargo()) && !(canToggle &&
		type.equals(Boolean.class) && Empty.class.isInstance(ship.getCargo())))
			return;
			
		//Next, check the route.
		if(!routeStop(ship.getRoute())) return;
		
		// A dock typed Empty accepts any cargo; otherwise the cargo must be an instance of type. A
		// toggleable Boolean dock also accepts Empty cargo. Null cargo is refused unless the type
		// is Empty. The route must be NULL_PATH_ID or one added with addPath.
		queue.add(ship);
		
		DebugLogger.sendDebugMessage("Ship",
		      "Berthed in " + getID() + ", part of path " + ship.getRoute() +
		      ". There are " + queue.size() + " ships berthed in this input dock.");
		DebugLogger.sendDebugMessage("Ship", "Cargo is " + ship.getCargo());
	}

	private boolean routeStop(PathID shipPath)
	{
		// NULL_PATH_ID passes every dock; with no added paths, only it passes.
		if(shipPath.equals(NullPathID.NULL_PATH_ID)) return true;
		
		for(PathID path:paths)
			if(path.equals(shipPath)) return true;
		
		return false;
	}

	public boolean shipsInDock()
	{
		// True when at least one ship is queued.
		return !queue.isEmpty();
	}

	/**
	* getCargo() returns the cargo at the head of the ship queue.
	*/
	@SuppressWarnings("unchecked") public T getCargo()
	{
		// Call only when shipsInDock() is true. On an empty queue poll() returns null and this
		// throws a NullPointerException.
		Ship<T> s = queue.poll();
		return s.getCargo();
	}
	
	/**
	* peekRoute() returns the route of the Ship at the
	* head of the queue at this input dock. If none
	* exist, it will return NullPathID.NULL_PATH_ID.
	*/
	public PathID peekRoute()
	{
		Ship<T> s = queue.peek();
		
		if(s != null) return s.getRoute();
		else return NullPathID.NULL_PATH_ID;
	}

	/**
	* The getShip() method pops the head ship off the
	* ship queue and hands it to the requesting method.
	*/
	@SuppressWarnings("unchecked") public Ship getShip()
	{
		// Returns null when the queue is empty.
		return queue.poll();
	}

	/**
	 * @return Returns the number of ships in this InputDock's queue.
	 */
	public long ships()
	{
		return queue.size();
	}//end ships()
	
	/**
	* Marks this InputDock as dead.
	*/
	public void kill()
	{
		// Queued ships are kept; call flush() to drop them.
		dead = true;
	}

	/**
	* Returns true once kill() has been called.
	*/
	public boolean isDead()
	{
		return dead;
	}
	
	/**
	* Removes all queued ships.
	*/
	public void flush()
	{
		queue.clear();
	}

	/**
	* The toString() method is for logging.
	* Override this if the InputDock is given a more
	* eloquent name.
	*/
	@Override
	public String toString()
	{
		// The engine time stamp makes each log line show when it was written.
		return "InputDock(" + getName() + ":" +
		hashCode() + "@" + FluencyEngine.getTimeStamp() + ")";
	}
}
