/*
 * Edits a widget's Text property in place, splicing a '|' character into the text as a visible
 * cursor. A left click ends any open edit and starts editing the widget under the pointer if its
 * Text is a String. Key presses then move the cursor or insert and delete characters, and for
 * single-line widgets they also grow or shrink the Size. Changes made during editing use
 * ChangePropertyCommand.execute(false). stopEditingWidget strips the cursor, restores the starting
 * text and size, then applies the final values as one CompoundCommand with execute(true).
 */
package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.editor.events.KeyPressedEvent;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.CompoundCommand;
import org.jaldavex.fluency.editor.models.application.ModelCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.util.ImageUtil;

public class TextTool extends PluginTool {
	/**
	 * True from a successful editWidget until stopEditingWidget completes; key presses do nothing
	 * while it is false.
	 */
	private boolean currentlyEditingWidget = false;
	private WidgetID currentWidget = NullWidgetID.NULL_WIDGET_ID;
	private WindowID currentWindow = NullWindowID.NULL_WINDOW_ID;
	private char cursorChar = '|';
	/**
	 * Index of cursorChar within the widget's Text while editing; every helper removes or
	 * reinserts the character at this index, so it must stay in step with the stored text.
	 */
	private int cursorPosition = 0;
	private DefaultPlugin plugin;
	/**
	 * Pixels added to a single-line widget's width for each inserted character; deletions subtract
	 * 0.7 of it, and because the int width is truncated, 57 - 4.9 gives 52, a 5 px step.
	 */
	private static final double CHAR_WIDTH = 7.0;
	
	public TextTool(DefaultPlugin plugin) {
		super(ImageUtil.getIcon("images/widget/", "text.png"), "Default", plugin.getPluginID(), "Select");
		this.plugin = plugin;
	}

