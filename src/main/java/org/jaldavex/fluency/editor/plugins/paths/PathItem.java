package org.jaldavex.fluency.editor.plugins.paths;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.ShowPopupCommand;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * A panel for each individual Path that contains the paths image, name, description, # of 
 * widgets and # of connections. Also provides methods for handling events and modifying
 * the path.
 * 
 * This class is never seen in the application, it is always embedded in a {@link PathsWindow}.
 */
public class PathItem extends Observable {
	private boolean active;
	private ConnectionPath path;
	private Color defaultBack;
	private UsefulJPanel newPathPanel;
	private UsefulJPanel data;	//panel that contains the paths icon, info
	private JLabel widgetNum;
	private JLabel connectionNum;
	private JLabel pathLabel;	//the paths name
	private JLabel pathDesc;	//the path's description text
	private PathsWindow view;
	
	//these are labels used for path image right-click popup menu
	private JLabel changeNameLabel;
	private JLabel changeDescLabel;
	
	//textfields used for path image right-click popup menu
	private JTextField changeNameBox;
	private JTextField changeDescBox;
	
	//is this Path setup to be invisible? the checkbox in the image is unchecked
	private boolean pathsInvisible;
	
	/**
	 * Create a new PathItem
	 * @param cp	the {@link ConnectionPath} to attach to, the path will still exist even if never seen
	 * @param myNum	the identification number (used for display purposes) 
	 * @param view	the {@link PathsWindow} that shows this PathItem in the actual application
	 */
	public PathItem(ConnectionPath cp, int myNum, PathsWindow view) {
		path = cp;
		active = false;
		pathsInvisible = false;
		this.view = view;
		buildPathPanel(myNum);
		buildDialogPanel();
	}
	
	/**
	 * Returns the associated {@link ConnectionPath}'s ID
	 * @return	the ID of the {@link ConnectionPath}
	 * 
	 * @see ConnectionPath#getID()
	 */
	public PathID getPathID() {
		return path.getID();
	}
	
	
	/**
	 * Sets the name of the PathItem as shown on its panel.
	 * @param name	the name to give to this path
	 */
	public void setName(String name) {
		pathLabel.setText(name);
	}
	
	/**
	 * Sets the description of the PathItem, shown on its panel and in the hover popup.
	 * @param desc	A brief description about anything related to this {@link ConnectionPath} or PathItem
	 */
	public void setDescription(String desc) {
		pathDesc.setText(desc);
	}
	
	/**
	 * Control the active state of this PathItem.  When activated the panel is highlighted
	 * and observers are notified; when deactivated the default background is restored.
	 * @param active	is the PathItem active?
	 */
	public void setActive(boolean active) {
		// Observers are notified only on activation; deactivation just restores the colour, so
		// listeners never hear about a path becoming inactive.
		this.active = active;
		
		if(active == true) {
			data.setBackground(Color.ORANGE);
			setChanged();
			// PathsPlugin observes this and deactivates the previously active path, so activating
			// one item makes it the single active one.
			notifyObservers(this);
		}
		else {	
			data.setBackground(defaultBack);
		}
	}
	
	/**
	 * Returns true if this PathItem is active, and false otherwise.
	 * @return if this PathItem is the active PathItem
	 */
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Get a view (panel) to display for this {@link ConnectionPath}. The same panel is returned
	 * on every call.
	 * @return	the {@link ConnectionPath}'s image, name, description, widget count etc
	 */
	public UsefulJPanel getView() {
		return newPathPanel;
	}
	
	/**
	 * Add a connection the the ConnectionPath, updates the individual counters of how many
	 * widgets are in the path (image) and how many connections have been added.
	 * @param conn	the {@link Connection} to add
	 */
	public void add(Connection conn) {
		path.add(conn);
		updateCount();
	}
	
