package org.jaldavex.fluency.engine.core.dock;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.NullPathID;
import org.jaldavex.fluency.shared.identifiers.PathID;

/**
* @param <T>
* The OutputDock is used to launch ships into the
* input docks connected to it.
*/
public class OutputDock<T> extends Dock<T>
{
	private List<InputDock> shippingLanes;
	/**
	 * Each input dock maps to all its paths. shippingLanes holds each dock once, in the order they
	 * were first added.
	 */
	private Dictionary<InputDock, List<PathID>> laneIDs;
	private PathID route;

	/**
	*Constructor for a new output dock.
	*/
	public OutputDock(Class<T> type)
	{
		super(type);
		shippingLanes = new ArrayList<InputDock>();
		laneIDs = new Hashtable<InputDock, List<PathID>>();
		route = NullPathID.NULL_PATH_ID;
	}
	
	/**
	 * Sets the route given to launched ships.
	 * @param route
	 */
	public void setRoute(PathID route)
	{
		this.route = route;
	}

	/**
	 * Add another InputDock as a shipping lane for the cargo sent
	 * through this OutputDock, with the given path. Each InputDock is
	 * added to the shipping lanes only once.
	 * @param inputDock
	 * @param laneID
	 */
	public void addShippingLane(InputDock inputDock, PathID laneID)
	{
		// The first path creates the list. Later calls append, duplicates included, and a
		// duplicate path berths an extra ship.
		if(laneIDs.get(inputDock) == null)
		{
			laneIDs.put(inputDock, new ArrayList<PathID>());
			shippingLanes.add(inputDock);
		}
		
		List<PathID> paths = laneIDs.get(inputDock);
		paths.add(laneID);
		
	}
	
	// Adds an InputDock as a shipping lane with a Null Path ID.
	public void addShippingLane(InputDock inputDock)
	{
		addShippingLane(inputDock, NullPathID.NULL_PATH_ID);
	}

	/**
	 * Removes every occurrence of the InputDock from the shipping lanes.
	 * @param inputDock
	 */

	public void removeShippingLane(InputDock inputDock)
	{
		while(shippingLanes.remove(inputDock));
		laneIDs.remove(inputDock);
	}

	/**
	* Launches ships carrying the cargo into the shipping lanes.
	* @param cargo
	*/
	public void launchShips(T cargo)
	{
		Ship<T> ship = new Ship<T>(cargo);
		ship.setRoute(route);
		
		if(callback) ship.setFlag(flag);

		for(int i = 0; i < shippingLanes.size(); i++)
		{
			InputDock inputDock = shippingLanes.get(i);
			
			if(inputDock.isDead())
			{
				// Dead docks are removed during the loop; i-- keeps the next dock from being
				// skipped.
				shippingLanes.remove(i);
				i--;
			}
			else
			{
				//Send a ship along each of the lane's paths, if
				// this is a general lane.
				if(route.equals(NullPathID.NULL_PATH_ID))
				{
					// With a null route, one new ship goes out per registered path, so routeStop
					// can match it. A lane with paths P1 and P2 gets two ships.
					List<PathID> paths = laneIDs.get(inputDock); 
					
					for(PathID path:paths)
					{
						Ship<T> s = new Ship<T>(cargo);
						
						s.setRoute(path);
						if(callback) s.setFlag(flag);
					
						inputDock.berthShip(s);
					}
				}
				//Otherwise, send a single ship down the shipping lane.
				else
				{
					// The same Ship instance is berthed in every lane.
					inputDock.berthShip(ship);
				}
			}
		}
	}

	/**
	*Be sure to override this method as well if you override the InputDock toString()
	*method, since logging will be a favorite debugging technique for casual Fluency
	*programmers.
	*/
	@Override
	public String toString()
	{
		return "OutputDock(" + getName() + ":" + hashCode() + ")";
	}
	
	/**
	 * List<InputDock> getLanes()
	 * @return Returns the shippingLanes List.
	 */
	public List<InputDock> getLanes()
	{
		// This is the live list; changes to it affect launching.
		return shippingLanes;
	}
	
	
}
