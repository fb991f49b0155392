package org.jaldavex.fluency.shared.widget.core;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jaldavex.fluency.engine.core.clocks.Clock;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.exceptions.ConnectionAddException;
import org.jaldavex.fluency.engine.core.exceptions.InitializationException;
import org.jaldavex.fluency.engine.core.exceptions.WidgetAddException;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;
import org.jaldavex.fluency.shared.types.ConnectionPair;

/**
 * Composite widget holding inner widgets under its own IDs, with pins and stub harbors as its
 * external interface.
 */
public class Molecule extends Widget{

	private ArrayList<Harbor> innerHarborList = new ArrayList<Harbor>();
	private ConcurrentHashMap<WidgetID,Widget> globalWidgetList = new ConcurrentHashMap<WidgetID,Widget>();
	private List<Pin> pins;
	private List<ProtoHarbor> protoharbors;
	private Clock clock;
	/**
	 * Next internal widget ID; starts at 1 and increases by one per added widget.
	 */
	private long internalFlag;

	//--------PREFIXES----------

	private static final String inputPrefix = "Input";
	private static final String outputPrefix = "Output";

	public Molecule(List<Widget> widgets ,
			List<Point> points ,
			List<ConnectionPair> connections ,
			List<Pin> pins ,
			List<ProtoHarbor> protoharbors) throws InitializationException {
		super();
		this.pins = pins;
		this.protoharbors = protoharbors;
		// IDs count from 1 so none matches the -1 a new Widget starts with.
		internalFlag = 1;

		// Widgets must be added before harbors and connections, because pin connections look up
		// inner widgets by ID.
		addWidgets(widgets, points);
		createHarbors();
		addConnections(connections);

		// The clock is built from the inner harbors only, after every pin harbor has been added.
		clock = new Clock(innerHarborList);

	}

	@Override
	protected void createHarbors() {
		//create pins
		for(final Pin pin: pins){
			// Each pin becomes an inner harbor that forwards its input cargo unchanged to its
			// output.
			Harbor newHarbor =
				new Harbor(pin.getName(), "Pins dont get a definition") {

					{
						// Docks are named with the Input/Output prefix plus the pin name, e.g. pin
						// "x" gives "Inputx" and "Outputx".
						addInputDock(inputPrefix + pin.getName(),
								new InputDock(pin.getPinClass()));

						addOutputDock(outputPrefix + pin.getName(),
								new OutputDock(pin.getPinClass()));
					}
	
					@Override
					public void trigger() {
						getOutputDock(outputPrefix + pin.getName()).launchShips(getInputDock(inputPrefix + pin.getName()).getCargo());
					}
				};
			// Inner harbors take the molecule's ID, not an inner widget's.
			addInnerHarbor(newHarbor);
			// The pin harbor is not in globalWidgetList, so its output dock is joined to the end
			// dock on the inner widget directly. A pin whose end dock is not found stays
			// unconnected.
			Widget endWidget = globalWidgetList.get(pin.getEndDock().getWidget());
			InputDock endDock = (endWidget == null) ? null : endWidget.getInputDock(pin.getEndDock().getHarbor().getHarbor(), pin.getEndDock().getDock());
			if(endDock != null){
				newHarbor.getOutputDock(outputPrefix + pin.getName()).addShippingLane(endDock);
			}
		}

		//create protoharbors
		for(final ProtoHarbor proto : protoharbors){
			this.addHarbor(new Harbor(proto.getName(), proto.getDef()) {
				// Stub harbor: only its docks are created, so that connections can be made to them.
				{
					for(ProtoDock dock: proto.getInputDocks()){
						addInputDock(dock.getID().getDock(), new InputDock(dock.getDockClass()));
					}
					for(ProtoDock dock: proto.getOutputDocks()){
						addOutputDock(dock.getID().getDock(), new OutputDock(dock.getDockClass()));
					}
				}
				
				@Override
				public void trigger() {
					// does nothing
				}
			});
		}


	}

	/**
	 * Wrapper allows for safe addition of Widgets to a Molecule
	 * @param widgets
	 * @param points
	 * @throws InitializationException Wraps WidgetAddExceptions (errors loading widgets) and throws them to the Molecule constructor
	 */
	public void addWidgets(List<Widget> widgets , List<Point> points) throws InitializationException{
		// Widgets and locations pair by index, so the lists must be the same length.
		if(widgets.size() != points.size()){
			throw new InitializationException("Size of Widget list differs from size of Widget locations list.");
		}
		for(int i = 0;i < widgets.size(); i++){
			try {
				addWidget(widgets.get(i), points.get(i));
			} catch (WidgetAddException wae) {
				throw new InitializationException("Error adding widget: "
						+ wae.getMessage());
			}
		}
	}

	/**
	 * Adds a widget to this Molecule under a new internal ID.
	 * @param w Widget to be added
	 * @param p Location of the widget
	 * @throws WidgetAddException
	 */
	private void addWidget(Widget w , Point p) throws WidgetAddException{
		// Overwrites the widget's ID and re-flags all its harbors, so connection IDs must use
		// these internal numbers.
		w.setID(new WidgetID(internalFlag++));
		globalWidgetList.put(w.getID(), w);
		addVisualComponent(w.getPanel(),p);
	}

	public void addConnections(List<ConnectionPair> connections) throws InitializationException{
		for(ConnectionPair pair: connections){
			try {
				addConnection(pair.getOutDockID(), pair.getInDockID());
			} catch (ConnectionAddException cae) {
				throw new InitializationException("Error adding connection: "
						+ cae.getMessage());
			}
		}
	}

	private void addConnection(DockID out , DockID in) throws ConnectionAddException{
		Widget outWidget = globalWidgetList.get(out.getWidget());
		Widget inWidget = globalWidgetList.get(in.getWidget());
		// Both ends must be widgets inside this molecule.
		if(outWidget == null || inWidget == null){
			throw new ConnectionAddException("Error finding widgets.");
		}
		OutputDock outDock = outWidget.getOutputDock(out.getHarbor().getHarbor(),out.getDock());
		InputDock inDock = inWidget.getInputDock(in.getHarbor().getHarbor(),in.getDock());
		if(outDock == null || inDock == null){
			throw new ConnectionAddException("Error finding docks.");
		}
		outDock.addShippingLane(inDock);
	}

	public void addInnerHarbor(Harbor harbor)
	{
		// Flagged with the molecule's current ID; setID below flags them again.
		harbor.setFlag(getID());
		innerHarborList.add(harbor);
	}

	@Override
	public void setID(WidgetID ID)
	{
		super.setID(ID);
		for(Harbor harbor : innerHarborList) harbor.setFlag(ID);
	}
}