	/**
	 * Remove a connection from the ConnectionPath, updates the individual counters of how many
	 * widgets are in the path (image) and how many connections have been added.
	 * @param conn	the {@link Connection} to remove
	 */
	public void remove(Connection conn) {
		path.remove(conn);
		updateCount();
	}
	
	/**
	 * Updates the widget and connection count of the PathsImage on the main Paths panel for this
	 * particular PathItem which is bound to a ConnectionPath.  Basically makes the text on the 3, 4 line
	 * of the image match the current number of connections and widgets in the {@link ConnectionPath}
	 */
	public void updateCount() {
		// Both labels are refreshed together after every add or remove so the panel never shows
		// counts from two different path states.
		widgetNum.setText((new Integer(path.widgetCount())).toString());
		connectionNum.setText((new Integer(path.connectionCount())).toString());
	}
	
	/**
	 * Does the ConnectionPath contain this Connection?
	 * @param conn	the {@link Connection} to search for
	 * @return	true if the {@link Connection} is contained in the {@link ConnectionPath}
	 */
	public boolean contains(Connection conn) {
		return path.contains(conn);
	}
	
	/**
	 * Does the ConnectionPath contain this Widget (Connections associated with the widget)?
	 * @param ID	the {@link WidgetID} of the widget to check for connections 
	 * @return	true if the any {@link Connection} associated with the Widget is found
	 */
	public boolean contains(WidgetID ID) {
		return path.contains(ID);
	}
	
	/**
	 * Resize the path by the new Dimension provided.  This calls the {@link ConnectionPath#resize(Dimension)}
	 * method.
	 * @param d	the new Dimension
	 */
	public void resize(Dimension d) {
		path.resize(d);
	}
	
	/**
	 * Tell the path that a particular widget has been moved.  Calls the ConnectionPath's moveWidget
	 * method.
	 * 
	 * @param ID	the {@link WidgetID} of the moved widget
	 * @see ConnectionPath#moveWidget(WidgetID)
	 */
	public void moveWidget(WidgetID ID) {
		path.moveWidget(ID);
	}
	
	/**
	 * Display a tooltip-like box next to the {@link PathItem} that shows the name of the {@link ConnectionPath} it points to
	 * and a brief description of the {@link ConnectionPath}.
	 * 
	 * @param p	the position of the mouse cursor
	 */
	protected void hoverAt(Point p) {
		Point loc;
		// A hover while a popup, such as the right-click editor, is showing does nothing, so
		// hovering never replaces an open edit popup.
		if(PathsPlugin.POPUP.isVisible() == false) {
			// The popup frame is shared by every PathItem, so leftover components from another
			// item's popup are removed first.
			PathsPlugin.POPUP.getContentPane().removeAll();
			PathsPlugin.closePopup();
			
			loc = EditorModel.EDITOR.getPointInEditorPaneCoordinates(p, view.getContentPane());
			// Shifts the popup 50 left and 10 up from the cursor, so a cursor at (300, 200) places
			// it at (250, 190).
			loc.x -= 50;
			loc.y -= 10;
			
			PathsPlugin.POPUP.setLocation(loc);
			PathsPlugin.POPUP.setSize(200, 80);
			
			JLabel name = new JLabel(pathLabel.getText());
			name.setBounds(new Rectangle(2, 2, 192, 15));
			
			JTextArea desc = new JTextArea();
			desc.setBounds(new Rectangle(2, 20, 193, 55));
			desc.setLineWrap(true);
			// Disabled and unfocusable, the description area only displays text and cannot take
			// keyboard focus away from the editor.
			desc.setEnabled(false);
			desc.setFocusable(false);
			desc.setText(pathDesc.getText());
			
			PathsPlugin.POPUP.getContentPane().add(name);
			PathsPlugin.POPUP.getContentPane().add(desc);
			
			(new ShowPopupCommand(PathsPlugin.POPUP)).execute();
		}
	}
	
