/*
 * The library is built once, at construction, from visual, non-visual and custom widgets. filter
 * copies the entries matching the search text into the list model the JList shows, and each edit
 * of the field re-runs it. A mouse release on a selected row hands that widget to pick.
 */
package org.jaldavex.fluency.editor.GUI.widgetfinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.defaultplugin.DefaultPlugin;
import org.jaldavex.fluency.editor.plugins.defaultplugin.WidgetCreationTool;
import org.jaldavex.fluency.editor.plugins.identifiers.NullPluginID;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.widget.core.WidgetData;
import org.jaldavex.fluency.shared.widget.core.WidgetDataExplorer;

/**
 * Lists the widget library (visual, non-visual and custom widgets), filtered by the text
 * typed in its search field. Clicking a widget makes a WidgetCreationTool for it the active tool,
 * so the next click on an application places that widget.
 */
public class WidgetFinder extends EditorInternalFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed size of the finder; its height also places the finder on the desktop's bottom edge.
	 */
	private static final Dimension SIZE = new Dimension(250, 170);

	private List<WidgetData> library = new ArrayList<WidgetData>();
	/**
	 * The part of library the list displays, rebuilt by filter in library order.
	 */
	private DefaultListModel<WidgetData> shown = new DefaultListModel<WidgetData>();
	private JTextField search = new JTextField();

	public WidgetFinder(JDesktopPane desktop) {
		// Placed at the bottom left: a 600-pixel-high desktop gives y = 430, and a desktop not yet
		// laid out, with height 0, gives max(0, -170) = 0.
		super(NullPluginID.NULL_PLUGIN_ID, NullFluencyModel.NULL_FLUENCY_MODEL, "Widget Finder", SIZE,
				new Point(0, Math.max(0, desktop.getHeight() - SIZE.height)), new JPanel(new BorderLayout()));
		setClosable(false);
		setMaximizable(false);

		WidgetDataExplorer explorer = new WidgetDataExplorer();
		library.addAll(explorer.getDefaultVisualWidgets());
		library.addAll(explorer.getDefaultNonVisualWidgets());
		library.addAll(explorer.importCustomWidgets());

		final JList<WidgetData> list = new JList<WidgetData>(shown);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
					boolean focus) {
				WidgetData data = (WidgetData) value;
				// Passes the editor name instead of the WidgetData itself, so the label shows that
				// name rather than the object's toString.
				JLabel label = (JLabel) super.getListCellRendererComponent(l, data.getEditorName(), index, selected,
						focus);
				label.setIcon(ImageUtil.getIcon("images/widget/", data.getEditorIcon()));
				label.setToolTipText(data.getEditorDef());
				return label;
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Nothing is picked while no row is selected, such as when the filtered list is
				// empty.
				if (list.getSelectedValue() != null) {
					pick(list.getSelectedValue());
				}
			}
		});
		// Every insert or removal in the field re-runs filter, so the list follows each keystroke.
		search.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
		getContentPane().add(search, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		// Fills the list before any typing; the empty search text is contained in every string, so
		// all widgets show.
		filter();
	}

	/**
	 * Shows the widgets whose name, description or tags contain the search text.
	 */
	private void filter() {
		// Lower-casing both sides makes the match case-insensitive: typing BUT finds a widget
		// named Button.
		String text = search.getText().toLowerCase();
		shown.clear();
		for (WidgetData data : library) {
			if (data.getEditorName().toLowerCase().contains(text) || data.getEditorDef().toLowerCase().contains(text)
					|| data.getTags().toString().toLowerCase().contains(text)) {
				shown.addElement(data);
			}
		}
	}

	/**
	 * Makes a creation tool for the widget the active tool.
	 */
	public void pick(WidgetData data) {
		// Looks up the default plugin in the editor preferences under DEFAULT_PLUGIN and casts it;
		// each pick builds a new tool.
		new WidgetCreationTool((DefaultPlugin) EditorModel.EDITOR.getPreference("DEFAULT_PLUGIN"), data)
				.setActive(true);
	}
}
