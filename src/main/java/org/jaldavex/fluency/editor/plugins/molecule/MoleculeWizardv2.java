/*
 * Builds a Swing wizard that shows snapshots of the model's widgets and selected connections,
 * re-laid-out and centred in a panel, and lets the user define functions by picking docks from
 * them. Clicking a widget opens a popup of its harbors' docks, and each choice goes into the
 * inputs or outputs list depending on `inputsMode`. The "Done" button flips that mode and shows
 * modal instruction dialogs. After the second "Done", the function dialog turns the collected
 * docks into a `ProtoHarbor` under `moleculeID` and starts the input step again. Callers construct
 * the wizard, embed `getView()`, then call `start()` to show the first dialog.
 */
package org.jaldavex.fluency.editor.plugins.molecule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jaldavex.fluency.editor.GUI.types.MenuItem;
import org.jaldavex.fluency.editor.GUI.types.UsefulMenu;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.plugins.types.Plugin;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.widget.core.WidgetIDGenerator;

/**
 * Implements `Plugin`; all state lives in the fields below and is changed only from Swing event
 * handlers after construction.
 */
public class MoleculeWizardv2 implements Plugin {

	private FluencyModel model;
	private JPanel wizardView;
	private JPanel widgetPane, harborPane, finalPane, buttonPane;
	private JScrollPane scrollingHarborPane;

	private JButton finished;
	private JButton proceed;
	private JButton cancel;

	/**
	 * Size of the widget display area, at least 300x300 and grown to fit every widget's bounding
	 * box plus 10 pixels.
	 */
	private Dimension displaySize;
	/**
	 * Docks picked for the function being defined; both lists are emptied each time the function
	 * dialog's OK records a function.
	 */
	private List<DockID> inputs;
	private List<DockID> outputs;

	private JDialog holder;
	private JDialog inputsDialog, outputsDialog, functionNameDialog,
			moleculeDialog;

	/**
	 * The open popup, or null; `disposePopup` clears it together with `hoveredWidget`.
	 */
	private UsefulMenu popupMenu = null;
	/**
	 * Widget whose popup is open; it is set only in the same click handler that creates
	 * `popupMenu`, so a non-null value means a popup exists.
	 */
	private WidgetID hoveredWidget = null;

	/**
	 * True while picking inputs and false while picking outputs; it also decides whether the popup
	 * lists out-docks or in-docks.
	 */
	private boolean inputsMode = true;

	/*
	 * Note that a harbor contains one function so that a harbor is localized to
	 * one widget and is synonymous with a function
	 */
	private List<ProtoHarbor> harbors = new ArrayList<ProtoHarbor>();
	/*
	 * Dictionaries for mapping from protoharbors to their inputs and outputs
	 */
	private Dictionary<ProtoHarbor, List<ProtoDock>> inputProtoDocks = new Hashtable<ProtoHarbor, List<ProtoDock>>();
	private Dictionary<ProtoHarbor, List<ProtoDock>> outputProtoDocks = new Hashtable<ProtoHarbor, List<ProtoDock>>();

	/**
	 * Fresh ID shared by every recorded function's `HarborID`, so all functions hang under one
	 * molecule.
	 */
	private WidgetID moleculeID;

