/*
 * A hand-drawn, scrollable drill-down menu panel. A top strip scrolls up, a bottom strip scrolls
 * down, a left strip goes back, and the rest holds a pane of UsefulMenuItem rows. buildSubMenus
 * converts a MenuItem tree into rows whose submenu payloads are lists of rows. Clicking such a row
 * pushes the shown list onto previousLists and shows the child list; the back strip pops it. The
 * scroll offset yPos is shared by the click handler, updateListPosition and paintComponent, which
 * draws an arrow only where scrolling or going back is possible. A left click on a leaf stores its
 * payload in selected and fires the single listener, and any other button clears selected and
 * fires it too.
 */
package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jaldavex.fluency.shared.nullobjects.NullActionListener;
import org.jaldavex.fluency.shared.nullobjects.NullJPanel;

public class UsefulMenu extends JPanel {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 1023355645052958610L;

	public static final Color BACKGROUND = new Color(143, 201, 255);
	public static final Color FOREGROUND = Color.BLACK;
	public static final Color HIGHLIGHT = Color.WHITE;

	/**
	 * Fixed at construction; painting and the strip rectangles use it, not the component's actual
	 * size.
	 */
	private Dimension size;
	private Dimension itemSize;
	/**
	 * Width of the up, down and back strips, set to 20 pixels by both constructors.
	 */
	private int buttonThickness;
	private int itemsToDisplay;

	/**
	 * Hit areas in this panel's coordinates. Up and down span the full width, so their corners
	 * count as up or down, never back.
	 */
	private Rectangle2D upButton;
	private Rectangle2D downButton;
	private Rectangle2D backButton;
	private Color background;
	private Color foreground;
	private Color hover;
	private Color borderColor;
	private int borderWidth;

	/**
	 * Rows of the level on screen. With the second constructor it stays this empty list until
	 * initializeNewList fills it.
	 */
	private List<UsefulMenuItem> currentList = new ArrayList<UsefulMenuItem>();
	/**
	 * Stack of parent levels, the last one being the direct parent; empty at the top level.
	 */
	private List<List<UsefulMenuItem>> previousLists;
	private JPanel currentListPane;

	private boolean upHover;
	private boolean downHover;
	private boolean backHover;

	/**
	 * Scroll offset in pixels, zero or negative: the y of the first row inside currentListPane.
	 */
	private int yPos;

	private ActionListener listener;
	private Object selected;

