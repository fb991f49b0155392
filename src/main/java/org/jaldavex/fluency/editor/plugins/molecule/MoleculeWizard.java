/*
 * Builds a three-page wizard as one Swing panel with null layouts, so every child is placed by
 * hand from the given display size. Page 1 shows widget and connection images, page 2 a scrollable
 * form of input/output lists, text fields and buttons, and page 3 name and description fields. A
 * page counter moves between 1 and 3 on Next/Previous, and each move empties wizardView and puts
 * back that page's pane plus the shared button strip below it. All panes are built once in the
 * constructor and reused; displaySize must be set before any of them is laid out.
 */
package org.jaldavex.fluency.editor.plugins.molecule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jaldavex.fluency.editor.plugins.types.Plugin;

public class MoleculeWizard implements Plugin {
	/**
	 * Highest page number; page stays within 1..FINAL_PAGE, and reaching it turns Next into
	 * Finish.
	 */
	private final int FINAL_PAGE = 3;

	/**
	 * Outer view returned by getView; its children are swapped on each page change, so callers can
	 * keep one reference to it.
	 */
	private JPanel wizardView = new JPanel(null);
	private JPanel widgetPane = new JPanel(null);
	private JPanel harborPane = new JPanel(null);
	private JPanel finalPane = new JPanel(null);
	private JPanel buttonPane = new JPanel(null);
	private JScrollPane scrollingHarborPane;
	
	private JButton next = new JButton("Next");
	private JButton previous = new JButton("Previous");

	private Dimension displaySize;
	
	/**
	 * Current page, starting at 1; read by goForward and goBack to pick which pane to show.
	 */
	private int page;
	
	public MoleculeWizard(List<BufferedImage> widgets, List<Point> widgetLocations, List<BufferedImage> connections, List<Point> connectionLocations, Dimension displaySize) {
		// Assigned first because addButtons and the setup methods below read displaySize.
		this.displaySize = displaySize;
		scrollingHarborPane = new JScrollPane();
		// Bounds are set once here; the switch methods later only change the viewport view.
		scrollingHarborPane.setBounds(new Rectangle(new Point(0,0), displaySize));

		page = 1;
		
		widgetPane.setBackground(Color.WHITE);
		harborPane.setBackground(Color.WHITE);
		finalPane.setBackground(Color.WHITE);
		buttonPane.setBackground(Color.BLACK);
		
		addButtons();
		addListeners();
		setupPanels();
		
		addWidgetsToPane(widgets, widgetLocations);
		addConnectionsToPane(connections, connectionLocations);
		
		// The view is 75 pixels taller than the page so the 50-pixel button strip fits under it,
		// e.g. a 400x300 display gives a 400x375 view.
		wizardView.setSize(new Dimension(displaySize.width, displaySize.height + 75));
		buttonPane.setSize(new Dimension(displaySize.width, 50));
		
		Insets insets = wizardView.getInsets();
		
		wizardView.add(widgetPane);
		// These bounds stay on widgetPane, so switchToPinSelection can re-add it without setting
		// them again.
		widgetPane.setBounds(insets.left, insets.top, displaySize.width, displaySize.height);
		wizardView.validate();
	}
	
	/**
	 * Pairs each image with the location at the same index, so locations must have at least as
	 * many entries as widgets; each label is sized to its image and shifted by the 5,5 offset.
	 */
	private void addWidgetsToPane(List<BufferedImage> widgets, List<Point> locations) {
		// TODO: does this really need to exist?
		Point offset = new Point(5, 5);
		for (int i = 0; i < widgets.size(); i ++) {
			ImageIcon icon = new ImageIcon(widgets.get(i));
			JLabel image = new JLabel(icon);
			Dimension imageDims = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			widgetPane.add(image);
			image.setBounds(locations.get(i).x + offset.x, locations.get(i).y + offset.y, imageDims.width, imageDims.height);
		}
		widgetPane.repaint();
	}

	/**
	 * Connections go into the same pane as widgets, with the same 5,5 offset and the same index
	 * pairing of images and locations.
	 */
	private void addConnectionsToPane(List<BufferedImage> connections, List<Point> connectionLocations) {
		Point offset = new Point(5, 5);
		for (int i = 0; i < connections.size(); i ++) {
			ImageIcon icon = new ImageIcon(connections.get(i));
			JLabel image = new JLabel(icon);
			Dimension imageDims = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			widgetPane.add(image);
			// Moving the new label to the last z-order index puts it behind every other child, so
			// connection lines paint under the widget images.
			widgetPane.setComponentZOrder(image, widgetPane.getComponentCount() - 1);
			image.setBounds(connectionLocations.get(i).x + offset.x, connectionLocations.get(i).y + offset.y, imageDims.width, imageDims.height);
		}
		widgetPane.repaint();
	}
	
