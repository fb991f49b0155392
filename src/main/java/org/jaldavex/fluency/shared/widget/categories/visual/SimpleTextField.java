/*
 * Wraps a right-aligned Swing text field as a widget. Its harbors set the columns and alignment,
 * append text and clear it, and two harbors flagged as triggered internally report the text. Swing
 * listeners feed those two: pressing Enter berths an Empty ship on textChangedAfterEnter, and each
 * document insert, remove or attribute change berths one on textChanged. Each then sends the
 * field's whole current text out of its text dock. The listeners look the trigger docks up by
 * harbor name, so those harbors must exist under these names before events arrive.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a simple text field.
 * @see Widget
 * 
 */
public class SimpleTextField extends Widget
{
	final JTextField textField;

	public SimpleTextField()
	{
		textField = new JTextField("Hasn't been set yet.");

		addVisualComponent(textField);

		name = "Simple Text Field";
		description = "A simple GUI textfield.";
		icon = "textarea.png";

		addTag("text");
		addTag("textbox");
		addTag("field");
		addTag("input");
		addTag("square");
		addTag("box");


		// Set after the component is added; the setHorizontalAlignment harbor can change it later.
		textField.setHorizontalAlignment(SwingConstants.RIGHT);

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("setColumns", "Set the width of the TextField.")
			{
				{
					addInputDock("columns", new InputDock(Integer.class));
				}

				public void trigger()
				{
					textField.setColumns((Integer)getInputDock("columns").getCargo());
				}
			}
		);

		addHarbor(new Harbor("setHorizontalAlignment", "Set the horizontal alignment of the TextField.")
			{
				{
					addInputDock("horizontalAlignment", new InputDock(Integer.class));
				}

				public void trigger()
				{
					// JTextField.setHorizontalAlignment accepts SwingConstants LEFT, CENTER,
					// RIGHT, LEADING or TRAILING and throws IllegalArgumentException for any other
					// value.
					textField.setHorizontalAlignment((Integer)getInputDock("horizontalAlignment").getCargo());
				}
			}
		);

		addHarbor(new Harbor("appendText", "Append the passed in text to the current text.")
			{
				{
					addOutputDock("text", new OutputDock(String.class));
					addInputDock("text", new InputDock(String.class));
				}

				public void trigger()
				{
					// Example: field "12" plus cargo "3" gives "123", which the output dock
					// receives before the field itself is updated.
					String newText = textField.getText() + (String)getInputDock("text").getCargo();

					getOutputDock("text").launchShips(newText);
					// setText replaces the document content, which fires the document listener
					// below, so textChanged reports the new text as well.
					textField.setText(newText);
				}
			}
		);

		addHarbor(new Harbor("textChangedAfterEnter", "The text in the text field was changed and 'enter' was pressed.")
			{
				{
					addInputDock("trigger", new InputDock(Empty.class));
					addOutputDock("text", new OutputDock(String.class));
					// In this class the trigger dock is fed by the ActionListener added below.
					setTriggeredInternally(true);
				}

				public void trigger()
				{
					getOutputDock("text").launchShips(textField.getText());
				}
			}
		);

		textField.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// JTextField fires actionPerformed when Enter is pressed; the event is
					// ignored, and only an Empty ship is berthed on the trigger dock.
					getInputDock("textChangedAfterEnter", "trigger").berthShip(new Ship(new Empty()));
				}
			}
		);

		addHarbor(new Harbor("textChanged", "The text in the text field was changed.")
			{
				{
					addInputDock("trigger", new InputDock(Empty.class));
					addOutputDock("text", new OutputDock(String.class));
					setTriggeredInternally(true);
				}

				public void trigger()
				{
					// Sends the full text, not the changed range.
					getOutputDock("text").launchShips(textField.getText());
				}
			}
		);

		// All three callbacks berth one Empty ship each. A setText that replaces existing text can
		// fire both a remove and an insert, giving two textChanged reports.
		textField.getDocument().addDocumentListener(
			new DocumentListener()
			{
				public void changedUpdate(DocumentEvent documentEvent)
				{	
					getInputDock("textChanged", "trigger").berthShip(new Ship(new Empty()));
				}

				public void insertUpdate(DocumentEvent documentEvent)
				{
					getInputDock("textChanged", "trigger").berthShip(new Ship(new Empty()));
				}

				public void removeUpdate(DocumentEvent documentEvent)
				{
					getInputDock("textChanged", "trigger").berthShip(new Ship(new Empty()));
				}
			}
		);

		addHarbor(new Harbor("clear", "Clear the text from this text field.")
			{
				{
					addInputDock("trigger", new InputDock(Empty.class));
				}

				public void trigger()
				{
					// When the field held text, this fires a remove event, so textChanged then
					// reports the empty string.
					textField.setText("");
				}
			}
		);
	}
}
