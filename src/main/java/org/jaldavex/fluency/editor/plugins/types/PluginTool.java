/*
 * Tool base class for a plugin. It keeps its plugin id and cursor, and setActive registers it as
 * EditorModel.EDITOR's tool and applies the cursor through SetCursorCommand. handleEvent picks a
 * handler by the event's runtime type, and subclasses override the empty handlers they need. Each
 * preference is added through a command, and the tool records the key's owner class so that later
 * reads and writes through it reach the same entry.
 */
package org.jaldavex.fluency.editor.plugins.types;

import java.awt.Cursor;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jaldavex.fluency.editor.events.KeyPressedEvent;
import org.jaldavex.fluency.editor.events.KeyReleasedEvent;
import org.jaldavex.fluency.editor.events.KeyTypedEvent;
import org.jaldavex.fluency.editor.events.MouseClickedEvent;
import org.jaldavex.fluency.editor.events.MouseDraggedEvent;
import org.jaldavex.fluency.editor.events.MouseEnteredEvent;
import org.jaldavex.fluency.editor.events.MouseExitedEvent;
import org.jaldavex.fluency.editor.events.MouseHoveredEvent;
import org.jaldavex.fluency.editor.events.MouseMovedEvent;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.events.MouseReleasedEvent;
import org.jaldavex.fluency.editor.events.PluginEvent;
import org.jaldavex.fluency.editor.models.editor.AddPreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.ChangePreferenceCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.SetCursorCommand;
import org.jaldavex.fluency.editor.plugins.identifiers.PluginID;
import org.jaldavex.fluency.editor.preferences.EditorPreference;

/**
 * An input mode of a PluginCore. The editor has one active tool; GlobalGlassPane hands it the
 * events of its plugin's frames, which handleEvent passes to the matching handler.
 */
public abstract class PluginTool {
	/**
	 * Stays null until the first getOptionsPanel call runs buildOptionsPanel.
	 */
	protected JComponent optionsPanel = null;

	private PluginID pluginID;
	private Cursor cursor;

	// owner class of each preference this tool added
	private Hashtable<String, Class<?>> preferenceOwners = new Hashtable<String, Class<?>>();

	protected PluginTool(ImageIcon icon, String name, PluginID pluginID, String toolTip) {
		// Tools built without a cursor get the platform default cursor.
		this(icon, name, pluginID, toolTip, Cursor.getDefaultCursor());
	}

	protected PluginTool(ImageIcon icon, String name, PluginID pluginID, String toolTip, Cursor cursor) {
		this.pluginID = pluginID;
		this.cursor = cursor;
	}

	public PluginID getPluginID() {
		return pluginID;
	}

	/**
	 * With true, makes this tool the editor's active tool and shows its cursor; nothing happens
	 * if it is active already.
	 */
	public void setActive(boolean active) {
		// The identity check stops a tool that is already active from running SetCursorCommand
		// again.
		if (active && EditorModel.EDITOR.getActiveTool() != this) {
			EditorModel.EDITOR.setActiveTool(this);
			new SetCursorCommand(cursor).execute();
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void buildUp() {
	}

	public void tearDown() {
	}

	/**
	 * Tests run in order and the first matching type gets the event; an event of none of these
	 * types is dropped without error.
	 */
	public void handleEvent(PluginEvent e) {
		if (e instanceof MouseClickedEvent) {
			handleMouseClicked((MouseClickedEvent) e);
		} else if (e instanceof MousePressedEvent) {
			handleMousePressed((MousePressedEvent) e);
		} else if (e instanceof MouseReleasedEvent) {
			handleMouseReleased((MouseReleasedEvent) e);
		} else if (e instanceof MouseMovedEvent) {
			handleMouseMoved((MouseMovedEvent) e);
		} else if (e instanceof MouseDraggedEvent) {
			handleMouseDragged((MouseDraggedEvent) e);
		} else if (e instanceof MouseEnteredEvent) {
			handleMouseEntered((MouseEnteredEvent) e);
		} else if (e instanceof MouseExitedEvent) {
			handleMouseExited((MouseExitedEvent) e);
		} else if (e instanceof MouseHoveredEvent) {
			handleMouseHovered((MouseHoveredEvent) e);
		} else if (e instanceof KeyPressedEvent) {
			handleKeyPressed((KeyPressedEvent) e);
		} else if (e instanceof KeyReleasedEvent) {
			handleKeyReleased((KeyReleasedEvent) e);
		} else if (e instanceof KeyTypedEvent) {
			handleKeyTyped((KeyTypedEvent) e);
		}
	}

	protected void handleMouseClicked(MouseClickedEvent event) {
	}

	protected void handleMousePressed(MousePressedEvent event) {
	}

	protected void handleMouseReleased(MouseReleasedEvent event) {
	}

	protected void handleMouseMoved(MouseMovedEvent event) {
	}

	protected void handleMouseDragged(MouseDraggedEvent event) {
	}

	protected void handleMouseEntered(MouseEnteredEvent event) {
	}

	protected void handleMouseExited(MouseExitedEvent event) {
	}

	protected void handleMouseHovered(MouseHoveredEvent event) {
	}

	protected void handleKeyPressed(KeyPressedEvent event) {
	}

	protected void handleKeyReleased(KeyReleasedEvent event) {
	}

	protected void handleKeyTyped(KeyTypedEvent event) {
	}

	/**
	 * The panel the Tool Options window shows for this tool, built on first use.
	 */
	public JComponent getOptionsPanel() {
		if (optionsPanel == null) {
			buildOptionsPanel();
		}
		return optionsPanel;
	}

	/**
	 * Subclasses override this to assign their own panel; if an override leaves optionsPanel null,
	 * getOptionsPanel rebuilds on every call and returns null.
	 */
	protected void buildOptionsPanel() {
		optionsPanel = new JPanel();
	}

	/**
	 * The owner is recorded before the command runs, so getPreference works at once; adding the
	 * same key again replaces its recorded owner. Hashtable rejects nulls, so the key and getFrom
	 * must both be non-null.
	 */
	protected void addPreference(EditorPreference<?> preference) {
		preferenceOwners.put(preference.getKey(), preference.getFrom());
		new AddPreferenceCommand(preference).execute();
	}

	/**
	 * The key must first have gone through addPreference, otherwise the lookup is handed a null
	 * owner class.
	 */
	protected Object getPreference(String key) {
		return EditorModel.EDITOR.getPreference(preferenceOwners.get(key), key);
	}

	protected void setPreference(String key, Object value) {
		new ChangePreferenceCommand(preferenceOwners.get(key), key, value).execute();
	}
}
