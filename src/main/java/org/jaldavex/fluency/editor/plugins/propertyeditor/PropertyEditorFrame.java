package org.jaldavex.fluency.editor.plugins.propertyeditor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.CompoundCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.tags.TagRepository;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.property.WidgetProperty;
import org.jaldavex.fluency.shared.widget.property.WidgetPropertyList;

/**
 * This frame contains all information that is shown to the user in the
 * PropertyEditor plugin.
 */
public class PropertyEditorFrame extends EditorInternalFrame implements MouseListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Not read in this class.
	 */
	static int openFrameCount = 1;
	
	/**
	 * This is the panel passed in as content. parseProperties later wraps it in a scroll pane that
	 * becomes the content pane.
	 */
	private JComponent panel; //the main panel of the frame
	
	private ArrayList<PropertyItem> propertyItems;
	
	private FluencyModel model;
	
	/**
	 * Constructor creates a new JInternalFrame with the given data.
	 * 
	 * @param plugin
	 * @param comp
	 * @param viewSize
	 * @param location
	 */
	public PropertyEditorFrame(PluginCore plugin, JComponent comp, Dimension viewSize, Point location) {
		
		// A null model keeps the frame independent of the focused application. The real model
		// comes later through setModel.
		super(plugin.getPluginID(),NullFluencyModel.NULL_FLUENCY_MODEL, "Widget Properties", viewSize,location,comp);
		
		this.panel = comp;
		
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));

		//saves the location of the window if the user moves it in order
		//to load it into that position the next time the program is loaded
		this.addComponentListener(new ComponentAdapter()	{
			
			// Every move stores the location under the same key that PropertyEditorPlugin reads at
			// startup.
			public void componentMoved(ComponentEvent  evt)	{
				
				new ChangePreferenceCommand(	PropertyEditorPlugin.class,
												PropertyEditorPlugin.WINDOW_LOCATION,
												getLocation()).execute();
			}
		});
	}

	/**
	 * Parse a list of widget properties but create a composite
	 * out of their widget ids.
	 * 
	 * This is for use with CompoundCommands. 
	 * @param ids
	 * @param properties
	 */
	public void parseProperties(List<WidgetID> ids, WidgetPropertyList properties) {
		// Used for a multi-widget selection. Each item edits every id in the list, and the title
		// stays generic because no single name fits.
		JPanel widgetProperties = new JPanel();
		widgetProperties.setLayout(new BoxLayout(widgetProperties,BoxLayout.PAGE_AXIS));
		widgetProperties.setBorder(BorderFactory.createTitledBorder("Properties"));
		
		this.propertyItems = new ArrayList<PropertyItem>();
		
		Enumeration e = properties.elements();
		while (e.hasMoreElements()) {
			
			WidgetProperty property = (WidgetProperty)e.nextElement();					
			// model must be set by setModel before this call, or each item gets a null model.
			PropertyItem item = new PropertyItem(property, model, ids);
			propertyItems.add(item);
			widgetProperties.add(item);
		}
		widgetProperties.validate();
		// The caller clears panel first. Otherwise the property groups and Apply buttons pile up
		// with each call.
		panel.add(widgetProperties);
		
		JButton button = new JButton("Apply");
		// An action listener, so the keyboard and a click that moves a little also commit.
		button.addActionListener(a -> mouseClicked(null));
		panel.add(button);
		
		panel.validate();
		
		// A new scroll pane is built on each call, replacing the previous content pane.
		JScrollPane scroller = new JScrollPane(panel);
		this.setContentPane(scroller);
		this.getContentPane().validate();
		this.validate();
	}
	
	/**
	 * Parse a list of widget properties into a panel to display on the
	 * frame.
	 * 
	 * @param id
	 * @param ls WidgetPropertyList
	 */	
	public void parseProperties(WidgetID id, WidgetPropertyList ls) {
		
		Enumeration e = ls.elements();
		
		JPanel widgetProperties = new JPanel();
		
		widgetProperties.setLayout(new BoxLayout(widgetProperties,BoxLayout.PAGE_AXIS));
		// Needs model set, since the border title comes from the model's editor name for the
		// widget.
		widgetProperties.setBorder(BorderFactory.createTitledBorder(model.getEditorName(id)));			

		this.propertyItems = new ArrayList<PropertyItem>();
		
		//Build all widget properties as PropertyItems
		while (e.hasMoreElements()) {
									
			WidgetProperty property = (WidgetProperty)e.nextElement();		
						
			PropertyItem item = new PropertyItem(property, model, id);
			propertyItems.add(item);
			widgetProperties.add(item);
		}
			
		//Put any user tags for the widget with their widget properties
		List<String> tags = TagRepository.getUserTags(this.model.getName(id));
		for (String tag : tags) {
			widgetProperties.add(new JLabel(tag));
		}
				
		widgetProperties.validate();
		panel.add(widgetProperties);
		
		JButton button = new JButton("Apply");
		button.addActionListener(a -> mouseClicked(null));
		panel.add(button);
		
		panel.validate();
		
		JScrollPane scroller = new JScrollPane(panel);
		
		this.setContentPane(scroller);

		this.getContentPane().validate();
		this.validate();
	}
	
	public void setModel(FluencyModel model) {
		this.model = model;	
	}
	
	/**
	 * Do nothing. The plugin will update the frame when necessary.
	 * 
	 */
	public void update(Observable updated, Object update) {}

	/**
	 * Does nothing. Fulfills MouseListener contract.
	 */
	public void mousePressed(MouseEvent e) {}
	
	/**
	 * Does nothing. Fulfills MouseListener contract.
	 */	
	public void mouseExited(MouseEvent e) {}

	/**
	 * Does nothing. Fulfills MouseListener contract.
	 */	
	public void mouseEntered(MouseEvent e) {}
	
	/**
	 * Commits the changes of all property items when Apply is pressed.
	 */
	public void mouseClicked(MouseEvent e) {
		// All items go into one compound command, so one Undo takes the whole Apply back. A parse
		// failure in one item stops the Apply. Throws NullPointerException if nothing has been parsed yet.
		CompoundCommand apply = new CompoundCommand(model);
		for (PropertyItem item : this.propertyItems)
			item.commitChanges(apply);
		apply.execute();
	}
	
	/**
	 * Does nothing. Fulfills MouseListener contract.
	 */		
	public void mouseReleased(MouseEvent e) {}
}
