package org.jaldavex.fluency.engine.core.harbor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;

/**
 * A harbor groups input and output docks; the Clock fires it every pulse and it triggers once
 * every input dock holds a ship.
 */
public abstract class Harbor
{
	private String name;
	private String def;
	private boolean isPropertyHarbor;
	private boolean triggeredInternally;
	/**
	 * Starts at -1, the same id as NULL_WIDGET_ID, until setFlag gives it a widget.
	 */
	private WidgetID flag = new WidgetID(-1L);
	private Hashtable<String, InputDock> inDocks = new Hashtable<String, InputDock>();
	private Hashtable<String, OutputDock> outDocks = new Hashtable<String, OutputDock>();

	public Harbor(String name, String def)
	{
		this(name, def, false);
	}

	public Harbor(String name, String def, boolean isPropertyHarbor)
	{
		this.name = name;
		this.def = def;
		this.isPropertyHarbor = isPropertyHarbor;
		triggeredInternally = false;
	}

	public abstract void trigger();

	/**
	 * Triggers when every input dock holds a ship, then drops the head ship of any dock the
	 * trigger did not read. A harbor without input docks triggers every pulse unless it is
	 * triggered internally.
	 * @return the number of ships consumed.
	 */
	public int fire()
	{
		if(inDocks.isEmpty())
		{
			// Only for a harbor without input docks does triggeredInternally decide whether a
			// pulse triggers.
			if(!triggeredInternally) trigger();
			return 0;
		}

		// The docks are copied into a list once, so waiting[i] and docks.get(i) name the same dock
		// in both loops.
		List<InputDock> docks = new ArrayList<InputDock>(inDocks.values());
		long[] waiting = new long[docks.size()];

		for(int i = 0; i < docks.size(); i++)
		{
			// If any dock is empty, nothing triggers and nothing is taken; the ships wait for a
			// later pulse.
			if(!docks.get(i).shipsInDock()) return 0;
			// Counts are taken before the trigger. A dock holding 2 that the trigger read from
			// drops to 1, below 2, and is left alone. A dock still at 2 was not read, so its head
			// ship is dropped.
			waiting[i] = docks.get(i).ships();
		}

		// A trigger that fails on its cargo (text that is no number, say) is reported, and its
		// ships are still taken, so the clock goes on pulsing.
		try { trigger(); }
		catch(RuntimeException e) { System.out.println("Harbor " + name + " failed: " + e); }

		for(int i = 0; i < docks.size(); i++)
			if(docks.get(i).ships() >= waiting[i]) docks.get(i).getShip();

		// One ship per input dock has been consumed.
		return docks.size();
	}

	public void flush()
	{
		Enumeration<InputDock> docks = inDocks.elements();
		while(docks.hasMoreElements()) docks.nextElement().flush();
	}

	public String getName()
	{
		return name;
	}

	public String getDef()
	{
		return def;
	}

	public boolean isPropertyHarbor()
	{
		return isPropertyHarbor;
	}

	public void setFlag(WidgetID flag)
	{
		// Every dock is stamped again, because each HarborID is built from the current flag.
		this.flag = flag;

		Enumeration<InputDock> in = inDocks.elements();
		while(in.hasMoreElements()) in.nextElement().setHarborFlag(harborID());

		Enumeration<OutputDock> out = outDocks.elements();
		while(out.hasMoreElements()) out.nextElement().setHarborFlag(harborID());
	}

	public WidgetID getFlag()
	{
		return flag;
	}

	public void setTriggeredInternally(boolean triggeredInternally)
	{
		this.triggeredInternally = triggeredInternally;
	}

	public void addInputDock(String dockName, InputDock dock)
	{
		inDocks.put(dockName, dock);
		// The dock's name always matches its map key. A second dock under the same name replaces
		// the first.
		dock.setName(dockName);
		dock.setHarborFlag(harborID());
	}

	public void addOutputDock(String dockName, OutputDock dock)
	{
		outDocks.put(dockName, dock);
		dock.setName(dockName);
		dock.setHarborFlag(harborID());
	}

	public InputDock getInputDock(String dockName)
	{
		return inDocks.get(dockName);
	}

	public OutputDock getOutputDock(String dockName)
	{
		return outDocks.get(dockName);
	}

	/**
	 * The live table is returned, so changes to it change what fire checks.
	 */
	public Hashtable<String, InputDock> getInDocks()
	{
		return inDocks;
	}

	public Hashtable<String, OutputDock> getOutDocks()
	{
		return outDocks;
	}

	public ProtoHarbor getPrototype()
	{
		List<ProtoDock> in = new ArrayList<ProtoDock>();
		Enumeration<InputDock> inEnum = inDocks.elements();
		while(inEnum.hasMoreElements()) in.add(inEnum.nextElement().getPrototype());

		List<ProtoDock> out = new ArrayList<ProtoDock>();
		Enumeration<OutputDock> outEnum = outDocks.elements();
		while(outEnum.hasMoreElements()) out.add(outEnum.nextElement().getPrototype());

		return new ProtoHarbor(name, def, in, out, harborID(), isPropertyHarbor, triggeredInternally);
	}

	private HarborID harborID()
	{
		// Built fresh on each call. It compares by widget and name only, so the property flag does
		// not affect equality.
		return new HarborID(flag, name, isPropertyHarbor);
	}

	public String toString()
	{
		// Object's identity hash, so two harbors with the same name still print differently.
		return name + ":" + hashCode();
	}
}
