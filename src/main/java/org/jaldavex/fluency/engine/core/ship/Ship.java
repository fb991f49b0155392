package org.jaldavex.fluency.engine.core.ship;

import org.jaldavex.fluency.engine.core.FluencyEngine;
import org.jaldavex.fluency.shared.identifiers.NullPathID;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * A glorified wrapper class to facilitate the transfer of data between engine components
 */

public class Ship<E>
{
    private E   cargo;
    private WidgetID flag;
    private PathID route;
    /**
     * Initialised before the constructor body runs, so the timestamp marks when the ship was
     * created, and no method changes it afterwards.
     */
    private long time = FluencyEngine.getTimeStamp();
    /**
     * This is the one and only constructor for the ship that takes its cargo
     * for its parameter.
     *
     * @param cargo An instance of the an object wrapped by the ship.
     */
    public Ship(E cargo)
    {
        this.cargo = cargo;
        // Every new ship starts with flag WidgetID(-1L) and route NULL_PATH_ID until setFlag or
        // setRoute replaces them.
        this.flag  = new WidgetID(-1L);
        this.route = NullPathID.NULL_PATH_ID;
    }

    /**
     * Sets the route of the ship.
     *
     * @param route
     */
    public void setRoute(PathID route)
    {
        this.route = route;
    }

    /**
     * Gets the cargo, yarr.
     *
     * @return The <b>cargo</b> passed into the constructor, be it of any specified type.
     */
    public E getCargo()
    {
        return cargo;
    }

    /**
     * This operates in almost the same way as getCargo and getRoute.
     *
     * @return Flag
     */
    public WidgetID getFlag()
    {
        return flag;
    }

    public PathID getRoute()
    {
        return route;
    }

    /**
     * Sets the flag on the ship.
     *
     * @param flag
     */
    public void setFlag(WidgetID flag)
    {
        this.flag = flag;
    }

    /**
     * Gets the type of object the generic ship encapsulates.
     *
     * @return <b>cargo.getClass()</b> Yes, it's that simple.
     */
    public Class getCargoType()
    {
        // Reports the runtime class of the cargo, which may be a subclass of E, and throws
        // NullPointerException when the cargo is null.
        return cargo.getClass();
    }

    /**
     * Gets the timestamp.
     * @return the engine timestamp at which this object was instantiated.
     */
    public long getTimeStamp() { return time; }

    /**
     * Prints this object out as a string most useful for debugging.
     * @return a bizarre string representation of this object.
     */
    public String toString()
    {
        return "(" + time + ")" + this.hashCode() + ":" + flag + ":" + cargo;
    }
}
