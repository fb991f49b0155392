package org.jaldavex.fluency.engine.core;

/** A set of constants for setting debugging options at compile time. */
public class ConstantsFile {

    /** When set, the engine prints out verbose lists of connections and widget classes. */
    public static final boolean TRACK_SHIPS = false;
    
    /** When set, the engine prints cargo objects when their trains match no shipping lane. */
    public static final boolean TRACK_DROPPED_SHIPS = false;

    /** When set, the engine prints the name, ship number, and source of commands. */
    public static final boolean TRACK_COMMANDS = false;
    
    /** When set, the engine prints the name, ship number, and source of property request cargo objects. */
    public static final boolean TRACK_PROPERTY_REQUEST_COMMANDS = false;

    /** When set, the engine prints the command parameters that are relevant to the making of an instance of type. */
    public static final boolean TRACK_MAKE_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the loading of an application. */
    public static final boolean TRACK_LOAD_COMMANDS = false;

    /** When set, the engine prints the command parameters relevant to the saving of an application. */
    public static final boolean TRACK_SAVE_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the clearing of a shipping lane. */
    public static final boolean TRACK_CLEAR_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the deletion of an application. */
    public static final boolean TRACK_DELETE_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the selection of an application. */
    public static final boolean TRACK_SELECT_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the connecting of two docks. */
    public static final boolean TRACK_CONNECTION_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the changing of a widget property. */
    public static final boolean TRACK_CHANGE_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the listing of a harbor. */
    public static final boolean TRACK_HARBOR_LISTING_COMMANDS = false;

    /** When set, the engine prints the command parameters that relevant to the listing of a dock. */
    public static final boolean TRACK_DOCK_LISTING_COMMANDS = false;

   /** When set, the engine reports the current time stamp with each tick. */
   public static final boolean CLOCK_OUTPUT = false;

   /** When set, the engine prints debug messages when the clock stops. */
   public static final boolean CLOCK_STOPS = false;

   /** When set, the engine prints debug messages when the clock starts. */
   public static final boolean CLOCK_STARTS = false;
}