	/**
	 * Sizes are set before getSize is read, because getSize feeds the bounds calculation.
	 */
	private void addButtons() {
		// TODO: parameterize these?
		next.setSize(100, 25);
		previous.setSize(100, 25);
		
		previous.setEnabled(false);
		
		Insets insets = buttonPane.getInsets();
		buttonPane.add(next);
		Dimension componentSize = next.getSize();
		// Next is right-aligned: with a 400-wide display and no insets, x = 400 - 100 - 0 - 8 =
		// 292, and y is 10.
		next.setBounds(displaySize.width - componentSize.width - insets.right - 8, insets.top + 10, componentSize.width, componentSize.height);
		
		buttonPane.add(previous);
		componentSize = previous.getSize();
		previous.setBounds(insets.left + 2, insets.top + 10, componentSize.width, componentSize.height);
		
		buttonPane.validate();
		
		// Attaches the finished strip to wizardView.
		insertButtons();
	}
	
	/**
	 * Called after every removeAll in the switch methods, because removeAll also drops buttonPane;
	 * it places the strip just below the page at y = insets.top + displaySize.height.
	 */
	private void insertButtons() {
		Insets insets = wizardView.getInsets();
		
		wizardView.add(buttonPane);
		Dimension buttonPaneDims = buttonPane.getSize();
		buttonPane.setBounds(insets.left, insets.top + displaySize.height, buttonPaneDims.width, buttonPaneDims.height);
		
		wizardView.validate();
	}
	
