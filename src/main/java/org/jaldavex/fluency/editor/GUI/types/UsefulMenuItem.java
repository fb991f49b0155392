package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

/**
 * Panel that draws one menu entry: background, text, border, and an arrow block on the right when
 * the item is not a leaf.
 */
public class UsefulMenuItem extends JPanel
{

  private static final long serialVersionUID = 9019436246001545349L;

  private String text;
  private MenuItem item;

  private Dimension size;

  private boolean isLeaf;
  private Dimension arrowBlockSize;

  private Color background;
  private Color foreground;
  private Color hover;
  private Color borderColor;
  private Color arrowColor;
  private int borderWidth;

  private volatile boolean isHover;

  private volatile int currentTextStart = 0;

  private TimerTask animationTimerTask;
  private Timer animationTimer;

  private static final int SCROLL_SPEED = 50;
  private static final int SCROLL_STEP = 1;

  public UsefulMenuItem(MenuItem item, Dimension size, Color background, Color foreground, Color hover, int borderWidth,
      Color borderColor, boolean isLeaf)
  {
    this.item = item;
    this.text = item.getText();
    this.size = size;

    this.isLeaf = isLeaf;
    // The arrow block is 25 px wide and as tall as the item; on non-leaf items the text must stop
    // before it.
    this.arrowBlockSize = new Dimension(25, size.height);

    this.background = background;
    this.foreground = foreground;
    this.hover = hover;
    this.borderColor = borderColor;

    this.arrowColor = foreground;

    this.borderWidth = borderWidth;

    this.isHover = false;

    this.setSize(size);
    this.setPreferredSize(size);

    setupAnimationTimer();
  }

  /**
   * Starts a timer that periodically scrolls the text back and forth while the
   * item is hovered and the text does not fit in the available width. When the
   * item is not hovered, the text is reset to its left-justified position.
   */
  private void setupAnimationTimer()
  {
    // Create the TimerTask to perform a repeat action
    animationTimerTask = new TimerTask()
    {
      @Override
      public void run()
      {

        if (isHover) // if hovered
        {
          // This runs on the Timer's own thread, not the Swing event thread; getGraphics returns
          // null while the panel is not displayable, so that tick is skipped.
          Graphics g = getGraphics();
          if (g == null)
          {
            return;
          }

          FontMetrics fontMetric = g.getFontMetrics();
          if (fontMetric == null)
          {
            return;
          }

          int width = (int)fontMetric.getStringBounds(text, g).getWidth();
          g.dispose();
          int newStart = currentTextStart;

          int rightBound = getWidth();

          if (isLeaf == false)
          {
            rightBound -= arrowBlockSize.width;
          }

          // Text already fits: nothing to scroll
          if (newStart + width < rightBound && newStart >= 0)
          {
            return;
          }

          // Reverse the scroll direction at either end
          if (newStart + width < rightBound - (borderWidth + 10))
          {
            direction = -1;
          }
          else if (newStart > 0)
          {
            direction = 1;
          }

          // direction 1 moves the text left and -1 moves it right, one pixel every 50 ms (20 px
          // per second).
          currentTextStart -= SCROLL_STEP * direction;
        }
        else // not hovered, restore left justified
        {
          // This branch always repaints, so a hover change shows within one tick.
          currentTextStart = 0;
        }

        repaint();
      }
    };

    // Create the timer; its thread does not keep the program running, and dispose stops it
    animationTimer = new Timer(true);

    // Schedule the task to run repeatedly
    animationTimer.schedule(animationTimerTask, 0, SCROLL_SPEED);
  }

  /**
   * Written by the timer task and read only there; it keeps the scroll direction between ticks.
   */
  int direction = 1;

  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;

    // Enable anti-aliasing for smoother text and shapes
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Use foreground color based on hover state
    Color foreToUse = foreground;
    if (isHover)
    {
      foreToUse = hover;
    }

    // --- Draw background ---
    g2.setColor(background);
    g2.fillRect(0, 0, size.width, size.height);

    // --- Draw text at the current scroll offset ---
    String toDisplay = text;

    // 5 px gap inside the border, shifted by the scroll offset, which is negative while the text
    // scrolls left.
    int x = currentTextStart + 5 + borderWidth;
    // Centres the text box and moves down to its baseline, less 2 px. Example: item 30 px high,
    // text 16 px: (30-16)/2 + 16 - 2 = 21.
    int y = (size.height - (int) g2.getFontMetrics().getStringBounds(toDisplay, g2).getHeight()) / 2 
        + (int) g2.getFontMetrics().getStringBounds(toDisplay, g2).getHeight() - 2;
        g2.setColor(foreToUse);
    g2.drawString(toDisplay, x, y);

    // --- Draw border manually via drawLine ---
    g2.setColor(borderColor);
    // Each pass draws one ring inset by i, so borderWidth rings stack inward.
    for (int i = 0; i < borderWidth; i++)
    {
      // Top
      g2.drawLine(i, i, size.width - i, i);
      // Left
      g2.drawLine(i, i, i, size.height - i);
      // Bottom
      g2.drawLine(i, size.height - i, size.width - i, size.height - i);
      // Right
      g2.drawLine(size.width - i, i, size.width - i, size.height - i);
    }

    // --- If not a leaf, draw arrow block ---
    if (!isLeaf)
    {
      // Vertical separator between text and arrow block
      g2.setColor(borderColor);
      for (int i = 0; i < borderWidth; i++)
      {
        g2.drawLine(size.width - arrowBlockSize.width + i, 0, size.width - arrowBlockSize.width + i, size.height);
      }

      // Fill arrow block background
      g2.setColor(background);
      // The fill starts after the separator lines so they stay visible.
      g2.fillRect(size.width - arrowBlockSize.width + Math.max(borderWidth, 0), 1, size.width - 1, size.height - 2);

      // Draw arrow triangle as polygon
      g2.setColor(foreToUse);
      // Right-pointing triangle: the two left corners sit border+3 px inside the block and the tip
      // is at mid-height.
      Polygon arrow = new Polygon(
          new int[] { size.width - arrowBlockSize.width + borderWidth + 3, size.width - arrowBlockSize.width + borderWidth + 3,
              size.width - borderWidth - 3 },
          new int[] { borderWidth + 3, size.height - borderWidth - 3, size.height / 2 }, 3);
      g2.fillPolygon(arrow);
    }
  }

  /**
   * Updates the border.
   */
  public void setBorder(Color borderColor, int borderWidth)
  {
    this.borderColor = borderColor;
    this.borderWidth = borderWidth;
  }

  /**
   * @param isHover whether the item is currently hovered
   */
  public void setHover(boolean isHover)
  {
    // Only the flag is set; the timer's next tick handles scrolling and the repaint.
    this.isHover = isHover;
  }

  public MenuItem getItem()
  {
    return item;
  }

  /**
   * Stops the animation timer of this item and of the items of its submenu; call it when the
   * item is discarded.
   */
  public void dispose()
  {
    animationTimer.cancel();
    if (item.getItem() instanceof List<?>)
    {
      for (UsefulMenuItem subItem : (List<UsefulMenuItem>) item.getItem())
      {
        subItem.dispose();
      }
    }
  }

}
