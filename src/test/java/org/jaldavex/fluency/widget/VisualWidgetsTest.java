/*
 * Tests six visual widgets through the Swing components they place in their panels, reaching each
 * component by casting the panel's first child. Input arrives either as a Swing action on the
 * component or as a ship berthed on an input dock. The test then fires the harbor and checks
 * either a lane dock's cargo or the component's own state.
 */
package org.jaldavex.fluency.widget;

import static org.jaldavex.fluency.editor.EditorTestSupport.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;

import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.categories.visual.EditorPaneWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.ListboxWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.PasswordField;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleCheckbox;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleLabel;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Drives the visual widgets' harbors as the engine does: Swing events or ships berth, the harbor
 * fires, and a lane carries the result to an InputDock of the test.
 */
public class VisualWidgetsTest {

	/**
	 * Returns the component shown inside a widget whose panel's first child is a JScrollPane, as
	 * with the editor pane and list box; with any other layout the cast throws ClassCastException.
	 */
	private static Object view(Widget widget)
	{
		return ((JScrollPane)widget.getPanel().getComponent(0)).getViewport().getView();
	}

	@Test
	public void buttonClickLaunchesPressed() {
		SimpleButton button = new SimpleButton();
		InputDock pressed = lane(button, "buttonPressed", "pressed");

		((JButton)button.getPanel().getComponent(0)).doClick(0);
		// The doClick(0) above presses the button with no hold time; the Empty ship is expected on
		// the dock only after this fire.
		button.getHarbor("buttonPressed").fire();

		assertTrue(pressed.getCargo() instanceof Empty);
	}

	@Test
	public void checkboxLaunchesEachState() {
		SimpleCheckbox checkbox = new SimpleCheckbox();
		InputDock checked = lane(checkbox, "checkboxChanged", "checked");
		JCheckBox box = (JCheckBox)checkbox.getPanel().getComponent(0);

		// Two state changes happen before any fire, and each is expected to queue its own value,
		// so the two getCargo calls below must return them in the order set: TRUE, then FALSE.
		box.setSelected(true);
		box.setSelected(false);
		checkbox.getHarbor("checkboxChanged").fire();
		checkbox.getHarbor("checkboxChanged").fire();

		assertEquals(Boolean.TRUE, checked.getCargo());
		assertEquals(Boolean.FALSE, checked.getCargo());
	}

	@Test
	public void labelShowsTextFromSetText() {
		SimpleLabel label = new SimpleLabel();

		// The ship's String is expected to become the label text only once the harbor fires.
		label.getInputDock("setText", "set").berthShip(new Ship("Result: 42"));
		label.getHarbor("setText").fire();

		assertEquals("Result: 42", ((JLabel)label.getPanel().getComponent(0)).getText());
	}

	@Test
	public void passwordEnterLaunchesPassword() {
		PasswordField field = new PasswordField();
		InputDock password = lane(field, "passwordEntered", "password");
		JPasswordField passwordField = (JPasswordField)field.getPanel().getComponent(0);

		passwordField.setText("s3cret");
		// postActionEvent sends the same action that pressing Enter in the field would, without a
		// real key event.
		passwordField.postActionEvent();
		field.getHarbor("passwordEntered").fire();

		assertEquals("s3cret", password.getCargo());
	}

	@Test
	public void editorPaneRendersHtml() throws Exception {
		EditorPaneWidget pane = new EditorPaneWidget();

		pane.getInputDock("setText", "set").berthShip(new Ship("<html><body><b>bold</b></body></html>"));
		pane.getHarbor("setText").fire();

		JEditorPane editorPane = (JEditorPane)view(pane);
		// The tags are rendered, not shown as text.
		assertEquals("bold", editorPane.getDocument().getText(0, editorPane.getDocument().getLength()).trim());
	}

	@Test
	public void listboxReplacesItemsAndLaunchesSelection() {
		ListboxWidget listbox = new ListboxWidget();
		InputDock selected = lane(listbox, "selectionChanged", "selectedItems");
		JList list = (JList)view(listbox);

		// The first list is set and fired so that the second can show items are replaced, not
		// appended: the model size must be 3, not 4.
		listbox.getInputDock("setItems", "items").berthShip(new Ship(new Vector(Arrays.asList("old"))));
		listbox.getHarbor("setItems").fire();
		listbox.getInputDock("setItems", "items").berthShip(new Ship(new Vector(Arrays.asList("a", "b", "c"))));
		listbox.getHarbor("setItems").fire();
		// Selecting indices 1 to 2 picks "b" and "c"; the selection is expected to arrive as a
		// Vector of those items in list order.
		list.setSelectionInterval(1, 2);
		listbox.getHarbor("selectionChanged").fire();

		assertEquals(3, list.getModel().getSize());
		assertEquals(new Vector(Arrays.asList("b", "c")), selected.getCargo());
	}
}
