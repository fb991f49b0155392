package org.jaldavex.fluency.shared.widget.categories.visual;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Creates an editor pane that shows HTML. Its Text property harbors set and read the HTML.
 * @see Widget
 */
public class EditorPaneWidget extends Widget
{
	final JEditorPane editorPane;
	final JScrollPane scrollPane;

	public EditorPaneWidget()
	{
		// The "text/html" type makes the pane render its text as HTML; the placeholder shows until
		// the Text property is set.
		editorPane = new JEditorPane("text/html", "Hasn't been set yet.");
		scrollPane = new JScrollPane(editorPane);

		// The scroll pane, not the editor, is the visual component, so long content scrolls.
		addVisualComponent(scrollPane);

		name = "Editor Pane";
		description = "A GUI pane that shows HTML text.";
		icon = "editorpane.png";

		addTag("html");
		addTag("text");
		addTag("editor");
		addTag("pane");
		addTag("output");

		init();

		createHarbors();
	}

	@Override
	protected void createHarbors()
	{
	}
}
