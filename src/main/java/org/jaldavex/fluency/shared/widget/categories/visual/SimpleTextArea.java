/*
 * Wraps a scrolling Swing text area as a widget. Its harbors set the column width, append text
 * with or without a trailing newline, and clear it. The constructor fills in the display fields
 * and tags, then calls init before createHarbors. Because of that order, the default property
 * harbors sit ahead of these in the harbor list.
 */
package org.jaldavex.fluency.shared.widget.categories.visual;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates a simple text area
 * @see Widget
 *
 */
public class SimpleTextArea extends Widget
{
	final JTextArea textArea;
	final JScrollPane scrollPane;

	public SimpleTextArea()
	{
		textArea = new JTextArea("Hasn't been set yet.");
		scrollPane = new JScrollPane(textArea);

		// The scroll pane, not the bare text area, goes into the widget panel at (0,0); adding it
		// also swaps the non-visual tag for visual.
		addVisualComponent(scrollPane);

		name = "Simple Text Area";
		description = "A simple GUI textarea.";
		icon = "textarea.png";

		addTag("textarea");
		addTag("text");
		addTag("textbox");
		addTag("area");
		addTag("input");
		addTag("square");
		addTag("box");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
		// The one-argument addHarbor gives this harbor a group of its own named setColumns, while
		// the three harbors below share the group Text1.
		addHarbor(
			new Harbor("setColumns", "Set the width of the TextField.")
			{
				{
					addInputDock("columns", new InputDock(Integer.class));
				}

				public void trigger()
				{
					textArea.setColumns((Integer)getInputDock("columns").getCargo());
				}
			}
		);

		addHarbor("Text1",
			new Harbor("appendText", "Append the passed-in text to the current text.")
			{
				{
					addOutputDock("text", new OutputDock(String.class));
					addInputDock("text", new InputDock(String.class));
				}

				public void trigger()
				{
					// Example: current text "ab" plus cargo "c" gives "abc"; a null cargo would be
					// joined as the word null.
					String newText = textArea.getText() + (String) getInputDock("text").getCargo();

					// The combined text goes to the output dock before setText runs.
					getOutputDock("text").launchShips(newText);
					textArea.setText(newText);
					// Puts the caret after the last character, e.g. position 3 for "abc".
					textArea.setCaretPosition(textArea.getText().length());
				}
			}
		);

		addHarbor("Text1",
			new Harbor("appendTextLine", "Append the passed-in text to the current text, plus a newline.")
			{
				{
					addOutputDock("text", new OutputDock(String.class));
					addInputDock("text", new InputDock(String.class));
				}

				public void trigger()
				{
					// Same as appendText but with "\n" after the cargo, so "ab" and "c" become
					// "abc" followed by a newline.
					String newText = textArea.getText() + (String) getInputDock("text").getCargo() + "\n";

					getOutputDock("text").launchShips(newText);
					textArea.setText(newText);
					textArea.setCaretPosition(textArea.getText().length());
				}
			}
		);

		addHarbor("Text1",
			new Harbor("clear", "Clear the text from this text area.")
			{
				{
					// The Empty-typed dock only carries the signal; clear sends nothing out.
					addInputDock("trigger", new InputDock(Empty.class));
				}

				public void trigger()
				{
					textArea.setText("");
				}
			}
		);
	}
}
