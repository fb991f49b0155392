package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.HighlightCommand;
import org.jaldavex.fluency.editor.models.editor.SelectFluencyAppCommand;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;

/**
 * Class that represents a docking panel where Widgets can be snapped to a
 * stable location in an Internal Frame.
 * 
 */
public class WidgetDockFrame extends EditorInternalFrame implements
		ComponentListener, InternalFrameListener, AdjustmentListener {
	private static final long serialVersionUID = 1L;

	private FluencyModel fluencyModel;

	private DefaultPlugin plugin;

	private BaseView parentBaseView;

	private int dockWidth = 100;
	private int dockHeight = 0;

	private int verticalPadding = 2;
	private int horizontalPadding = 10;

	private static final int WIDGET_HEIGHT_CONSTRAINT = 50;
	private static final int SCROLLBAR_ADJUSTMENT_VALUE = 50;

	private UsefulJPanel contentPane = new UsefulJPanel();
	private JScrollPane scrollPane;

	private Dictionary<WidgetID, JLabel> widgetLabelDictionary = new Hashtable<WidgetID, JLabel>();
	private List<WidgetID> dockContents = new ArrayList<WidgetID>();

	private int lastScrollPosition = 0;

	public WidgetDockFrame(BaseView parentBaseView, FluencyModel fluencyModel,
			PluginCore plugin) {

		// The initial size and location mirror calculateDockSize and calculateDockPosition, with
		// the hard-coded 100 matching dockWidth.
		super(plugin.getPluginID(), fluencyModel, "Widget Dock",
				new Dimension(100, parentBaseView.getContentPane().getSize().height),
				new Point(parentBaseView.getLocation().x - 100, parentBaseView.getContentPaneLocation().y),
				new UsefulJPanel());

		this.fluencyModel = fluencyModel;

		// A plugin that is not a DefaultPlugin leaves this.plugin null, and selectMe would then
		// fail when the frame is activated.
		if (plugin instanceof DefaultPlugin) {
			this.plugin = (DefaultPlugin) plugin;
		}

		this.parentBaseView = parentBaseView;

		// The dock listens to the parent so it can follow the parent's moves, resizes, visibility
		// and iconify state.
		parentBaseView.addComponentListener(this);
		parentBaseView.addInternalFrameListener(this);

		initializeFrame();
	}

	private void initializeFrame() {
		removeTitleBar();

		setBorder(null);
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setResizable(false);

		addInternalFrameListener(new InternalFrameAdapter() {

			public void internalFrameActivated(InternalFrameEvent evt) {
				selectMe();
			}

		});

		// A null layout means labels are positioned by hand in addWidgetToDock and
		// rebuildWidgetDock.
		contentPane.setLayout(null);
		contentPane.setSize(new Dimension(dockWidth, 0));
		contentPane.setPreferredSize(contentPane.getSize());
		contentPane.setLocation(new Point(0, 0));

		scrollPane = new JScrollPane(contentPane);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With right-to-left orientation the vertical scrollbar sits on the left, away from the
		// parent view.
		scrollPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		scrollPane.getVerticalScrollBar()
				.setBlockIncrement(SCROLLBAR_ADJUSTMENT_VALUE);
		scrollPane.getVerticalScrollBar().setUnitIncrement(
				SCROLLBAR_ADJUSTMENT_VALUE);

		setContentPane(scrollPane);
	}

	private void selectMe() {

		plugin.setWindow(getWindowID());

		// Shows the glass pane, where drawOnGlassPane paints the selection and highlight borders.
		getGlassPane().setVisible(true);

		new SelectFluencyAppCommand(fluencyModel).execute();
	}

	/**
	 * Method that updates the location of the dock to follow the parent window
	 */
	private void updateDockPosition() {

		setLocation(calculateDockPosition(parentBaseView.getContentPaneLocation()));

		setSize(calculateDockSize(parentBaseView.getContentPane().getSize()));
	}

	/**
	 * Method that calculate's the dock's suggested position given the parent
	 * window's suggested position
	 * 
	 * @param baseViewPosition
	 * @return
	 */
	private Point calculateDockPosition(Point baseViewPosition) {

		// The dock sits flush against the parent's left edge using its own current width, and it
		// is top-aligned with the parent's content pane.
		return new Point(baseViewPosition.x - getSize().width,
				baseViewPosition.y);

	}

	private Dimension calculateDockSize(Dimension baseViewSize) {
		// The width stays fixed, and only the height follows the parent's content pane.
		return new Dimension(getWidth(), baseViewSize.height);
	}

	/**
	 * Method that adds a widget to the dockPane
	 * 
	 * @param widgetToAdd
	 */
	public void addWidget(WidgetID widgetToAdd) {

		// Duplicates are ignored, so each widget appears at most once, and dockContents and
		// widgetLabelDictionary stay in step.
		if (dockContents.contains(widgetToAdd)) {
			return;
		}

		dockContents.add(widgetToAdd);

		addWidgetToDock(widgetToAdd);

		moveWidget(widgetToAdd);
	}

	/**
	 * Method that moves a docked widget just left of the layout, level with
	 * its label in the dock
	 * 
	 * @param widgetToAdd
	 */
	private void moveWidget(WidgetID widgetToAdd) {

		// A copy, so the command below records the widget's old location for undo.
		Point location = new Point((Point) fluencyModel.getProperty(widgetToAdd,
				"Location"));

		Dimension size = (Dimension) fluencyModel
				.getProperty(widgetToAdd, "Size");

		Rectangle fullWidgetBounds = fluencyModel
				.getFullWidgetBounds(widgetToAdd);

		// Places the widget so its full bounds end one pixel left of the layout's origin, which
		// puts it beside the dock.
		location.x = (-fullWidgetBounds.width - 1);
		// Vertically centres the widget on its label as the dock is scrolled. For example, a label
		// at y=12 and 40 high with a widget 20 high and no scrolling gives 12 + 20 - 10 = 22.
		location.y = widgetLabelDictionary.get(widgetToAdd).getLocation().y
				+ widgetLabelDictionary.get(widgetToAdd).getSize().height / 2
				- size.height / 2 - lastScrollPosition;

		new ChangePropertyCommand(fluencyModel, widgetToAdd, "Location",
				location).execute();

	}

	/**
	 * Method that adds a widget to the on-screen dock
	 * 
	 * @param widgetToAdd
	 */
	private void addWidgetToDock(WidgetID widgetToAdd) {

		ImageIcon scaledIcon;

		BufferedImage componentImage = fluencyModel
				.getWidgetSnapshot(widgetToAdd);

		// A snapshot at least as wide as the dock's usable width (pane width minus the scrollbar)
		// is shrunk to that width minus horizontal padding, and the -1 keeps the aspect ratio. For
		// example, a 100 wide pane with a 17 wide scrollbar scales to 73.
		if (componentImage.getWidth() >= contentPane.getSize().width
				- scrollPane.getVerticalScrollBar().getPreferredSize().width) {
			scaledIcon = new ImageIcon(componentImage.getScaledInstance(
					contentPane.getSize().width
					- scrollPane.getVerticalScrollBar()
					.getPreferredSize().width - horizontalPadding,
					-1, Image.SCALE_SMOOTH));
		} else if (componentImage.getHeight() > WIDGET_HEIGHT_CONSTRAINT) {
			scaledIcon = new ImageIcon(componentImage.getScaledInstance(-1,
					WIDGET_HEIGHT_CONSTRAINT, Image.SCALE_SMOOTH));
		} else {
			scaledIcon = new ImageIcon(componentImage);
		}

		JLabel newWidgetLabel = new JLabel(scaledIcon);

		newWidgetLabel.addMouseListener(new LabelMouseListener(widgetToAdd,
				newWidgetLabel));

		widgetLabelDictionary.put(widgetToAdd, newWidgetLabel);

		newWidgetLabel.setSize(scaledIcon.getIconWidth(),
				scaledIcon.getIconHeight());

		// Labels are right-aligned in the pane, which suits the right-to-left scroll pane that
		// keeps the scrollbar on the left. Each label starts verticalPadding below the running
		// dockHeight.
		newWidgetLabel.setLocation(contentPane.getSize().width
				- newWidgetLabel.getSize().width, dockHeight
				+ verticalPadding);

		// Each entry takes its height plus padding above and below. For example, a 30 high label
		// advances dockHeight by 34.
		dockHeight += newWidgetLabel.getHeight() + (verticalPadding * 2);

		contentPane.setSize(new Dimension(contentPane.getSize().width,
				dockHeight));

		// The preferred size is kept equal to the size because the pane has a null layout, and the
		// scroll pane reads the preferred size to set its scroll range.
		contentPane.setPreferredSize(contentPane.getSize());

		contentPane.add(newWidgetLabel);

		this.revalidate();

		widgetLabelDictionary.put(widgetToAdd, newWidgetLabel);
	}

	/**
	 * Method that removes a widget from the dock
	 * 
	 * @param widgetToRemove
	 */
	public void removeWidget(WidgetID widgetToRemove) {

		if (!dockContents.contains(widgetToRemove)) {
			return;
		}

		dockContents.remove(widgetToRemove);

		removeWidgetFromDock(widgetToRemove);
	}

	/**
	 * Method that removes a widget from the on-screen dock by rebuilding the
	 * dock with the contents that should be on the dock
	 * 
	 * @param widgetToRemove
	 */
	private void removeWidgetFromDock(WidgetID widgetToRemove) {

		// The label is removed from the pane and the dictionary before the rebuild, because
		// rebuildWidgetDock looks up every id still in dockContents.
		JLabel widgetLabel = widgetLabelDictionary.get(widgetToRemove);

		contentPane.remove(widgetLabel);
		widgetLabelDictionary.remove(widgetToRemove);

		rebuildWidgetDock();
	}

	/**
	 * Method that lays out all labels in the dock again and moves their
	 * associated widgets alongside them
	 */
	private void rebuildWidgetDock() {

		// The layout restarts from the top and walks dockContents in insertion order, so the list
		// order is the on-screen stacking order.
		contentPane
				.setSize(new Dimension(contentPane.getSize().width, 0));

		dockHeight = 0;

		contentPane.setPreferredSize(contentPane.getSize());

		for (WidgetID widgetID : dockContents) {

			JLabel widgetLabel = widgetLabelDictionary.get(widgetID);

			widgetLabel.setLocation(contentPane.getSize().width
					- widgetLabel.getSize().width, dockHeight
					+ verticalPadding);

			dockHeight += widgetLabel.getHeight() + (verticalPadding * 2);

			contentPane.setSize(new Dimension(contentPane.getSize().width,
					dockHeight));

			contentPane.setPreferredSize(contentPane.getSize());

			// Widgets are moved again because their labels may have shifted up after a removal or
			// resize.
			moveWidget(widgetID);
		}

		revalidate();
	}

	/**
	 * Method that translates all the widgets that are in the dock by some int
	 * value
	 * 
	 * @param translationAmount
	 */
	private void translateWidgets(int translationAmount) {

		for (WidgetID widgetID : dockContents) {
			Point location = (Point) fluencyModel.getProperty(widgetID,
					"Location");

			location.y += translationAmount;
			// The command is executed with false, unlike the other ChangePropertyCommand calls in
			// this class.
			new ChangePropertyCommand(fluencyModel, widgetID, "Location",
					location).execute(false);
		}
	}

	/**
	 * Method that returns the WidgetID that is within the boundaries of the
	 * given point. Returns NullID if nothing found
	 * 
	 * @param mousePoint
	 */
	public WidgetID getWidgetUnder(Point mousePoint) {

		// The point, in the scroll pane's coordinates, is checked against label bounds in the
		// scrolled pane's coordinates, and the first match in dock order wins.
		for (WidgetID widgetID : dockContents) {

			JLabel widgetLabel = widgetLabelDictionary.get(widgetID);

			if (widgetLabel.getBounds().contains(SwingUtilities.convertPoint(scrollPane, mousePoint, contentPane))) {
				return widgetID;
			}
		}

		return NullWidgetID.NULL_WIDGET_ID;
	}

	/**
	 * Method that updates the appearence of a widget in the dock when possible.
	 * Referenced widget may not be in the dock when update is submitted
	 * 
	 * @param widgetID
	 */
	public void updateWidget(WidgetID widgetID) {

		if (!dockContents.contains(widgetID)) {
			return;
		}

		ImageIcon scaledIcon;

		BufferedImage componentImage = fluencyModel
				.getWidgetSnapshot(widgetID);

		// The same width test as in addWidgetToDock.
		if (componentImage.getWidth() >= contentPane.getSize().width
				- scrollPane.getVerticalScrollBar().getPreferredSize().width) {
			scaledIcon = new ImageIcon(componentImage.getScaledInstance(
					contentPane.getSize().width
					- scrollPane.getVerticalScrollBar()
					.getPreferredSize().width - horizontalPadding,
					-1, Image.SCALE_SMOOTH));
		} else if (componentImage.getHeight() > WIDGET_HEIGHT_CONSTRAINT) {
			scaledIcon = new ImageIcon(componentImage.getScaledInstance(-1,
					WIDGET_HEIGHT_CONSTRAINT, Image.SCALE_SMOOTH));
		} else {
			scaledIcon = new ImageIcon(componentImage);
		}

		JLabel widgetLabel = widgetLabelDictionary.get(widgetID);

		widgetLabel.setIcon(scaledIcon);

		// A change in size triggers a relayout, which also right-aligns the label again.
		if (widgetLabel.getWidth() != scaledIcon.getIconWidth()
				|| widgetLabel.getHeight() != scaledIcon.getIconHeight()) {
			widgetLabel.setSize(scaledIcon.getIconWidth(),
					scaledIcon.getIconHeight());

			rebuildWidgetDock();
		}
	}

	/**
	 * Method that returns the rendering of a widget in the dock. If widgetID is
	 * not in the dock, return an empty image
	 * 
	 * @param widgetID
	 * @return
	 */
	public Image getWidgetImage(WidgetID widgetID) {

		if (dockContents.contains(widgetID)) {
			return ((ImageIcon) widgetLabelDictionary.get(widgetID).getIcon())
					.getImage();
		} else {
			// BufferedImage rejects zero dimensions, so use the smallest valid size
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		}
	}

	public Point getPointInBaseViewCoordinates(Point widgetDockPoint) {
		return SwingUtilities.convertPoint(this, widgetDockPoint,
				parentBaseView.getContentPane());
	}

	public BaseView getBaseView() {
		return parentBaseView;
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		// The position is refreshed before hiding, so the dock is already aligned when it is shown
		// again.
		updateDockPosition();
		setVisible(false);
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		updateDockPosition();
	}

	@Override
	public void componentResized(ComponentEvent event) {
		updateDockPosition();
	}

	@Override
	public void componentShown(ComponentEvent event) {
		updateDockPosition();
		setVisible(true);
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent event) {

	}

	@Override
	public void internalFrameClosed(InternalFrameEvent event) {
		setVisible(false);
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent event) {

	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent event) {

	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent event) {
		setVisible(true);
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent event) {
		setVisible(false);
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent event) {

	}

	public void adjustmentValueChanged(AdjustmentEvent event) {

		// Shifts every docked widget by the scroll delta so it stays level with its label.
		// Scrolling down by 50 moves the widgets up by 50.
		translateWidgets(lastScrollPosition - event.getValue());

		// The last position is stored after translating, so the next event's delta is measured
		// from this value.
		lastScrollPosition = event.getValue();
	}

	/**
	 * Method that puts selection borders on selected and highlighted widgets
	 */
	protected void drawOnGlassPane(Graphics g) {

		List<WidgetID> selectedWidgets = fluencyModel.getSelectedWidgets();

		for (WidgetID widgetID : selectedWidgets) {

			if (dockContents.contains(widgetID)) {

				JLabel widgetLabel = widgetLabelDictionary.get(widgetID);

				g.setColor(Color.red);

				Point widgetLocation = widgetLabel.getLocation();

				// Label locations are in content-pane coordinates, so they are converted to
				// glass-pane coordinates before drawing.
				widgetLocation = SwingUtilities.convertPoint(contentPane, widgetLocation, this.getGlassPane());

				g.drawRect(widgetLocation.x, widgetLocation.y, widgetLabel
						.getBounds().width, widgetLabel.getBounds().height);
			}
		}

		List<WidgetID> highlightedWidgets = fluencyModel
				.getHighlightedWidgets();

		for (WidgetID widgetID : highlightedWidgets) {

			if (dockContents.contains(widgetID)) {

				JLabel widgetLabel = widgetLabelDictionary.get(widgetID);

				g.setColor(Color.magenta);

				Point widgetLocation = widgetLabel.getLocation();

				widgetLocation = SwingUtilities.convertPoint(contentPane, widgetLocation, this.getGlassPane());

				g.drawRect(widgetLocation.x, widgetLocation.y, widgetLabel
						.getBounds().width, widgetLabel.getBounds().height);
			}
		}

	}

	class LabelMouseListener extends MouseAdapter {

		JLabel label;
		WidgetID widgetID;

		public LabelMouseListener(WidgetID widgetID, JLabel label) {
			this.label = label;
			this.widgetID = widgetID;
		}

		public void mouseEntered(MouseEvent event) {

			new HighlightCommand(fluencyModel, widgetID, true).execute();

		}

		public void mouseExited(MouseEvent event) {

			// Leaving a label highlights NULL_WIDGET_ID, which clears the hover highlight.
			new HighlightCommand(fluencyModel, NullWidgetID.NULL_WIDGET_ID,
					true).execute();
		}
	}
}
