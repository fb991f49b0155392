/*
 * A painting tool that recolours widgets. A left click on a widget sets its foreground colour
 * property, and a right click sets its background colour, each from an editor preference through
 * an executed ChangePropertyCommand. The options panel holds two buttons. Each button opens a
 * colour chooser window, and every change made in that chooser recolours the button and writes the
 * matching preference.
 */
package org.jaldavex.fluency.editor.plugins.defaultplugin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jaldavex.fluency.editor.GUI.types.OptionsWindowLine;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;
import org.jaldavex.fluency.editor.preferences.EditorPreference;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.util.ImageUtil;

/**
 * The color tool class. Modifies foreground and background color.
 */
public class ColorTool extends PluginTool {

	/**
	 * These strings serve both as preference keys and as the widget property names that
	 * ChangePropertyCommand sets.
	 */
	public static final String FOREGROUND_COLOR = "Foreground Color";
	public static final String BACKGROUND_COLOR = "Background Color";

	private final Color DEFAULT_FORE_COLOR = Color.BLACK;
	private final Color DEFAULT_BACK_COLOR = Color.WHITE;

	private DefaultPlugin plugin;

	/**
	 * The default constructor
	 * @param plugin the plugin
	 */
	public ColorTool(DefaultPlugin plugin) {
		// The paint icon is used twice: as the tool icon and as a custom cursor whose hotspot is
		// the image's top-left corner (0, 0).
		super(ImageUtil.getIcon("images/widget/", "paint.png"), "Color", plugin.getPluginID(), "Paint things!",
				Toolkit.getDefaultToolkit().createCustomCursor(ImageUtil.getIcon("images/widget/", "paint.png").getImage(),
						new Point(0, 0), ""));
		this.plugin = plugin;
		// Both preferences are registered under the DefaultPlugin class, with black and white as
		// defaults. The option buttons start from these same defaults.
		addPreference(new EditorPreference<Color>(DefaultPlugin.class, FOREGROUND_COLOR, DEFAULT_FORE_COLOR,
				Color.class));
		addPreference(new EditorPreference<Color>(DefaultPlugin.class, BACKGROUND_COLOR, DEFAULT_BACK_COLOR,
				Color.class));
	}

	@Override
	protected void handleMousePressed(MousePressedEvent event) {
		Point point = event.getMouseEvent().getPoint();
		// BUTTON1 (left) sets the foreground and BUTTON3 (right) sets the background. A press with
		// any other button does nothing, and so does a press over a point where getWidgetID finds
		// no widget and returns null.
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON1) {
			WidgetID currentWidget = plugin.getModelFor(event.getView()).getWidgetID(point, false);
			if (null != currentWidget) {
				ChangePropertyCommand command = new ChangePropertyCommand(plugin.getModelFor(event.getView()),
						currentWidget, FOREGROUND_COLOR, (Color) EditorModel.EDITOR.getPreference(FOREGROUND_COLOR));
				command.execute(true);
			}
		}
		if (event.getMouseEvent().getButton() == MouseEvent.BUTTON3) {
			WidgetID currentWidget = plugin.getModelFor(event.getView()).getWidgetID(point, false);
			if (null != currentWidget) {
				ChangePropertyCommand command = new ChangePropertyCommand(plugin.getModelFor(event.getView()),
						currentWidget, BACKGROUND_COLOR, (Color) EditorModel.EDITOR.getPreference(BACKGROUND_COLOR));
				command.execute(true);
			}
		}
	}

	@Override
	protected void buildOptionsPanel() {
		// With a null layout, each options line must be positioned by hand further down in this
		// method.
		optionsPanel = new JPanel(null);
		optionsPanel.setBackground(Color.BLACK);
		final JButton foreButton = new JButton("");
		foreButton.setBackground(DEFAULT_FORE_COLOR);
		foreButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A new chooser window is built on every press, and closing it disposes it. The
				// chooser opens on the stored preference, not on the button's current colour.
				JFrame frame = new JFrame("Set fill tool foreground color");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				Container contentPane = frame.getContentPane();

				// Set up the color chooser
				final JColorChooser colorChooser = new JColorChooser((Color) getPreference(FOREGROUND_COLOR));
				// Set a border for the chooser
				colorChooser.setBorder(BorderFactory.createTitledBorder("Pick Foreground Color"));

				// Add a change listener to handle updates to the chooser
				ColorSelectionModel model = colorChooser.getSelectionModel();
				// The listener fires on each selection change, so the button and the preference
				// update live while the user picks, with no confirm step.
				ChangeListener changeListener = new ChangeListener() {
					public void stateChanged(ChangeEvent changeEvent) {
						// Save the chooser's most recent color setting
						Color color = colorChooser.getColor();
						foreButton.setBackground(color);
						setPreference(FOREGROUND_COLOR, color);
					}
				};
				model.addChangeListener(changeListener);
				contentPane.add(colorChooser, BorderLayout.CENTER);
				frame.pack();
				frame.setVisible(true);
			}
		});
		final JButton backButton = new JButton("");
		backButton.setBackground(DEFAULT_BACK_COLOR);
		backButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// This mirrors the foreground handler but targets the background preference and
				// button.
				JFrame frame = new JFrame("Set fill tool background color");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

				Container contentPane = frame.getContentPane();

				// Set up the color chooser
				final JColorChooser colorChooser = new JColorChooser(
						(Color) getPreference(BACKGROUND_COLOR));
				// Set a border for the chooser
				colorChooser.setBorder(BorderFactory.createTitledBorder("Pick Background Color"));

				// Add a change listener to handle updates to the chooser
				ColorSelectionModel model = colorChooser.getSelectionModel();
				ChangeListener changeListener = new ChangeListener() {
					public void stateChanged(ChangeEvent changeEvent) {
						// Save the chooser's most recent color setting
						Color color = colorChooser.getColor();
						backButton.setBackground(color);
						setPreference(BACKGROUND_COLOR, color);
					}
				};
				model.addChangeListener(changeListener);
				contentPane.add(colorChooser, BorderLayout.CENTER);
				frame.pack();
				frame.setVisible(true);
			}
		});
		// determine the x location
		int xLocation = 8;
		if (xLocation < 0) {
			xLocation = 0;
		}
		// The two lines are stacked vertically: the foreground line sits at y 0, and the
		// background line sits directly beneath it at a y equal to the foreground line's height.
		OptionsWindowLine foreLine = new OptionsWindowLine(foreButton, "Foreground");
		optionsPanel.add(foreLine);
		foreLine.setLocation(xLocation, 0);
		OptionsWindowLine backLine = new OptionsWindowLine(backButton, "Background");
		optionsPanel.add(backLine);
		backLine.setLocation(new Point(xLocation, foreLine.getSize().height));
	}

}