	public UsefulMenu(final List<MenuItem> menuItems, final Dimension size, final Color foreground,
			final Color background, final Color hover, final int itemsToDisplay, final int borderWidth,
			final Color borderColor) {
		super();

		this.size = size;
		this.background = background;
		this.foreground = foreground;
		this.hover = hover;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.itemsToDisplay = itemsToDisplay;

		// construct basic components
		setLayout(null);

		buttonThickness = 20;
		upButton = new Rectangle(0, 0, size.width, buttonThickness);
		downButton = new Rectangle(0, size.height - buttonThickness, size.width, buttonThickness);
		backButton = new Rectangle(0, buttonThickness, buttonThickness, size.height - (buttonThickness * 2));
		// Row height splits the space between the up and down strips by itemsToDisplay, rounding
		// down: a 200x240 menu showing 4 rows gets 180x50 rows. An itemsToDisplay of zero throws
		// ArithmeticException here.
		itemSize = new Dimension(size.width - buttonThickness, (size.height - (buttonThickness * 2)) / itemsToDisplay);
		// Placeholders rather than null, so the first remove(currentListPane) and any listener
		// call work before real ones exist; Container.remove ignores a component that is not its
		// child.
		currentListPane = NullJPanel.NULL_JPANEL;
		listener = NullActionListener.NULL_ACTION_LISTENER;
		selected = null;

		// construct the current list of menu items
		currentList = buildSubMenus(menuItems);

		previousLists = new ArrayList<List<UsefulMenuItem>>();

		// add listener for hovering
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(final MouseEvent e) {

				// check for button hovering
				for (final UsefulMenuItem mItem : currentList) {
					// Clearing every row first leaves at most one row highlighted after the move.
					mItem.setHover(false);
				}

				if (upButton.contains(e.getPoint())) {
					downHover = false;
					backHover = false;
					if (!upHover) {
						upHover = true;
					}
				} else if (downButton.contains(e.getPoint())) {
					backHover = false;
					upHover = false;
					if (!downHover) {
						downHover = true;
					}
				} else if (backButton.contains(e.getPoint())) {
					upHover = false;
					downHover = false;
					backHover = true;
				} else {
					upHover = false;
					downHover = false;
					backHover = false;
					for (final UsefulMenuItem mItem : currentList) {
						// Row bounds are relative to currentListPane, which sits at
						// (buttonThickness, buttonThickness), so the point is shifted into pane
						// coordinates. The bounds already include the scroll offset set by
						// updateListPosition.
						if (mItem.getBounds().contains(new Point(e.getPoint().x - buttonThickness,
								e.getPoint().y - buttonThickness))) {
							mItem.setHover(true);
							break;
						}
					}
				}

				repaint();
			}
		});

		// add listener for selection
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) { // if left click
					// check for button clicking
					if (upButton.contains(e.getPoint())) {
						if (yPos < 0) {
							// Scrolls one row up and never past the top, where yPos is 0.
							yPos += itemSize.height;
							if (yPos > 0) {
								yPos = 0;
							}

							updateListPosition();
						}
					} else if (downButton.contains(e.getPoint())) {
						// The lowest offset shows the last itemsToDisplay rows. With 6 rows, 4
						// shown and height 50 it is -100, reached in two clicks. With 3 rows the
						// bound is +50, so the test fails and nothing scrolls.
						if (yPos > -1 * (currentList.size() - itemsToDisplay) * itemSize.height) {
							yPos -= itemSize.height;
							if (yPos < -1 * (currentList.size() - itemsToDisplay) * itemSize.height) {
								yPos = -1 * (currentList.size() - itemsToDisplay) * itemSize.height;
							}

							updateListPosition();
						}
					} else if (backButton.contains(e.getPoint())) {
						// Does nothing at the top level.
						if (previousLists.size() > 0) {
							remove(currentListPane);

							currentList = previousLists.remove(previousLists.size() - 1);
							// The parent level is shown from its first row, not where it was
							// scrolled.
							yPos = 0;

							addCurrentListToPane();
							updateListPosition();
						}
					} else {
						// check for item clicking
						for (final UsefulMenuItem mItem : currentList) {
							if (mItem.getBounds().contains(new Point(e.getPoint().x - buttonThickness,
									e.getPoint().y - buttonThickness))) {
								final Object item = mItem.getItem().getItem();
								// Every list reaching here was built by buildSubMenus, so its
								// elements are UsefulMenuItem rows, which the unchecked cast
								// relies on.
								if (item instanceof List<?>) {
									// Pushed before replacing, so back returns to this level.
									previousLists.add(currentList);

									remove(currentListPane);

									currentList = (List<UsefulMenuItem>) item;
									yPos = 0;

									addCurrentListToPane();
									updateListPosition();
								} else {
									selected = item;
									// The event has an empty command string; the chosen payload is
									// only available through getSelected.
									listener.actionPerformed(new ActionEvent(UsefulMenu.this, ActionEvent.ACTION_PERFORMED, ""));
								}
								break;
							}
						}
					}
				} else { // otherwise the user clicked some other button and should be treated differently
					// Any non-left button reports with selected cleared, so getSelected returns
					// null for this event.
					selected = null;
					listener.actionPerformed(new ActionEvent(UsefulMenu.this, ActionEvent.ACTION_PERFORMED, ""));
				}

				repaint();
			}
		});

		upHover = false;
		downHover = false;
		backHover = false;

		addCurrentListToPane();

		yPos = 0;
		updateListPosition();

		repaint();
	}

	/**
	 * Sets up the same frame and handlers without a tree; the menu shows no rows until
	 * initializeNewList is called.
	 */
	public UsefulMenu(final Dimension size, final Color foreground, final Color background, final Color hover,
			final int itemsToDisplay, final int borderWidth,
			final Color borderColor) {
		super();

		this.size = size;
		this.background = background;
		this.foreground = foreground;
		this.hover = hover;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
		this.itemsToDisplay = itemsToDisplay;

		// construct basic components
		setLayout(null);

		buttonThickness = 20;
		upButton = new Rectangle(0, 0, size.width, buttonThickness);
		downButton = new Rectangle(0, size.height - buttonThickness, size.width, buttonThickness);
		backButton = new Rectangle(0, buttonThickness, buttonThickness, size.height - (buttonThickness * 2));
		itemSize = new Dimension(size.width - buttonThickness, (size.height - (buttonThickness * 2)) / itemsToDisplay);
		currentListPane = NullJPanel.NULL_JPANEL;
		listener = NullActionListener.NULL_ACTION_LISTENER;
		selected = null;

		previousLists = new ArrayList<List<UsefulMenuItem>>();

		// add listener for hovering
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(final MouseEvent e) {

				// check for button hovering
				for (final UsefulMenuItem mItem : currentList) {
					mItem.setHover(false);
				}

				if (upButton.contains(e.getPoint())) {
					downHover = false;
					backHover = false;
					if (!upHover) {
						upHover = true;
					}
				} else if (downButton.contains(e.getPoint())) {
					backHover = false;
					upHover = false;
					if (!downHover) {
						downHover = true;
					}
				} else if (backButton.contains(e.getPoint())) {
					upHover = false;
					downHover = false;
					backHover = true;
				} else {
					upHover = false;
					downHover = false;
					backHover = false;
					for (final UsefulMenuItem mItem : currentList) {
						if (mItem.getBounds().contains(new Point(e.getPoint().x - buttonThickness,
								e.getPoint().y - buttonThickness))) {
							mItem.setHover(true);
							break;
						}
					}
				}

				repaint();
			}
		});

		// add listener for selection
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) { // if left click
					// check for button clicking
					if (upButton.contains(e.getPoint())) {
						if (yPos < 0) {
							yPos += itemSize.height;
							if (yPos > 0) {
								yPos = 0;
							}

							updateListPosition();
						}
					} else if (downButton.contains(e.getPoint())) {
						if (yPos > -1 * (currentList.size() - itemsToDisplay) * itemSize.height) {
							yPos -= itemSize.height;
							if (yPos < -1 * (currentList.size() - itemsToDisplay) * itemSize.height) {
								yPos = -1 * (currentList.size() - itemsToDisplay) * itemSize.height;
							}

							updateListPosition();
						}
					} else if (backButton.contains(e.getPoint())) {
						if (previousLists.size() > 0) {
							remove(currentListPane);

							currentList = previousLists.remove(previousLists.size() - 1);
							yPos = 0;

							addCurrentListToPane();
							updateListPosition();
						}
					} else {
						// check for item clicking
						for (final UsefulMenuItem mItem : currentList) {
							if (mItem.getBounds().contains(new Point(e.getPoint().x - buttonThickness,
									e.getPoint().y - buttonThickness))) {
								final Object item = mItem.getItem().getItem();
								if (item instanceof List<?>) {
									previousLists.add(currentList);

									remove(currentListPane);

									currentList = (List<UsefulMenuItem>) item;
									yPos = 0;

									addCurrentListToPane();
									updateListPosition();
								} else {
									selected = item;
									listener.actionPerformed(new ActionEvent(UsefulMenu.this, ActionEvent.ACTION_PERFORMED, ""));
								}
								break;
							}
						}
					}
				} else { // otherwise the user clicked some other button and should be treated differently
					selected = null;
					listener.actionPerformed(new ActionEvent(UsefulMenu.this, ActionEvent.ACTION_PERFORMED, ""));
				}

				repaint();
			}
		});

		upHover = false;
		downHover = false;
		backHover = false;

		addCurrentListToPane();

		yPos = 0;
		updateListPosition();

		repaint();
	}

	/**
	 * Releases the old items, reuses the current list object in place, clears the back history,
	 * and shows the new top level from the start.
	 */
	public void initializeNewList(final List<MenuItem> menuItems) {
		// Disposes the old rows before the list is cleared, while they can still be reached.
		dispose();
		currentList.clear();
		currentList.addAll(buildSubMenus(menuItems));

		previousLists.clear();

		remove(currentListPane);

		yPos = 0;

		addCurrentListToPane();
		updateListPosition();
	}

	/**
	 * Works depth first. A payload that is a List is taken as a List<MenuItem>, converted, and
	 * rewrapped in a new MenuItem with the same text, so that row's payload becomes the converted
	 * list; other items are wrapped as they are. The last flag is false for submenu rows and true
	 * for leaves. Every row is sized to itemSize, which must already be set.
	 */
	private List<UsefulMenuItem> buildSubMenus(final List<MenuItem> menuItems) {
		final List<UsefulMenuItem> newItems = new ArrayList<UsefulMenuItem>();

		for (final MenuItem item : menuItems) {
			UsefulMenuItem newItem = null;

			if (item.getItem() instanceof List<?>) { // if this is actually a list...
				newItem = new UsefulMenuItem(
						new MenuItem(item.getText(), buildSubMenus((List<MenuItem>) item.getItem())), itemSize,
						background, foreground, hover, borderWidth, borderColor, false);
			} else {
				newItem = new UsefulMenuItem(item, itemSize, background, foreground, hover, borderWidth, borderColor, true);
			}

			newItems.add(newItem);
		}

		return newItems;
	}

	/**
	 * Lays rows out from yPos downward, one row height apart, and the pane clips rows outside it:
	 * with yPos -100 and height 50, row 2 lands at 0. Adding a row the pane already holds moves it
	 * rather than duplicating it.
	 */
	private void updateListPosition() {
		int currentPos = yPos;
		for (final UsefulMenuItem mItem : currentList) {
			mItem.setLocation(0, currentPos);
			currentPos += itemSize.height;
			currentListPane.add(mItem);
		}
		repaint();
	}

	/**
	 * Builds a fresh pane holding exactly itemsToDisplay rows, with rows placed at offset 0;
	 * callers then run updateListPosition to apply yPos.
	 */
	private void addCurrentListToPane() {
		remove(currentListPane);

		currentListPane = new JPanel(null);
		currentListPane.setBackground(background);

		currentListPane.setBounds(buttonThickness, buttonThickness, itemSize.width, itemsToDisplay * itemSize.height);

		int currentPos = 0;
		for (final UsefulMenuItem mItem : currentList) {
			mItem.setLocation(0, currentPos);
			currentPos += itemSize.height;
			currentListPane.add(mItem);
		}

		add(currentListPane);
	}

	/**
	 * Replaces the previous listener; only one is kept.
	 */
	public void addActionListener(final ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Null until a leaf is chosen, and again after a non-left click.
	 */
	public Object getSelected() {
		return selected;
	}

	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);

		final Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setColor(background);
		g2.fillRect(0, 0, size.width, size.height);

		// The frame is borderWidth nested one-pixel rectangles, each inset one pixel more: a width
		// of 2 draws at insets 0 and 1.
		int leftToDraw = borderWidth;
		int location = 0;
		g2.setColor(borderColor);
		while (leftToDraw > 0) {
			g2.drawLine(location, location, size.width - 1 - location, location);
			g2.drawLine(location, location, location, size.height - 1 - location);
			g2.drawLine(location, size.height - 1 - location, size.width - 1 - location, size.height - 1 - location);
			g2.drawLine(size.width - 1 - location, location, size.width - 1 - location, size.height - 1 - location);
			--leftToDraw;
			++location;
		}

		leftToDraw = borderWidth;
		location = 0;
		g2.setColor(borderColor);
		while (leftToDraw > 0) {
			// The separator under the up strip grows upward from y = buttonThickness: a width of 2
			// gives lines at y 20 and 19.
			g2.drawLine(0, buttonThickness - location, size.width, buttonThickness - location);
			--leftToDraw;
			++location;
		}

		// The up arrow appears only when scrolling up is possible; its apex is at top centre and
		// its base sits 20 pixels in from each border.
		if ((currentList.size() > itemsToDisplay) && (yPos < 0)) {
			if (upHover) {
				g2.setColor(hover);
			} else {
				g2.setColor(foreground);
			}

			g2.fillPolygon(
					new Polygon(new int[] { size.width / 2, borderWidth + 20, size.width - borderWidth - 20 }, new int[] {
							borderWidth + 3, buttonThickness - borderWidth - 3,
							buttonThickness - borderWidth - 3 }, 3));
		}

		leftToDraw = borderWidth;
		location = 0;
		g2.setColor(borderColor);
		while (leftToDraw > 0) {
			// Starts at the bottom of the last visible row and grows downward; with 4 rows of 50
			// that is y = 220.
			g2.drawLine(0, buttonThickness + (itemsToDisplay * itemSize.height) + location, size.width, buttonThickness
					+ (itemsToDisplay * itemSize.height) + location);
			--leftToDraw;
			++location;
		}

		// Same bound as the down click, so the arrow hides once the last row is in view.
		if ((currentList.size() > itemsToDisplay)
				&& (yPos > -1 * (currentList.size() - itemsToDisplay) * itemSize.height)) {
			if (downHover) {
				g2.setColor(hover);
			} else {
				g2.setColor(foreground);
			}

			g2.fillPolygon(
					new Polygon(new int[] { size.width / 2, borderWidth + 20, size.width - borderWidth - 20 }, new int[] {
							size.height - borderWidth - 3, size.height - buttonThickness + borderWidth + 3,
							size.height - buttonThickness + borderWidth + 3 }, 3));
		}

		leftToDraw = borderWidth;
		location = 0;
		g2.setColor(borderColor);
		while (leftToDraw > 0) {
			// The back strip's separator grows leftward from x = buttonThickness.
			g2.drawLine(buttonThickness - location, buttonThickness, buttonThickness - location, buttonThickness
					+ (itemsToDisplay * itemSize.height));
			--leftToDraw;
			++location;
		}

		// The back arrow appears only when a parent level exists; it points left, with its apex at
		// mid-height.
		if (previousLists.size() > 0) {
			if (backHover) {
				g2.setColor(hover);
			} else {
				g2.setColor(foreground);
			}

			g2.fillPolygon(new Polygon(
					new int[] { borderWidth + 3, buttonThickness - borderWidth - 3, buttonThickness - borderWidth - 3 },
					new int[] { size.height / 2, buttonThickness + borderWidth + 20,
							size.height - buttonThickness - borderWidth - 20 }, 3));
		}
	}

	/**
	 * Does not repaint. Rows take the new values only when initializeNewList rebuilds them, since
	 * buildSubMenus reads these fields.
	 */
	public void setBorder(final Color borderColor, final int borderWidth) {
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
	}

	/**
	 * Stops the animation timers of all items, submenus included; the top level is the first list
	 * of the back history while a submenu is shown.
	 */
	public void dispose() {
		for (final UsefulMenuItem mItem : previousLists.isEmpty() ? currentList : previousLists.get(0)) {
			mItem.dispose();
		}
	}
}