	/**
	 * Build the visual component ({@link UsefulJPanel}) on the main {@link PathsWindow} panel for
	 * this particular {@link ConnectionPath}. This should be called only when this PathItem is created,
	 * for if you want to display the contents of this UsefulJPanel it should be done by having the
	 * panel be a member displayed by adding it to the PathsWindow.
	 * 
	 * @param pathNum The number that will be diplayed on the image as the path is created.
	 */
	private void buildPathPanel(int pathNum) {
		// The view must already be set, because the box sizes come from it; the constructor
		// assigns view before building.
		Dimension boxSize = view.getBoxSize();
		Dimension visibleSize = view.getVisibleSize();
		
		newPathPanel = new UsefulJPanel();
		newPathPanel.setBounds(0, 0, boxSize.width, 50);
		newPathPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(90, 90, 180)));
		
		UsefulJPanel eyeIconPanel = new UsefulJPanel();
		eyeIconPanel.setBounds(1, 1, visibleSize.width-2, visibleSize.height-2);
		eyeIconPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(90, 90, 180)));
		
		// Starts checked, matching pathsInvisible being false at construction.
		final JCheckBox visibleMarker = new JCheckBox("", true);
		
		visibleMarker.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// The pathsInvisible flag keeps setVisibility from being called again when the
					// box is toggled to a state the path already has.
					if(pathsInvisible == true) {
						path.setVisibility(true);
						pathsInvisible = false;
					}
				}
				else {
					// Only an inactive path may be hidden; for the active one the uncheck is
					// undone by clicking the box again, which re-enters this listener with
					// SELECTED.
					if(active == false) {
						if(pathsInvisible == false) {
							path.setVisibility(false);
							pathsInvisible = true;
						}
					}
					else {
						//the active path cannot be hidden, re-check the box
						visibleMarker.doClick();
					}
				}
			}
		});
		
		// Centres the 20 pixel box horizontally in the eye panel; with a width of 50 the x
		// position is (50 - 20) / 2 - 1 = 14.
		visibleMarker.setBounds((visibleSize.width - 20) / 2 - 1, 14, 20, 20);
		
		eyeIconPanel.add(visibleMarker);
		newPathPanel.add(eyeIconPanel);
		
		data = new UsefulJPanel();
		
		// The default background is captured before any highlighting so setActive(false) can
		// restore it later.
		defaultBack = data.getBackground();
		
		// The data panel starts right after the eye panel and takes the remaining width, less 2
		// for the outer border.
		data.setBounds(eyeIconPanel.getBounds().width, 1, boxSize.width-visibleSize.width-2, boxSize.height-2);
		
		JLabel pathImage = path.getImage();
		pathImage.setLocation(2, 1);
		data.add(pathImage);
		
		data.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				Point loc;
				// Button 1 is the left button; it activates this path and, if the path was hidden,
				// clicks the box to show it, because an active path must stay visible.
				if(evt.getButton() == MouseEvent.BUTTON1) {
					setActive(true);
					if(pathsInvisible) {
						visibleMarker.doClick();
					}
				}
				else if(evt.getButton() == MouseEvent.BUTTON3) {
					PathsPlugin.closePopup();
					
					loc = EditorModel.EDITOR.getPointInEditorPaneCoordinates(evt.getPoint(), data);
					loc.x -= 100;
					loc.y -= 30;
					
					PathsPlugin.POPUP.setLocation(loc);
					PathsPlugin.POPUP.setSize(200, 60);
					
					// The edit boxes are refilled from the labels on every open, so they show the
					// current name even if it changed elsewhere.
					changeNameBox.setText(pathLabel.getText());
					changeDescBox.setText(pathDesc.getText());
					PathsPlugin.POPUP.getContentPane().add(changeNameLabel);
					PathsPlugin.POPUP.getContentPane().add(changeDescLabel);
					PathsPlugin.POPUP.getContentPane().add(changeNameBox);
					PathsPlugin.POPUP.getContentPane().add(changeDescBox);
					
					(new ShowPopupCommand(PathsPlugin.POPUP)).execute();
				}
			}
		});
		
		// The labels are created after the mouse listener is registered; the listener only reads
		// them when a click arrives, by which time they exist.
		pathLabel = new JLabel("Path " + pathNum);
		pathDesc = new JLabel("No description yet.");
		
		JLabel widgetText = new JLabel("# of widgets:");
		widgetNum = new JLabel("0");
		
		JLabel connectionText = new JLabel("# of connections:");
		connectionNum = new JLabel("0");
		
		
		pathLabel.setBounds(50, 2, 200, 10);
		pathDesc.setBounds(50, 14, 200, 10);
		widgetText.setBounds(50, 26, 100, 10);
		connectionText.setBounds(50, 37, 100, 10);
		widgetNum.setBounds(160, 26, 30, 10);
		connectionNum.setBounds(160, 37, 30, 10);
		
		data.add(pathLabel);
		data.add(pathDesc);
		data.add(widgetText);
		data.add(connectionText);
		data.add(widgetNum);
		data.add(connectionNum);
		
		newPathPanel.add(data);
	}
	
	/**
	 * Create the visual components that will show up in the application when a user right-clicks this
	 * {@link PathItem}.  These components allow the user to set the name and description of the path, yet
	 * keep all editing in a centralized place.  They will appear when there is a right-click event over the
	 * path's panel.
	 */
	private void buildDialogPanel() {
		// Must run after buildPathPanel, because the edit boxes are initialised from pathLabel and
		// pathDesc.
		changeNameLabel = new JLabel("Path name:");
		changeNameLabel.setBounds(new Rectangle(2, 2, 60, 25));
		
		changeDescLabel = new JLabel("Path desc:");
		changeDescLabel.setBounds(new Rectangle(2, 30, 60, 25));
		
		changeNameBox = new JTextField(pathLabel.getText());
		changeNameBox.setBounds(new Rectangle(65, 2, 115, 25));
		changeNameBox.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent key) {
				// The label follows the text on every typed key, so the name updates live while
				// editing.
				pathLabel.setText(changeNameBox.getText());
				
				if(key.getKeyChar() == KeyEvent.VK_ENTER) {
					PathsPlugin.closePopup();
				}
			}
		});
		
		changeNameBox.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent f) {
				// Copying again on focus loss keeps the label in step with edits that fire no
				// keyTyped event, such as pasting.
				pathLabel.setText(changeNameBox.getText());
			}
		});
		
		changeDescBox = new JTextField(pathDesc.getText());
		changeDescBox.setBounds(new Rectangle(65, 30, 115, 25));
		changeDescBox.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent key) {
				pathDesc.setText(changeDescBox.getText());
				
				if(key.getKeyChar() == KeyEvent.VK_ENTER) {
					PathsPlugin.closePopup();
				}
			}
		});
		
		changeDescBox.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent f) {
				pathDesc.setText(changeDescBox.getText());
			}
		});
	}
	
	//escapes text for use inside a single-quoted XML attribute
	public static String escapeAttribute(String text) {
		// The ampersand is replaced first so the ampersands added by the later replacements are
		// not escaped twice; a null text becomes the literal "null".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;").replace("\"", "&quot;");
	}
	
	/**
	 * Represents this object and its {@link ConnectionPath} in xml
	 */
	@Override
	public String toString() {		
		List<Connection> connections = path.getConnections();
		StringBuffer xml = new StringBuffer();
		
		// The shape written here, a PathItem element with name and desc attributes around
		// Connection elements, is what PathLoader reads back.
		xml.append("<PathItem ");
		xml.append("name='");
		xml.append(escapeAttribute(pathLabel.getText()));
		xml.append("' desc='");
		xml.append(escapeAttribute(pathDesc.getText()));
		xml.append("'>\n");
		
		for(Connection conn : connections) {
			xml.append(conn.toXML());
		}
		xml.append("</PathItem>\n");
		
		return xml.toString();
	}
}
