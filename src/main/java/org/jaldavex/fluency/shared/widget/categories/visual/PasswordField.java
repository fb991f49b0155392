/*
 * Sends the contents of a masked text field when Enter is pressed. The field's action listener
 * berths an Empty ship on the passwordEntered trigger dock. The harbor's trigger then reads the
 * field and launches its text as a String. The text is read when trigger runs, not when Enter is
 * pressed, so typing in between is included.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a password field, a text field that hides what is typed.
 * @see Widget
 */
public class PasswordField extends Widget
{
	final JPasswordField passwordField;

	public PasswordField()
	{
		// The 10 sets the field's preferred width in columns; it is not a limit on length.
		passwordField = new JPasswordField(10);

		addVisualComponent(passwordField);

		name = "Password Field";
		description = "A GUI text field that hides what is typed; the password is sent when 'enter' is pressed.";
		icon = "password.png";

		addTag("password");
		addTag("text");
		addTag("field");
		addTag("input");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		Harbor passwordEntered = new Harbor("passwordEntered", "'enter' was pressed in the password field.")
			{
				{
					// The Empty input only signals that Enter was pressed; the password itself
					// never travels through an input dock.
					addInputDock("trigger", new InputDock(Empty.class));
					addOutputDock("password", new OutputDock(String.class));
				}

				public void trigger()
				{
					// getPassword returns a char array, which is turned into a String to match the
					// output dock's type. An empty field sends an empty string.
					getOutputDock("password").launchShips(new String(passwordField.getPassword()));
				}
			};
		passwordEntered.setTriggeredInternally(true);
		addHarbor(passwordEntered);

		// Enter in the field berths an Empty ship on passwordEntered, which then launches the password.
		passwordField.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A JPasswordField fires its action event when Enter is pressed while it has
					// focus.
					getInputDock("passwordEntered", "trigger").berthShip(new Ship(new Empty()));
				}
			}
		);
	}
}