	/**
	 * The holder must already have bounds, because `setupDialogs` positions every dialog at the
	 * holder's location.
	 */
	public MoleculeWizardv2(FluencyModel model, JDialog holder) {
		this.model = model;
		this.holder = holder;
		setupDialogs();
		List<WidgetID> widgets = new ArrayList<WidgetID>();
		List<BufferedImage> images = new ArrayList<BufferedImage>();
		List<BufferedImage> connections = new ArrayList<BufferedImage>();
		List<Point> temps = new ArrayList<Point>();
		List<Point> locations = new ArrayList<Point>();
		List<Point> connectionLocations = new ArrayList<Point>();

		// The popup is 150x140 and is centred on the click point.
		final Dimension menuDims = new Dimension(150, 140);

		moleculeID = new WidgetIDGenerator().getWidgetID();

		// location of the widget currently being measured
		Point location;

		// counters for dimensions of the minimum bounding box
		int top = -1;
		int bottom = -1;
		int left = -1;
		int right = -1;
		BufferedImage image;

		// Measures the bounding box of all widget snapshots. For example, widgets at (100,50)
		// sized 40x20 and at (200,120) sized 60x30 give left=100, right=260, top=50 and
		// bottom=150.
		Iterator<WidgetID> widgetIterator = model.getAllWidgets().iterator();

		// add widgets to list
		while (widgetIterator.hasNext()) {
			WidgetID id = widgetIterator.next();
			// the model also lists its null widget, which has no location
			if (id instanceof NullWidgetID) {
				continue;
			}
			widgets.add(id);

			image = model.getWidgetSnapshot(id);
			images.add(image);
			location = (Point) model.getProperty(id, "Location");

			temps.add(location);

			// A value of -1 means no widget has been seen yet, so the first widget sets all four
			// edges. With no widgets, all four stay -1 and the box has zero size.
			if (top == -1 || location.y < top) {
				top = location.y;
			}

			if (bottom == -1 || (location.y + image.getHeight()) > bottom) {
				bottom = (location.y + image.getHeight());
			}

			if (left == -1 || location.x < left) {
				left = location.x;
			}

			if (right == -1 || (location.x + image.getWidth()) > right) {
				right = (location.x + image.getWidth());
			}
		}

		// find the size of the screen, take care of case if its small
		int windowWidth = ((Dimension) model.getApplicationProperty(FluencyModel.SIZE)).width;
		int windowHeight = ((Dimension) model.getApplicationProperty(FluencyModel.SIZE)).height;

		// Keeps the display at least 300x300 even when the application window is smaller.
		if (windowWidth < 300) {
			windowWidth = 300;
		}
		if (windowHeight < 300) {
			windowHeight = 300;
		}

		// Resize if necessary so that all moved widgets will fit on the screen
		if (((right - left) + 10) > windowWidth) {
			windowWidth = ((right - left) + 10);
		}

		if (((bottom - top) + 10) > windowHeight) {
			windowHeight = ((bottom - top) + 10);
		}

		// find offsets for centering
		int xOffset = (windowWidth - (right - left)) / 2;
		int yOffset = (windowHeight - (bottom - top)) / 2;

		// recalculate the widget locations
		Iterator<Point> tempIterator = temps.iterator();
		Point converting;
		while (tempIterator.hasNext()) {
			converting = tempIterator.next();
			// Shifts the box's top-left corner to the offset, so the example widget at (100,50)
			// moves to (70,100). The result lists stay index-aligned with `widgets` and `images`.
			converting = new Point(((converting.x - left) + xOffset),
					((converting.y - top) + yOffset));
			locations.add(converting);
		}
		temps.clear();

		// get the connections
		Point connLoc;
		Iterator<Connection> connIterator = model.getSelectedConnections()
				.iterator();
		while (connIterator.hasNext()) {
			Connection connection = connIterator.next();
			connLoc = connection.getVisualComponent().getLocation();
			// Applies the same shift as the widgets, so connections keep their positions relative
			// to the widgets they join.
			connLoc.translate((xOffset - left), (yOffset - top));
			connectionLocations.add(connLoc);
			connections.add(connection.getVisualComponent().getImage());
		}

		// create visuals
		displaySize = new Dimension(windowWidth, windowHeight);

		// Every panel uses a null layout, so each child is placed explicitly with `setBounds` or
		// `setSize`.
		wizardView = new JPanel(null);
		widgetPane = new JPanel(null);
		harborPane = new JPanel(null);
		finalPane = new JPanel(null);
		buttonPane = new JPanel(null);
		finished = new JButton("All Finished!");
		proceed = new JButton("Done");
		cancel = new JButton("Cancel");

		scrollingHarborPane = new JScrollPane();

		scrollingHarborPane.setBounds(new Rectangle(new Point(0, 0),
				displaySize));

		widgetPane.setBackground(Color.WHITE);
		harborPane.setBackground(Color.WHITE);
		finalPane.setBackground(Color.WHITE);
		buttonPane.setBackground(Color.BLACK);

		inputs = new ArrayList<DockID>();
		outputs = new ArrayList<DockID>();

		/* Add a mouse listener for clicks on widgets */
		wizardView.addMouseListener(new MouseAdapter() {
			/* Description copied from interface: MouseListener */
			public void mouseClicked(MouseEvent evt) {
				/* When a previously hovered over widget is clicked */
				if (hoveredWidget != null) {
					// A second click on the view first closes any popup that is already open
					// before the hit test runs again.
					disposePopup();
				}

				// find the widget selected
				for (int i = 0; i < images.size(); i++) {
					// Rebuilds each widget's on-screen rectangle from the same index-aligned lists
					// used to draw it.
					Rectangle bounds = new Rectangle(
							locations.get(i),
							new Dimension(images.get(i)
									.getWidth(),
									images.get(i).getHeight()));
					// the widgets are drawn 5 pixels in from their locations
					bounds.translate(5, 5);
					// check if the point clicked is within the component
					if (bounds.contains(evt.getPoint())) {
						// The first widget in model order that contains the click wins when
						// widgets overlap; a click on empty space leaves `hoveredWidget` null and
						// opens no popup.
						hoveredWidget = widgets.get(i);
						break;
					}
				}

				if (hoveredWidget != null) {
					/* Create popup menu */
					Point menuLocation = new Point(evt.getX()
							- (menuDims.width / 2), evt.getY()
							- (menuDims.height / 2));
					// The items are built for the current mode, so switching modes changes which
					// docks later popups offer.
					List<MenuItem> items = buildItemsList(hoveredWidget);

					if (popupMenu != null) {
						disposePopup();
					}

					popupMenu = new UsefulMenu(items, menuDims,
							Color.WHITE, Color.BLACK, Color.GREEN, 4, 1,
							Color.BLUE);
					popupMenu.setBounds(new Rectangle(menuLocation, menuDims));
					popupMenu.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// only accept a DockID chosen, this way we don't
							// add the name of the widget to the inputs or
							// outputs list
							if (popupMenu.getSelected() != null) {
								// The selection is cast to `DockID`, so only leaf items carrying a
								// dock reach this branch. Choosing the same dock twice adds it
								// twice.
								if (inputsMode) {
									inputs.add((DockID) popupMenu
											.getSelected());
									System.out.println("Added "
											+ ((DockID) popupMenu
													.getSelected())
													.toString()
											+ " to the inputs list.");
								}

								else {
									outputs.add((DockID) popupMenu
											.getSelected());
									System.out.println("Added "
											+ ((DockID) popupMenu
													.getSelected())
													.toString()
											+ " to the outputs list.");
								}
							}

							// we're done with this menu, let's start over
							disposePopup();
						}
					});
					// index 0 is painted last, above the opaque widget pane
					wizardView.add(popupMenu, 0);

					// The popup is added after layout, so the view is refreshed to show it.
					wizardView.invalidate();
					wizardView.repaint();
				}
			}
		});

		// `addButtons` reads `displaySize` and the buttons, so it must run after both are set
		// above.
		addButtons();
		addListeners();

		addWidgetsToPane(images, locations);
		addConnectionsToPane(connections, connectionLocations);

		// Adds 75 pixels of height below the display so that the 50-pixel button pane placed at
		// `displaySize.height` fits.
		wizardView.setSize(new Dimension(displaySize.width,
				(displaySize.height + 75)));
		// `insertButtons` ran before this line and read the pane's size then; this call gives the
		// pane its displayed width and height.
		buttonPane.setSize(new Dimension(displaySize.width, 50));

		Insets insets = wizardView.getInsets();
		// The widget pane is added after the button pane, so it takes a higher z-order index and
		// ends up below the popup, which is inserted at index 0.
		wizardView.add(widgetPane);
		widgetPane.setBounds(insets.left, insets.top, displaySize.width,
				displaySize.height);
		wizardView.validate();
	}

	/**
	 * Requires `popupMenu` to be non-null. Callers only reach this method when `hoveredWidget` is
	 * set or a popup exists, and both fields are cleared together here.
	 */
	private void disposePopup() {
		hoveredWidget = null;
		wizardView.remove(popupMenu);
		popupMenu.dispose();
		popupMenu = null;
		wizardView.repaint();
	}

	/**
	 * Builds a two-level menu: one item per harbor, holding one leaf per dock. Each leaf is
	 * labelled "harbor:dock" and carries its `DockID`.
	 */
	private List<MenuItem> buildItemsList(WidgetID widget) {
		// get harbors for the widget
		Collection<HarborID> harbors = model.getHarbors(widget);
		List<MenuItem> widgetList = new ArrayList<MenuItem>();

		// In inputs mode the menu lists each harbor's out-docks; in outputs mode it lists the
		// in-docks.
		for (HarborID harbor : harbors) {
			if (inputsMode) {
				Collection<DockID> docks = model.getOutDocks(harbor);
				List<MenuItem> items;

				// Harbors without docks in the current direction are left out, so a widget with
				// none produces an empty menu.
				if (docks.size() > 0) {
					items = new ArrayList<MenuItem>();
					for (DockID dock : docks) {
						items.add(new MenuItem(harbor.getHarbor() + ":"
								+ dock.getDock(), dock));
					}
					MenuItem harborItem = new MenuItem(harbor.getHarbor(), items);
					widgetList.add(harborItem);
				}
			}

			else {
				Collection<DockID> docks = model.getInDocks(harbor);
				List<MenuItem> items;

				if (docks.size() > 0) {
					items = new ArrayList<MenuItem>();
					for (DockID dock : docks) {
						items.add(new MenuItem(harbor.getHarbor() + ":"
								+ dock.getDock(), dock));
					}
					MenuItem harborItem = new MenuItem(harbor.getHarbor(), items);
					widgetList.add(harborItem);
				}
			}
		}
		return widgetList;
	}

	/*
	 * The start point for the wizard
	 */
	public void start() {
		// The dialog is modal, so this call blocks until the user presses OK or closes the dialog.
		inputsDialog.setVisible(true);
	}

	/**
	 * Creates four modal dialogs owned by `holder`, each placed at the holder's top-left corner.
	 * `HIDE_ON_CLOSE` lets each one be shown again in later rounds of the wizard.
	 */
	private void setupDialogs() {
		inputsDialog = new JDialog(holder, "Select Inputs", true);
		outputsDialog = new JDialog(holder, "Select Outputs", true);
		functionNameDialog = new JDialog(holder, "Function Info", true);
		moleculeDialog = new JDialog(holder, "Molecule Info", true);

		JPanel inputsPanel = new JPanel(null);
		JTextArea inputsText = new JTextArea();
		inputsText
				.setText("Select the inputs for the function and then click \"Done.\"");
		inputsText.setBounds(5, 5, 182, 40);
		inputsText.setAutoscrolls(false);
		inputsText.setEditable(false);
		inputsText.setFocusable(false);
		inputsText.setWrapStyleWord(true);
		inputsText.setLineWrap(true);
		inputsPanel.add(inputsText);
		JButton inputsOk = new JButton("OK!");
		inputsPanel.setBounds(0, 0, 200, 75);
		inputsOk.setBounds(65, 50, 55, 25);
		inputsOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				inputsDialog.setVisible(false);
			}
		});
		inputsPanel.add(inputsOk);
		inputsDialog.add(inputsPanel);
		inputsDialog.setBounds(new Rectangle(holder.getBounds().getLocation(),
				new Dimension(200, 100)));
		inputsDialog.setResizable(false);
		inputsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		JPanel outputsPanel = new JPanel(null);
		JTextArea outputsText = new JTextArea();
		outputsText
				.setText("Select the outputs for the function and then click \"Done.\"");
		outputsText.setBounds(5, 5, 182, 40);
		outputsText.setAutoscrolls(false);
		outputsText.setEditable(false);
		outputsText.setFocusable(false);
		outputsText.setWrapStyleWord(true);
		outputsText.setLineWrap(true);
		outputsPanel.add(outputsText);
		JButton outputsOk = new JButton("OK!");
		outputsPanel.setBounds(0, 0, 200, 75);
		outputsOk.setBounds(65, 50, 55, 25);
		outputsOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				outputsDialog.setVisible(false);
			}
		});
		outputsPanel.add(outputsOk);
		outputsDialog.add(outputsPanel);
		outputsDialog.setBounds(new Rectangle(holder.getBounds().getLocation(),
				new Dimension(200, 100)));
		outputsDialog.setResizable(false);
		outputsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		JPanel fxnPanel = new JPanel(null);
		JTextArea fxnText = new JTextArea();
		fxnText.setText("Enter a name and a description for the function and "
				+ "then click \"Done.\"");
		fxnText.setBounds(5, 5, 283, 60);
		fxnText.setAutoscrolls(false);
		fxnText.setEditable(false);
		fxnText.setFocusable(false);
		fxnText.setWrapStyleWord(true);
		fxnText.setLineWrap(true);
		fxnPanel.add(fxnText);
		JLabel nameLabel = new JLabel("Name: ");
		nameLabel.setBounds(5, 70, 75, 25);
		final JTextField nameField = new JTextField();
		nameField.setBounds(85, 70, 200, 25);
		JLabel descLabel = new JLabel("Description: ");
		descLabel.setBounds(5, 100, 75, 25);
		final JTextField descField = new JTextField();
		descField.setBounds(85, 100, 200, 25);
		JButton fxnOk = new JButton("OK!");
		fxnPanel.setBounds(0, 0, 200, 75);
		fxnOk.setBounds(115, 140, 55, 25);
		fxnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				functionNameDialog.setVisible(false);
				// Turns the collected `DockID`s into `ProtoDock`s, then clears the working lists
				// so the next function starts empty.
				List<ProtoDock> tmpIn = new ArrayList<ProtoDock>();
				for (DockID in : inputs) {
					tmpIn.add(new ProtoDock(in));
				}
				inputs.clear();

				List<ProtoDock> tmpOut = new ArrayList<ProtoDock>();
				for (DockID out : outputs) {
					tmpOut.add(new ProtoDock(out));
				}
				outputs.clear();

				// The function name is used both as the harbor's display name and as its ID within
				// the molecule.
				ProtoHarbor newFxn = new ProtoHarbor(nameField.getText(),
						descField.getText(), tmpIn, tmpOut, new HarborID(
								moleculeID, nameField.getText()), false, false);

				harbors.add(newFxn);
				// The maps store the same list objects that were passed to the `ProtoHarbor`
				// constructor.
				inputProtoDocks.put(newFxn, tmpIn);
				outputProtoDocks.put(newFxn, tmpOut);

				nameField.setText("");
				descField.setText("");

				// Restarts the cycle for the next function. `inputsMode` was already reset to true
				// by the second "Done" press.
				inputsDialog.setVisible(true);

			}
		});
		fxnPanel.add(nameLabel);
		fxnPanel.add(descLabel);
		fxnPanel.add(nameField);
		fxnPanel.add(descField);
		fxnPanel.add(fxnOk);
		functionNameDialog.add(fxnPanel);
		functionNameDialog.setBounds(new Rectangle(holder.getBounds()
				.getLocation(), new Dimension(300, 200)));
		functionNameDialog.setResizable(false);
		functionNameDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		JPanel molPanel = new JPanel(null);
		JTextArea molText = new JTextArea();
		molText.setText("Enter a name and a description for the molecule "
				+ "and then click \"Done.\"");
		molText.setBounds(5, 5, 283, 60);
		molText.setAutoscrolls(false);
		molText.setEditable(false);
		molText.setFocusable(false);
		molText.setWrapStyleWord(true);
		molText.setLineWrap(true);
		molPanel.add(molText);
		JLabel molNameLabel = new JLabel("Name: ");
		molNameLabel.setBounds(5, 70, 75, 25);
		final JTextField molNameField = new JTextField();
		molNameField.setBounds(85, 70, 200, 25);
		JLabel molDescLabel = new JLabel("Description: ");
		molDescLabel.setBounds(5, 100, 75, 25);
		final JTextField molDescField = new JTextField();
		molDescField.setBounds(85, 100, 200, 25);
		JButton molOk = new JButton("OK!");
		molPanel.setBounds(0, 0, 200, 75);
		molOk.setBounds(115, 140, 55, 25);
		molOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only hides the dialog; the molecule name and description fields are not read in
				// this method.
				moleculeDialog.setVisible(false);
			}
		});
		molPanel.add(molNameLabel);
		molPanel.add(molDescLabel);
		molPanel.add(molNameField);
		molPanel.add(molDescField);
		molPanel.add(molOk);
		moleculeDialog.add(molPanel);
		moleculeDialog.setBounds(new Rectangle(holder.getBounds().getLocation(),
				new Dimension(300, 200)));
		moleculeDialog.setResizable(false);
		moleculeDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	/**
	 * Places each snapshot as an icon label at its recomputed location plus (5,5). The click hit
	 * test applies the same shift.
	 */
	private void addWidgetsToPane(List<BufferedImage> widgets,
			List<Point> locations) {
		Point offset = new Point(5, 5);
		ImageIcon icon;
		JLabel image;
		Dimension imageDims;

		// The image and location lists are index-aligned, so both must hold the same number of
		// entries.
		for (int i = 0; i < widgets.size(); i++) {
			icon = new ImageIcon(widgets.get(i));
			image = new JLabel(icon);
			imageDims = new Dimension(icon.getIconWidth(), icon.getIconHeight());

			widgetPane.add(image);

			image.setBounds((locations.get(i).x + offset.x),
					(locations.get(i).y + offset.y), imageDims.width,
					imageDims.height);
		}
		widgetPane.repaint();
	}

	private void addConnectionsToPane(List<BufferedImage> connections,
			List<Point> connectionLocations) {
		Point offset = new Point(5, 5);
		ImageIcon icon;
		JLabel image;
		Dimension imageDims;

		for (int i = 0; i < connections.size(); i++) {
			icon = new ImageIcon(connections.get(i));
			image = new JLabel(icon);
			imageDims = new Dimension(icon.getIconWidth(), icon.getIconHeight());

			widgetPane.add(image);
			// Each connection label sits at the highest z-order index, so it is painted beneath
			// the widget labels added before it.
			widgetPane.setComponentZOrder(image, widgetPane.getComponentCount()
					- 1);

			image.setBounds((connectionLocations.get(i).x + offset.x),
					 (connectionLocations.get(i).y + offset.y),
					 imageDims.width, imageDims.height);
		}
		widgetPane.repaint();
	}

	/**
	 * Sets the button sizes first, because the placement code below reads them back through
	 * `getSize`.
	 */
	private void addButtons() {
		finished.setSize(125, 25);
		proceed.setSize(75, 25);
		cancel.setSize(100, 25);

		Insets insets = buttonPane.getInsets();
		Dimension componentSize;

		buttonPane.add(finished);
		componentSize = finished.getSize();

		// Places "All Finished!" at the right edge with an 8-pixel margin, "Done" in the centre
		// and "Cancel" at the left edge.
		finished.setBounds(
				displaySize.width - componentSize.width - insets.right - 8,
				insets.top + 10, componentSize.width, componentSize.height);

		buttonPane.add(proceed);
		componentSize = proceed.getSize();

		proceed.setBounds(displaySize.width / 2 - componentSize.width / 2,
				insets.top + 10, componentSize.width, componentSize.height);

		buttonPane.add(cancel);
		componentSize = cancel.getSize();

		cancel.setBounds(insets.left + 2, insets.top + 10, componentSize.width,
				componentSize.height);

		buttonPane.validate();
		insertButtons();
	}

	private void insertButtons() {
		Insets insets = wizardView.getInsets();
		Dimension buttonPaneDims;
		wizardView.add(buttonPane);
		buttonPaneDims = buttonPane.getSize();
		// Places the button pane directly under the display area inside `wizardView`'s insets.
		buttonPane.setBounds(insets.left, insets.top + displaySize.height,
				buttonPaneDims.width, buttonPaneDims.height);
		wizardView.validate();
	}

	private void addListeners() {
		finished.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The molecule dialog is modal, so `holder` is disposed only after that dialog is
				// hidden.
				moleculeDialog.setVisible(true);
				holder.dispose();
			}
		});

		proceed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The first press switches to output selection; the second switches back and opens
				// the function dialog, whose OK records the function.
				if (inputsMode) {
					inputsMode = false;
					outputsDialog.setVisible(true);
				} else {
					inputsMode = true;
					functionNameDialog.setVisible(true);
				}
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the holder window; functions recorded so far are kept only in this
				// object's fields.
				holder.dispose();
			}
		});
	}

	public JComponent getView() {
		return wizardView;
	}

	public void kill() {
	}

}
