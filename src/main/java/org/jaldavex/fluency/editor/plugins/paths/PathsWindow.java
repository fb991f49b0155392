package org.jaldavex.fluency.editor.plugins.paths;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.shared.util.ImageUtil;

/**
 * The frame that controls the PathsPlugin.
 */
public class PathsWindow extends EditorInternalFrame {

	private static final long serialVersionUID = -5229341594694048628L;
	
	/** The height of individual slide boxes. */
	public static final int   BOX_HEIGHT = 50; 
	
	/** The size of one slide box. */
	private Dimension   boxSize;
	
	/** A reference to the PathsPlugin. */
	private PathsPlugin plugin;
	
	/**	The panel in which the slide boxes are placed. */
	private UsefulJPanel listPanel;
	
	/** The panel containing the "New" button. */
	private UsefulJPanel buttonPanel;
	
	/** The scrollable panel containing the slide boxes. */
	private JScrollPane scrollingListPanel;
	
	/** The "New" button. */
	private JButton newButton;		
	
	/** The preferred size of the list panel */
	private Dimension listSize;
	
	/** A counter keeping track of the number of paths in existence. */
	private int pathCount = 0;
	
	/** The size of the eye icon area. */
	private Dimension visibleSize;
	
	
	/**
	 * Constructor creates a new PathsWindow with the given data.
	 * 
	 * @param plugin
	 * @param name
	 * @param size
	 * @param location
	 * @param contentPane
	 */
	public PathsWindow(PathsPlugin plugin, String name, Dimension size, Point location, JComponent contentPane) {
		// The plugin ID ties this frame to PathsPlugin, and the null model keeps it out of any
		// single application's focus.
		super(plugin.getPluginID(), NullFluencyModel.NULL_FLUENCY_MODEL, name, size, location, contentPane);
		
		this.plugin = plugin;
		
		//Adds listener to reset location of plugin
		this.addComponentListener(new ComponentAdapter() {

			// Every move is stored as the WINDOW_LOCATION preference, so the frame reopens where
			// the user left it. This fires once per move event, not just when the drag ends.
			public void componentMoved(ComponentEvent evt) {
				new ChangePreferenceCommand(PathsPlugin.class,
						PathsPlugin.WINDOW_LOCATION, getLocation()).execute();
			}

		});
		
		buildPanel();
	}


