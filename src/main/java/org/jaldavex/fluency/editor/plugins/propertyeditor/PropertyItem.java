package org.jaldavex.fluency.editor.plugins.propertyeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.CompoundCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.property.WidgetProperty;

/**
 * Encapsulates the display for a WidgetProperty.
 */
public class PropertyItem extends JPanel implements MouseListener {

	static final long serialVersionUID = 1L;
	
	private Class propertyClass;
	
	/**
	 * Saves the GUI element which shows the content of the property.
	 */
	private Component container;
	
	/** A pointer to the application model. */
	private FluencyModel model;
	
	/** The name of the property described. */
	private String propertyName;
	
	/** The value shown when the item was made. */
	private Object shownValue;
	
	/** The widget id. */
	private WidgetID id;
	
	/**
	 * A list of widget ids.
	 */
	private List<WidgetID> ls;
	
	/**
	 * Create a PropertyItem based on a WidgetProperty and a list of widget
	 * ids.
	 * 
	 * @param property
	 * @param model
	 * @param ls
	 */
	public PropertyItem (WidgetProperty property, FluencyModel model, List<WidgetID> ls) {
		
		//Set the ls and the model to be used later
		this.ls = ls;
		this.model = model;
		
		this.addComponents(property);
	}
	
	/**
	 * Create a PropertyItem based on a WidgetProperty and a widget id.
	 * 
	 * @param property
	 * @param model
	 * @param id
	 */
	public PropertyItem (WidgetProperty property, FluencyModel model, WidgetID id) {
		
		//Set the id and the model to be used later
		this.model = model;
		this.id = id;
		
		this.addComponents(property);
	}

	/**
	 * Add needed components based on a WidgetProperty.
	 * 
	 * @param property
	 */
	private void addComponents(WidgetProperty property) {
		
		//Setup self to be shown as grid of one column.
		this.setLayout(new GridLayout(0,1));
				
		//Add a JLabel with the property's name
		this.add(new JLabel(property.getName() + ": "));
		
		this.propertyClass = property.getPropertyClass();
		this.propertyName = property.getName();
		this.shownValue = property.get();
		
		// Property classes outside this chain get only a name label and no container, and
		// commitChanges would then submit null.
		if (this.propertyClass.equals(Integer.class)) {
			
			Integer val = (Integer)property.get();
			container = new JTextField(val.toString());
			this.add(container);
		}
		else if (this.propertyClass.equals(Double.class)) {
			
			Double val = (Double)property.get();
			container = new JTextField(val.toString());
			this.add(container);
		}
		else if (this.propertyClass.equals(String.class)) {
			
			String val = (String)property.get();	
			JTextField textField = new JTextField(val);
			textField.setPreferredSize(new Dimension(80,15));
			container = textField;
			this.add(container);
		}
		else if (this.propertyClass.equals(Boolean.class)) {
			
			Boolean val = (Boolean)property.get();	
			JCheckBox checkbox = new JCheckBox();
			checkbox.setSelected(val);
			container = checkbox;
			this.add(container);
		}
		else if (this.propertyClass.equals(Dimension.class)) {
			
			Dimension val = (Dimension)property.get();
			
			//Create a panel with width and height fields for editing
			JPanel panel = new JPanel();
			
			// Dimension.getWidth returns double, which is autoboxed here. The text therefore shows
			// a decimal, such as "40.0", and is parsed back as double.
			Double width = val.getWidth();
			Double height = val.getHeight();
			
			JTextField widthField = new JTextField(width.toString());
			JTextField heightField = new JTextField(height.toString());
			
			panel.add(widthField);
			panel.add(heightField);
			
			container = panel;
			this.add(panel);
		}
		else if (this.propertyClass.equals(Point.class)) {
			
			Point val = (Point)property.get();
			
			//Create a panel with x and y fields for editing
			JPanel panel = new JPanel();
			
			// Same as Dimension: Point coordinates are shown as doubles such as "12.0".
			Double x = val.getX();
			Double y = val.getY();
			
			JTextField xField = new JTextField(x.toString());
			JTextField yField = new JTextField(y.toString());
			
			panel.add(xField);
			panel.add(yField);
			
			container = panel;
			this.add(panel);			
		}
		else if (this.propertyClass.equals(Color.class)) {
			
			Color val = (Color)property.get();
			JLabel label = new JLabel("  ");
			label.setBackground(val);
			label.setOpaque(true);
			// Only the color label registers this item as a mouse listener, so mouseClicked can
			// safely cast container to JLabel.
			label.addMouseListener(this);
			container = label;
			this.add(label);
		}
	}
	