	@Override
	protected void handleMousePressed(MousePressedEvent event) {
		Point point = event.getMouseEvent().getPoint();
		
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			// Finish any open edit first, while currentWindow still names the window whose model
			// holds that edit.
			stopEditingWidget();
			
			if (!currentWindow.equals(event.getView())) {
				currentWindow = event.getView();
			}

			// This local shadows the field; editWidget stores it in the field only when the
			// widget's Text is a String.
			WidgetID currentWidget = plugin.getModelFor(event.getView()).getWidgetID(point, false);
			editWidget(currentWidget);
		}
	}
	
	private void editWidget(WidgetID newCurrentWidget) {
		if (!(plugin.getModelFor(currentWindow).getProperty(newCurrentWidget, "Text") instanceof String)) {
			return;
		}

		currentWidget = newCurrentWidget;
		StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
		initialText = text.toString();
		// With the cursor placed at the end, a Text of "Hi" becomes "Hi|" and cursorPosition is 2.
		cursorPosition = text.length();
		Dimension widgetSize = (Dimension)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Size");
		// Copied before the width is raised below, so the saved size is not affected by that
		// in-place change.
		initialSize = new Dimension(widgetSize);
		
		text.insert(cursorPosition, cursorChar);
		new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
		
		if (plugin.getModelFor(currentWindow).singleLine(currentWidget)) {
			// Room for the cursor character: a width of 50 becomes 57.
			widgetSize.width += CHAR_WIDTH;
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", widgetSize).execute(false);
		}
		
		currentlyEditingWidget = true;
	}
	
	private void stopEditingWidget() {
		if (plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text") instanceof String) {
			removeCursor();
		
			String finalText = (String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text");
			Dimension finalSize = (Dimension)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Size");
			// Back to the text and size editing began with, so the command below records them as
			// its old values and can be undone.
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", initialText).execute(false);
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", initialSize).execute(false);
			List<ModelCommand> commands = new ArrayList<ModelCommand>();
			commands.add(new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", finalText));
			
			if (plugin.getModelFor(currentWindow).singleLine(currentWidget)) {
				// Unchanged text restores the original size; changed text drops the 7 px added for
				// the cursor.
				if (finalText.equals(initialText)) {
					finalSize = initialSize;
				} else {
					finalSize = new Dimension(finalSize.width - (int) CHAR_WIDTH, finalSize.height);
				}
				
				// Example: width 50, the cursor makes it 57, two typed characters make it 71, and
				// the committed size is 64.
				commands.add(new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", finalSize));
			}
	
			new CompoundCommand(plugin.getModelFor(currentWindow), commands).execute(true);
			
			currentWidget = NullWidgetID.NULL_WIDGET_ID; 
			currentlyEditingWidget = false;
		}
	}
	
	private void removeCursor() {
		if (plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text") instanceof String) {
			StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
			// The stored text contains the cursor, so deleting at cursorPosition leaves the plain
			// text; updateCursor puts the cursor back when editing goes on.
			text.deleteCharAt(cursorPosition);
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
		}
	}
	
	private String initialText;
	private Dimension initialSize;
	
	@Override
	protected void handleKeyPressed(KeyPressedEvent event) {
		// Switching windows ends the edit in the old one first, for the same reason as in
		// handleMousePressed.
		if (!currentWindow.equals(event.getView())) {
			stopEditingWidget();
			currentWindow = event.getView();
		}

		if (!currentlyEditingWidget) {
			return;
		}
		
		char typedChar = event.getKeyEvent().getKeyChar();
		// Up and Down act like Left and Right, since the cursor is tracked as a single index into
		// the text.
		if ((event.getKeyEvent().getKeyCode() == KeyEvent.VK_LEFT) ||
			(event.getKeyEvent().getKeyCode() == KeyEvent.VK_UP)) {
			moveCursorLeft();
		} else if ((event.getKeyEvent().getKeyCode() == KeyEvent.VK_RIGHT) ||
				 (event.getKeyEvent().getKeyCode() == KeyEvent.VK_DOWN)) {
			moveCursorRight();
		}
		
		// Arrow keys report CHAR_UNDEFINED, so after moving the cursor they land here and are
		// consumed without inserting anything.
		if (typedChar == KeyEvent.CHAR_UNDEFINED) {
			event.getKeyEvent().consume();
		} else if (typedChar == (char)KeyEvent.VK_DELETE) {
			removeCharacterAfter();
		} else if (typedChar == (char)KeyEvent.VK_BACK_SPACE) {
			removeCharacterBefore();
		} else if ((typedChar == (char)KeyEvent.VK_ENTER) &&
				 (plugin.getModelFor(currentWindow).singleLine(currentWidget))) {
			// On a multi-line widget Enter does not match this branch and falls through to
			// addCharacter, inserting a newline.
			stopEditingWidget();
		} else {
			addCharacter(typedChar);
		}
	}
	
	private void moveCursorLeft() {
		removeCursor();
		if (cursorPosition - 1 >= 0) {
			cursorPosition--;
		}
		updateCursor();
	}
	
	private void moveCursorRight() {
		removeCursor();
		String text = (String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text");
		// Read after removeCursor, so the length excludes the cursor and the cursor may move to
		// the very end.
		if (cursorPosition + 1 <= text.length()) {
			cursorPosition++;
		}
		updateCursor();
	}
	
	private void updateCursor() {
		StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
		text.insert(cursorPosition, cursorChar);
		new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
	}
	
	private void addCharacter(char newChar) {
		StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
		Dimension widgetSize = (Dimension)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Size");
		// Inserting at the cursor index pushes the cursor right: "ab|" at position 2 with 'c'
		// becomes "abc|" at position 3.
		text.insert(cursorPosition, newChar);
		cursorPosition++;
		new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
		
		if (plugin.getModelFor(currentWindow).singleLine(currentWidget)) {
			widgetSize.width += CHAR_WIDTH;
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", widgetSize).execute(false);
		}
	}
	
	private void removeCharacterAfter() {
		StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
		// The character after the cursor sits at cursorPosition + 1; in "ab|c" (position 2, length
		// 4) index 3 is removed, and when the cursor is last nothing is.
		if (cursorPosition + 1 >= text.length()) {
			return;
		}
		
		Dimension widgetSize = (Dimension)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Size");
		text.deleteCharAt(cursorPosition + 1);
		new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
		
		if (plugin.getModelFor(currentWindow).singleLine(currentWidget)) {
			widgetSize.width -= CHAR_WIDTH * .7;
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", widgetSize).execute(false);
		}
	}
	
	private void removeCharacterBefore() {
		if (cursorPosition <= 0) {
			return;
		}

		StringBuffer text = new StringBuffer((String)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Text"));
		Dimension widgetSize = (Dimension)plugin.getModelFor(currentWindow).getProperty(currentWidget, "Size");
		text.deleteCharAt(cursorPosition - 1);
		// Removing the character before the cursor shifts the cursor one index left, so the
		// decrement keeps position and text in step.
		cursorPosition--;
		new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Text", text.toString()).execute(false);
		
		if (plugin.getModelFor(currentWindow).singleLine(currentWidget)) {
			widgetSize.width -= CHAR_WIDTH * .7;
			new ChangePropertyCommand(plugin.getModelFor(currentWindow), currentWidget, "Size", widgetSize).execute(false);
		}
	}

	@Override
	public void tearDown() {
		// Commits any open edit and strips its cursor character when the tool is switched away.
		stopEditingWidget();
	}
}