	/**
	 * Build the basic components of the PathsWindow.
	 */
	private void buildPanel() {
		// The content pane is laid out by absolute bounds, so each child below gets an explicit
		// rectangle.
		JPanel panel = (JPanel)getContentPane();
		Insets insets = getInsets();
		
		BasicInternalFrameUI ui = (BasicInternalFrameUI)getUI();
		if (ui != null)	{		
			JComponent northPane = ui.getNorthPane();
			if (northPane != null) {
				// The title bar height is used as the top inset, so the button panel's height can
				// take it away from BUTTONPANE_SIZE.
				insets.top = (int)northPane.getPreferredSize().getHeight();
			}	
			else {
				// With no title bar, the top inset falls back to the gap between the frame and its
				// content pane, which is zero before the frame is shown.
				int frameHeight = getHeight();
				int paneHeight = panel.getHeight();
				insets.top = frameHeight - paneHeight;
			}
		}
		panel.setBounds(new Rectangle(	0, 
										0, 
										getSize().width - (insets.left+insets.right),
										getSize().height - (insets.top+insets.bottom)));
		
		//Create the buttonPanel portion of the window
		buttonPanel = new UsefulJPanel();
		// The button panel height is BUTTONPANE_SIZE.height minus the title bar. The list then
		// starts at this height, so both must use the same insets.
		Dimension buttonPanelSize = new Dimension(	panel.getSize().width,
													PathsPlugin.BUTTONPANE_SIZE.height - insets.top);
		
		
		buttonPanel.setBounds(new Rectangle(new Point(0,0), buttonPanelSize));
		
		//Put an eye icon on the left of the window
		UsefulJPanel eyeIconPanel = new UsefulJPanel();
		ImageIcon eye = ImageUtil.getIcon("images/plugins/", 
										  "EyeImage.png");
		// The eye column is 4 pixels wider than the icon, leaving 2 pixels on each side once the
		// label is centred.
		eyeIconPanel.setBounds(	new Rectangle(0,
											  0,
											  eye.getIconWidth() + 4,
											  buttonPanelSize.height));
		eyeIconPanel.setBorder(BorderFactory.createMatteBorder(0,0,0,1,new Color(90,90,180)));
		
		JLabel eyeLabel = new JLabel(eye);
		eyeLabel.setBounds(	(eyeIconPanel.getSize().width - eye.getIconWidth())/2,
							(buttonPanelSize.height - eye.getIconHeight())/2,
							eye.getIconWidth(),
							eye.getIconHeight());
		eyeIconPanel.add(eyeLabel,"Center");
		
		buttonPanel.add(eyeIconPanel);
		
		//Create the button panel
		UsefulJPanel buttons = new UsefulJPanel();
		
		// visibleSize uses the same width as the eye column but a row's height, BOX_HEIGHT, for
		// callers that lay out rows under the eye.
		visibleSize = new Dimension(eye.getIconWidth() + 4, BOX_HEIGHT);
		buttons.setBounds(	eyeIconPanel.getBounds().width,
							0,
							buttonPanelSize.width - visibleSize.width,
							buttonPanelSize.height);		
		
		//Create the buttons on the window
		newButton = new JButton("New");
		newButton.addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					plugin.addPath();
				} } );
		// Places a 75x20 button: with 300 pixels free beside the eye and 150 reserved, x = 150*2/3
		// + 75 = 175. It is centred vertically in the panel.
		newButton.setBounds(	(buttonPanelSize.width - visibleSize.width - 150)*2/3 + 75,
								(buttonPanelSize.height - 20)/2,
								75,
								20);
		buttons.add(newButton);
		buttonPanel.add(buttons);
		panel.add(buttonPanel);
		
		//Create the list panel portion of the window
		Dimension listPanelSize = new Dimension(panel.getSize().width,
								   				PathsPlugin.SCROLLPANE_SIZE.height - insets.bottom);
		listPanel = new UsefulJPanel();
		listPanel.setBounds(new Rectangle(new Point(0,0),listPanelSize));
		
		//Place the list panel in a scroll pane and add that to the list
		scrollingListPanel = new JScrollPane(listPanel);
		scrollingListPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollingListPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The list scrolls beneath the button panel, so pathAt must take away this same height.
		scrollingListPanel.setBounds(	new Rectangle(	new Point(0,buttonPanelSize.height),
								        			  	listPanelSize));
		scrollingListPanel.getVerticalScrollBar().setUnitIncrement(50);
		scrollingListPanel.getVerticalScrollBar().setBlockIncrement(150);
		
		//Adjust the size of the list panel for the size of the scrollbar
		Insets scrollInsets = scrollingListPanel.getInsets();
		// The scroll bar is always shown, so its width is counted as inset and rows never run
		// under it.
		scrollInsets.right += scrollingListPanel.getVerticalScrollBar().getPreferredSize().width;
		listSize = new Dimension(listPanelSize.width - (scrollInsets.left + scrollInsets.right),
								   			listPanelSize.height - (scrollInsets.top + scrollInsets.bottom));
		
		//The size of one box to add
		boxSize = new Dimension(listSize.width, BOX_HEIGHT);
		
		//The listPanel now gets officially adjusted for the scrollbar
		listPanel.setBounds(new Rectangle(new Point(0,0),listSize));
		
		//Add the scrollingListPanel to the working panel
		panel.add(scrollingListPanel);

		//Validate the components and repaint
		panel.revalidate();
		panel.repaint();						
	}
	
	/**
	 * Returns the size of a slide box.
	 */
	public Dimension getBoxSize() {
		return boxSize;
	}

	/**
	 * Returns the size of the eye icon area.
	 */	
	public Dimension getVisibleSize() {
		return visibleSize;
	}

	/**
	 * Clears all the boxes on the window.
	 */
	public void clearList() {
		// Resetting pathCount makes the next addPath start again at y = 0. The panel keeps its
		// enlarged height.
		listPanel.removeAll();
		pathCount = 0;
		listPanel.revalidate();
		listPanel.repaint();
	}

	/**
	 * Will add a PathsBox to the list of paths.
	 * @param newPath
	 */
	public void addPath(UsefulJPanel newPath) {
		// Rows are stacked by count: the third path goes at y = 2*50 = 100. Removing a single row
		// would leave a gap, because only clearList resets the count.
		newPath.setLocation(0,pathCount++ * BOX_HEIGHT);
		// The panel only grows. Its preferred size is also raised, because the scroll pane sizes
		// its view from the preferred size, not from the bounds.
		if(listPanel.getHeight() < pathCount * BOX_HEIGHT) {
			listPanel.setBounds(new Rectangle(	listPanel.getLocation(), 
												new Dimension(	listPanel.getWidth(),
																pathCount * BOX_HEIGHT)));
			listPanel.setPreferredSize(new Dimension(listPanel.getWidth(), pathCount * BOX_HEIGHT));
		}
		listPanel.add(newPath);
		listPanel.revalidate();
	}

	/**
	 * Returns the index of the path whose box is at the given location,
	 * or -1 if there is none.
	 * 
	 * @param pt
	 * @return
	 */
	protected int pathAt(Point pt) {
		// pt is taken in frame content coordinates; the scroll offset turns it into a row of the
		// whole list.
		int yLoc = pt.y - buttonPanel.getBounds().height;
		int listY = yLoc + scrollingListPanel.getViewport().getViewPosition().y;
		
		if (yLoc > -1 && listY < pathCount * BOX_HEIGHT) {
			
			// Integer division maps y = 0..49 to row 0 and y = 50..99 to row 1.
			return listY / BOX_HEIGHT;
		}
		else {
			return -1;
		}
	}

}
