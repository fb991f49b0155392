/*
 * Keeps named groups of items in a Hashtable and lets a flow add, remove, list and delete them.
 * Items are added either to a named group or to the default group All. Removals match items by
 * Pair.equals and edit the stored Vectors in place. groupAdd, defaultAdd and removeGroups then
 * fire the internally triggered groupsChanged harbor through groupsUpdated, which sends the
 * current group names. removeItems and purgeItems change groups without sending that notice.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.types.Pair;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class GroupingWidget extends Widget
{
        /**
         * Maps each group name, a String, to a Vector of items; the removal harbors cast those
         * items to Pair. Hashtable accepts neither null keys nor null values.
         */
        protected Hashtable groups =  new Hashtable();
        
        public GroupingWidget()
        {
                name = "Grouper";
                description = "Groups objects together.";
                init();
                createHarbors();
        }
        
        protected void createHarbors()
        {
                addHarbor(new Harbor("groupAdd", "Add a list of items to a group.")
                {{
                        addInputDock("groupName", new InputDock(String.class));
                        addInputDock("items", new InputDock(Vector.class));
                }
                public void trigger()
                {
                        Vector items = (Vector) getInputDock("items").getCargo();
                        String groupName = (String) getInputDock("groupName").getCargo();
                        
                        // An existing group has the new items appended, duplicates included. A new
                        // group stores a copy of the received Vector.
                        if (groups.containsKey(groupName))
                        {
                                ((Vector) groups.get(groupName)).addAll(items);
                        }
                        else
                        {
                                // If items is null, the Vector copy throws NullPointerException.
                                // The catch then prints a message and no group is created.
                                try
                                {
                                        groups.put(groupName,new Vector(items));
                                }
                                catch (NullPointerException nullPointer)
                                {
                                        System.out.println("Invalid group key or value.");
                                }
                        }
                        // Also runs after the handler above, so the name list is sent even when a
                        // first add failed.
                        groupsUpdated();
                }});
                
                // Works like groupAdd with the group name fixed to All, the key that
                // itemsInDefaultGroup reads.
                addHarbor(new Harbor("defaultAdd", "Add a list of items to a default group.")
                {{
                        addInputDock("items", new InputDock(Vector.class));
                }
                public void trigger()
                {
                        String defaultGroup = "All";
                        Vector items = (Vector) getInputDock("items").getCargo();
                        
                        if (groups.containsKey(defaultGroup))
                        {
                                ((Vector) groups.get(defaultGroup)).addAll(items);
                        }
                        else
                        {
                                try
                                {
                                        groups.put(defaultGroup, new Vector(items));
                                }
                                catch (NullPointerException nullPointer)
                                {
                                        System.out.println("Invalid group name or value.");
                                }
                        }
                        groupsUpdated();
                }});
                
                // For each listed name, deletes every element of that group that equals one of the
                // items. Groups that are not named are left untouched, and groupsChanged is not
                // fired.
                addHarbor(new Harbor("removeItems", "Remove a list of items from all specified groups.")
                {{
                        addInputDock("items", new InputDock(Vector.class));
                        addInputDock("groupNames", new InputDock(Vector.class));
                }
                public void trigger()
                {
                        Vector items = (Vector) getInputDock("items").getCargo();
                        Vector groupNames = (Vector) getInputDock("groupNames").getCargo();
                        
                        try
                        {
                                for (int i = 0; i< groupNames.size(); i++)
                                {
                                        String groupName = (String) groupNames.elementAt(i);
                                        Vector groupElements = (Vector) groups.get(groupName);
                                        // Names that are not groups are skipped, as in removeGroups.
                                        if (groupElements == null) continue;
                                        // An element is dropped once it equals any item, and every
                                        // equal copy goes because each copy is tested in turn. For
                                        // example, group [a, b, a] with items [a]: at m=0 a is
                                        // removed giving [b, a], then m goes back to 0 and b
                                        // stays, then at m=1 a is removed, leaving [b].
                                        for (int m = 0; m < groupElements.size(); m++)
                                        {
                                                Pair currentPair = (Pair) groupElements.elementAt(m);
                                                for (int j = 0; j < items.size(); j++)
                                                {
                                                        Pair currentItem = (Pair) items.elementAt(j);
                                                        if (currentPair.equals(currentItem))
                                                        {
                                                                // Removing at m shifts the next element into slot m.
                                                                // Stepping m back lets the loop's m++ land on it.
                                                                // For example, removing index 2 of 5 moves old index
                                                                // 3 to index 2. The removed element is done with, so
                                                                // no further item is matched against it.
                                                                groupElements.removeElementAt(m);
                                                                m--;
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                        catch (ArrayIndexOutOfBoundsException outBounds)
                        {
                                System.out.println("Invalid array index.");
                        }
                }});
                
                // Uses the same matching as removeItems, but runs over every group in the table
                // instead of a named list.
                addHarbor(new Harbor("purgeItems", "Purge a list of items from all groups.")
                {{
                        addInputDock("items", new InputDock(Vector.class));
                }
                public void trigger()
                {
                        Vector items = (Vector) getInputDock("items").getCargo();
                        // While this enumeration is walked, the loop changes only the Vectors
                        // stored as values and never the table's keys.
                        Enumeration keys = groups.keys();
                        
                        try
                        {
                                while (keys.hasMoreElements())
                                {
                                        Vector groupElements = (Vector) groups.get(keys.nextElement());
                                        // A group emptied here stays in the table as an empty
                                        // Vector, because purging never deletes a key.
                                        for (int m = 0; m < groupElements.size(); m++)
                                        {
                                                Pair currentPair = (Pair) groupElements.elementAt(m);
                                                for (int j = 0; j < items.size(); j++)
                                                {
                                                        Pair currentItem = (Pair) items.elementAt(j);
                                                        if (currentPair.equals(currentItem))
                                                        {
                                                                groupElements.removeElementAt(m);
                                                                m--;
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                        catch (ArrayIndexOutOfBoundsException outBounds)
                        {
                                System.out.println("Invalid array index.");
                        }
                }});
                
                addHarbor(new Harbor("removeGroups", "Remove all listed groups.")
                {{
                        addInputDock("groupNames", new InputDock(Vector.class));
                }
                public void trigger()
                {
                        Vector groupNames = (Vector) getInputDock("groupNames").getCargo();
                        for (int j = 0; j < groupNames.size(); j++)
                        {
                                // Names with no group are skipped. Only the named keys are
                                // dropped, and equal items held in other groups stay there.
                                if (groups.containsKey(groupNames.elementAt(j)))
                                {
                                        groups.remove(groupNames.elementAt(j));
                                }
                        }
                        // Runs even when no listed name matched, so a name list is sent on each
                        // trigger.
                        groupsUpdated();
                }});
                
                addHarbor(new Harbor("itemsInGroup", "Send off a list of the items in the specified group.")
                {{
                        addInputDock("groupNames", new InputDock(Vector.class));
                        addOutputDock("items", new OutputDock(Vector.class));
                }
                public void trigger()
                {
                        // An unchecked cast; each element is used as a table key.
                        Vector<String> groupNames = (Vector) getInputDock("groupNames").getCargo();
                        Vector<Pair> items = new Vector<Pair>();
                        
                        // Joins the named groups in list order. For example, with A=[p, q] and
                        // B=[q], the names [A, B] send [p, q, q]. Unknown names add nothing, and
                        // if no name is known an empty Vector is sent.
                        for (int i = 0; i < groupNames.size(); i++)
                        {
                                if(groups.containsKey(groupNames.elementAt(i)))
                                {
                                        try
                                        {
                                                items.addAll((Vector) groups.get(groupNames.elementAt(i)));
                                        }
                                        catch (NullPointerException nullPointer)
                                        {
                                                System.out.println("Invalid group key or value");
                                        }
                                }
                        }
                        getOutputDock("items").launchShips(items);
                }});
                
                addHarbor(new Harbor("itemsInDefaultGroup", "Send off a list of the items in the default group.")
                {{
                        addInputDock("trigger", new InputDock(Empty.class));
                        addOutputDock("items", new OutputDock(Vector.class));
                }
                public void trigger()
                {
                        // When there is no All group an empty Vector is sent, so the output fires
                        // on each trigger.
                        if (groups.containsKey("All"))
                        {
                                // As in itemsInGroup, a new Vector is sent, so a receiver that
                                // changes the groups does not change the list it was given.
                                Vector<Pair> items = new Vector((Vector) groups.get("All"));
                                getOutputDock("items").launchShips(items);
                        }
                        else
                        {
                                getOutputDock("items").launchShips(new Vector<Pair>());
                        }
                }});
                
                addHarbor(new Harbor("groupsChanged", "Groups changed.")
                {{
                        addInputDock("trigger", new InputDock(Empty.class));
                        addOutputDock("groupNames", new OutputDock(Vector.class));
                        // Flagged as triggered internally. The widget reaches this harbor through
                        // groupsUpdated, which berths an Empty ship in its trigger dock.
                        setTriggeredInternally(true);
                }
                public void trigger()
                {
                        // Names come out in Hashtable enumeration order, which is neither
                        // insertion order nor sorted. With no groups an empty Vector is sent.
                        Vector<String> groupNames = new Vector<String>();
                        Enumeration keys = groups.keys();
                        while (keys.hasMoreElements())
                        {
                                groupNames.add((String) keys.nextElement());
                        }
                        getOutputDock("groupNames").launchShips(groupNames);
                }});
        }
        
        /**
         * Starts groupsChanged by berthing an Empty ship straight into its trigger input dock
         * rather than through a connection. Callers run it after changing the table, so the names
         * it sends reflect that change.
         */
        private void groupsUpdated()
        {
                getInputDock("groupsChanged", "trigger").berthShip(new Ship(new Empty()));
        }
}