	/**
	 * Commit any changes made to the property into the given Apply command.
	 *
	 */
	public void commitChanges(CompoundCommand apply) {
		
		Object newValue = null;
		
		if (this.propertyClass.equals(Integer.class)) {
			
			JTextField text = (JTextField)this.container;
			String intText = text.getText();
			
			// Text that is not a number throws NumberFormatException, and the change is not
			// applied.
			newValue = Integer.parseInt(intText);
		}
		else if (this.propertyClass.equals(Double.class)) {
			
			JTextField text = (JTextField)this.container;
			String doubleText = text.getText();
			
			newValue = Double.parseDouble(doubleText);
		}
		else if (this.propertyClass.equals(String.class)) {
			
			JTextField text = (JTextField)this.container;
			String stringText = text.getText();
			
			newValue = stringText;
		}
		else if (this.propertyClass.equals(Boolean.class)) {
			
			JCheckBox checkbox = (JCheckBox)this.container;
			boolean checked = checkbox.isSelected();
			
			newValue = checked;
		}
		else if (this.propertyClass.equals(Dimension.class)) {
			
		
			JPanel panel = (JPanel)this.container;
			
			// Reads the fields by position, which depends on the width-then-height order used in
			// addComponents.
			JTextField widthField = (JTextField)panel.getComponent(0);
			JTextField heightField = (JTextField)panel.getComponent(1);
			
			double width = Double.parseDouble(widthField.getText());
			double height = Double.parseDouble(heightField.getText());
			
			Dimension dim = new Dimension();
			// setSize rounds the doubles up to ints, so 40.2 becomes 41.
			dim.setSize(width, height);
			
			newValue = dim;
		}
		else if (this.propertyClass.equals(Point.class)) {
			
			JPanel panel = (JPanel)this.container;
			
			JTextField xField = (JTextField)panel.getComponent(0);
			JTextField yField = (JTextField)panel.getComponent(1);
			
			double x = Double.parseDouble(xField.getText());
			double y = Double.parseDouble(yField.getText());
			
			Point p = new Point();
			// setLocation rounds the doubles to the nearest int.
			p.setLocation(x, y);
			
			newValue = p;
		}
		else if (this.propertyClass.equals(Color.class)) {
		
			JLabel label = (JLabel)this.container;			
			Color newColor = label.getBackground();					
			
			newValue = newColor;
		}

		//Without a single widget id this is a group change
		if (this.id == null) {
		
			// The fields show the first widget's values, so a field left as shown is not given to
			// the other widgets.
			if (Objects.equals(newValue, this.shownValue)) {
				return;
			}
			// All widgets get the same value inside the Apply command, so the group change is
			// applied as a single command.
			for (WidgetID wid : this.ls) {
				
				apply.add(new ChangePropertyCommand(this.model,wid,this.propertyName,newValue));		
			}
		}
		else {
		
			
			//A single change adds one command
			apply.add(new ChangePropertyCommand(this.model, this.id, this.propertyName, newValue));		
		}
	}

	/**
	 * For color, pops up a color selection dialog when clicked.
	 */
	public void mouseClicked(MouseEvent e) {
		
		JLabel label = (JLabel)this.container;
		Color newColor = JColorChooser.showDialog(this, "Choose Background Color", label.getBackground());
		//A cancelled dialog returns null and keeps the current color
		if (newColor != null) {
			label.setBackground(newColor);
		}
	}

	/** Does nothing. Fullfills MouseListener contract. */
	public void mousePressed(MouseEvent e) {}
	
	/** Does nothing. Fullfills MouseListener contract. */
	public void mouseEntered(MouseEvent e) {}
	
	/** Does nothing. Fullfills MouseListener contract. */
	public void mouseExited(MouseEvent e) {}
	
	/** Does nothing. Fullfills MouseListener contract. */
	public void mouseReleased(MouseEvent e) {}	
}