	private void addListeners() {
		next.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				goForward();
			}
			
		});
		
		previous.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				goBack();
			}
			
		});
	}
	
	/**
	 * Enables Previous first, since any press of Next leaves page 1; once page equals FINAL_PAGE
	 * the counter stops growing, so pressing Finish changes nothing else.
	 */
	private void goForward(){
		previous.setEnabled(true);
		if (page < FINAL_PAGE) {
			page ++;
			switch (page) {
			case 2: 
				switchToHarborCreation();
				break;
			case 3:
				switchToFinalPage();
				break;
			}
			// Checked after the switch so the label reads Finish exactly while page 3 is shown.
			if (page == FINAL_PAGE) {
				next.setText("Finish");
			}
		}
	}
	
	/**
	 * Does nothing on page 1; leaving page 3 restores the Next label before the counter drops, and
	 * landing on page 1 disables Previous again.
	 */
	private void goBack(){
		if (page != 1) {
			if (page == FINAL_PAGE) {
				next.setText("Next");
			}
			page --;
			switch (page) {
			case 1:
				previous.setEnabled(false);
				switchToPinSelection();
				break;
			case 2: 
				switchToHarborCreation();
				break;
			}
		}
	}
	
	/**
	 * Each switch method clears the view, adds one page pane and then re-adds the buttons, so the
	 * view always holds one page plus the strip.
	 */
	private void switchToPinSelection() {
		wizardView.removeAll();
		wizardView.invalidate();
		wizardView.add(widgetPane);
		insertButtons();
		wizardView.repaint();
	}

	private void switchToHarborCreation() {
		wizardView.removeAll();
		wizardView.invalidate();
		// Setting the viewport each time keeps harborPane inside the scroll pane when returning
		// from page 3.
		scrollingHarborPane.setViewportView(harborPane);
		wizardView.add(scrollingHarborPane);
		insertButtons();
		wizardView.repaint();
	}
	
	private void switchToFinalPage() {
		wizardView.removeAll();
		wizardView.invalidate();
		wizardView.add(finalPane);
		insertButtons();
		wizardView.repaint();
	}

	private void setupPanels() {
		setupPinSelectionPane();
		setupHarborCreationPane();
		setupFinalPane();
	}

	/**
	 * Stacks label, field, label, field at 30-pixel rows with 10-pixel gaps, so their tops fall at
	 * 10, 50, 90 and 130 below insets.top, each 25 pixels narrower than the display.
	 */
	private void setupFinalPane() {
		finalPane.setMinimumSize(displaySize);
		finalPane.setSize(displaySize);
		
		int PADDING = 10;
		int TXTFLDHEIGH = 30;
		
		Insets insets = finalPane.getInsets();
		
			JLabel widgetNameLabel = new JLabel("Widget Name:");
			finalPane.add(widgetNameLabel);
			Dimension widgetNameLabelDims = new Dimension(displaySize.width - 25,TXTFLDHEIGH);
			widgetNameLabel.setBounds(insets.left +PADDING, insets.top + PADDING, widgetNameLabelDims.width, widgetNameLabelDims.height);
			
			JTextField widgetName = new JTextField("Enter Name Here");
			finalPane.add(widgetName);
			Dimension widgetNameDims = new Dimension(displaySize.width - 25,TXTFLDHEIGH);
			widgetName.setBounds(insets.left + PADDING, insets.top + PADDING + widgetNameLabelDims.height + PADDING, widgetNameDims.width, widgetNameDims.height);
		
			JLabel widgetDescLabel = new JLabel("Widget Description:");
			finalPane.add(widgetDescLabel);
			Dimension widgetDescLabelDims = new Dimension(displaySize.width - 25,TXTFLDHEIGH);
			widgetDescLabel.setBounds(insets.left +PADDING, insets.top + PADDING + widgetNameLabelDims.height + PADDING + widgetNameDims.height + PADDING, widgetDescLabelDims.width, widgetDescLabelDims.height);
			
			JTextField widgetDesc = new JTextField("Enter Description Here");
			finalPane.add(widgetDesc);
			Dimension widgetDescDims = new Dimension(displaySize.width - 25,TXTFLDHEIGH);
			widgetDesc.setBounds(insets.left + PADDING, insets.top + PADDING + widgetNameLabelDims.height + PADDING + widgetNameDims.height + PADDING + widgetDescDims.height + PADDING, widgetDescDims.width, widgetDescDims.height);
			
		finalPane.validate();
	}

	private void setupPinSelectionPane() {
		widgetPane.setMinimumSize(displaySize);
		widgetPane.setSize(displaySize);
	}
	
	/**
	 * Lays out two columns over half the display width each, less buffers, and sets a preferred
	 * height so the enclosing scroll pane can scroll the form.
	 */
	private void setupHarborCreationPane() {
		// TODO:
		// [BUFFER] ->
		// {[BORDER] -> [INTERNAL_BUFF] -> [BORDER]} x2] x2] x n x 
		// [SEPARATOR] ->
		// [BORDER] -> [BUFFER] ->{[BORDER] -> [INTERNAL_BUFF] -> [BORDER]} x2] x n x
		// [BUFFER]
		
		int COLUMN_BUFFER = 5;
		int SCROLL_BUFFER = 10;
		
		// Example with width 400: COLUMN_WIDTH = 200 - 5 - 10 = 185, so ITEM_WIDTH = 175.
		int COLUMN_WIDTH = (displaySize.width / 2) - COLUMN_BUFFER - SCROLL_BUFFER;
		int ROW_BUFFER = 5;
		
		int ITEM_WIDTH = COLUMN_WIDTH - (2 * COLUMN_BUFFER);
		
		int LABEL_HEIGHT = 15;
		// Labels take half an item width but never less than 75; width 400 gives 175/2 = 87.
		int LABEL_WIDTH = ((ITEM_WIDTH/2) > 75) ? (ITEM_WIDTH/2) : 75;
		int INOUT_HEIGHT = 100;
		int TEXTFIELD_HEIGHT = 30;
		int BUTTON_HEIGHT = 25;
		// Buttons never get narrower than 100; width 400 gives (175 - 5)/2 = 85, so 100 is used.
		int BUTTON_WIDTH = (((ITEM_WIDTH - COLUMN_BUFFER)/2) > 100) ? ((ITEM_WIDTH - COLUMN_BUFFER)/2) : 100;
		
		int SEPARATOR_HEIGHT = 3;
		
		Insets insets = harborPane.getInsets();
		
		// The height adds every row and its buffer in page order: with ten 5-pixel buffers it
		// comes to 393 plus insets.top; a new row must be added here too or it falls outside the
		// scrolled area.
		harborPane.setPreferredSize(new Dimension(displaySize.width - (2 * SCROLL_BUFFER), insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER + SEPARATOR_HEIGHT + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER));
		
		// inputs/outputs labels
		{
			JLabel inputsLabel = new JLabel("Inputs:");
			harborPane.add(inputsLabel);
			Dimension inputsLabelDims = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
			inputsLabel.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER, inputsLabelDims.width, inputsLabelDims.height);
			
			JLabel outputsLabel = new JLabel("Outputs:");
			harborPane.add(outputsLabel);
			Dimension outputsLabelDims = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
			// The right column starts one column width plus two buffers in, e.g. 5 + 185 + 5 = 195
			// for width 400.
			outputsLabel.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH + COLUMN_BUFFER, insets.top + ROW_BUFFER, outputsLabelDims.width, outputsLabelDims.height);
		}
		
		// inputs/outputs lists
		{
			// TODO: add creation listener
			JScrollPane inputs = new JScrollPane(new JList(new String[]{"Random"}));
			inputs.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			inputs.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			harborPane.add(inputs);
			Dimension inputsDims = new Dimension(ITEM_WIDTH, INOUT_HEIGHT);
			inputs.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER, inputsDims.width, inputsDims.height);
			
			JScrollPane outputs = new JScrollPane(new JList(new String[]{"Random"}));
			outputs.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			outputs.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			harborPane.add(outputs);
			Dimension outputsDims = new Dimension(ITEM_WIDTH, INOUT_HEIGHT);
			outputs.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER, outputsDims.width, outputsDims.height);
		}
			
		// name
		{
			JLabel nameLabel = new JLabel("Name:");
			harborPane.add(nameLabel);
			Dimension nameLabelDims = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
			nameLabel.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER, nameLabelDims.width, nameLabelDims.height);
			
			JTextField name = new JTextField("Enter name here");
			harborPane.add(name);
			// The field fills both columns after the label: for width 400 that is 370 - 87 - 15 =
			// 268.
			Dimension nameDims = new Dimension((2 * COLUMN_WIDTH) - LABEL_WIDTH - (3 * COLUMN_BUFFER), TEXTFIELD_HEIGHT);
			name.setBounds(insets.left + COLUMN_BUFFER + LABEL_WIDTH, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER, nameDims.width, nameDims.height);
		}
		
		// description
		{
			JLabel descLabel = new JLabel("Description:");
			harborPane.add(descLabel);
			Dimension descLabelDims = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
			descLabel.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER, descLabelDims.width, descLabelDims.height);
			
			JTextField desc = new JTextField("Enter description here");
			harborPane.add(desc);
			Dimension descDims = new Dimension((2 * COLUMN_WIDTH) - LABEL_WIDTH - (3 * COLUMN_BUFFER), TEXTFIELD_HEIGHT);
			desc.setBounds(insets.left + COLUMN_BUFFER + LABEL_WIDTH, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER, descDims.width, descDims.height);
		}
		
		// buttons
		{
			JButton create = new JButton("Create");
			harborPane.add(create);
			Dimension createDims = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
			// Create ends at the left column's right edge, so it sits just left of Clear, which
			// starts the right column.
			create.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH - BUTTON_WIDTH, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER, createDims.width, createDims.height);
			
			JButton clear = new JButton("Clear");
			harborPane.add(clear);
			Dimension clearDims = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
			clear.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER, clearDims.width, clearDims.height);
		}
		
		// separator
		{
			JPanel separator = new JPanel();
			separator.setBackground(Color.BLACK);
			harborPane.add(separator);
			Dimension separatorDims = new Dimension((2 * COLUMN_WIDTH) - COLUMN_BUFFER, SEPARATOR_HEIGHT);
			// Each y below repeats the running sum of the rows above it; changing one row height
			// means updating every later y and the preferred height.
			separator.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER, separatorDims.width, separatorDims.height);
		}
		
		// existing
		{
			JLabel existingLabel = new JLabel("Existing:");
			harborPane.add(existingLabel);
			Dimension existingLabelDims = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
			existingLabel.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER + SEPARATOR_HEIGHT + ROW_BUFFER, existingLabelDims.width, existingLabelDims.height);
			
			JScrollPane existing = new JScrollPane(new JList(new String[]{"Random"}));
			existing.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			existing.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			harborPane.add(existing);
			// The existing list spans both items plus the gap between them, 2 * 175 + 5 = 355 for
			// width 400.
			Dimension existingDims = new Dimension((2 * ITEM_WIDTH) + COLUMN_BUFFER, INOUT_HEIGHT);
			existing.setBounds(insets.left + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER + SEPARATOR_HEIGHT + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER, existingDims.width, existingDims.height);
		}
		
		// buttons
		{
			JButton remove = new JButton("Remove");
			harborPane.add(remove);
			Dimension removeDims = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
			// Remove and Rename reuse the Create/Clear column positions, one row below the
			// existing list.
			remove.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH - BUTTON_WIDTH, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER + SEPARATOR_HEIGHT + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER, removeDims.width, removeDims.height);
			
			JButton rename = new JButton("Rename");
			harborPane.add(rename);
			Dimension renameDims = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
			rename.setBounds(insets.left + COLUMN_BUFFER + COLUMN_WIDTH + COLUMN_BUFFER, insets.top + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + TEXTFIELD_HEIGHT + ROW_BUFFER + BUTTON_HEIGHT + ROW_BUFFER + SEPARATOR_HEIGHT + ROW_BUFFER + LABEL_HEIGHT + ROW_BUFFER + INOUT_HEIGHT + ROW_BUFFER, renameDims.width, renameDims.height);
		}
	}

	public void kill() {
	}

	@Override
	public JPanel getView() {
		return wizardView;
	}
}
