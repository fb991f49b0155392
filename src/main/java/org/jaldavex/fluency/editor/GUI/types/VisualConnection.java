package org.jaldavex.fluency.editor.GUI.types;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label showing a connection between two widgets as a cubic curve with a
 * dot marking the input end.
 */
public class VisualConnection extends JLabel {
  
  // --- Configuration constants ---
  private static final Color DEFAULT_COLOR = Color.BLACK;
  private static final Color DEFAULT_SELECTED_COLOR = Color.RED;
  private static final Color DEFAULT_HIGHLIGHTED_COLOR = Color.MAGENTA;
  /**
   * Base distance in pixels for pushing control points away from the widgets; the random spreads
   * below scale it.
   */
  private static final int PADDING = 50;

  /**
   * Top-left corner of the image in the parent's coordinates; toImage sets it before setLocation
   * reads it.
   */
  private Point labelLocation = new Point(0, 0);

  // the horizontal/vertical gap (in pixels) under which widgets are considered
  // close
  private static final int MINIMUM_CLOSENESS = 10;

  private static final long serialVersionUID = 1L;

  /**
   * Holds image-local coordinates (offset by left/top in toImage), not parent coordinates.
   */
  private CubicCurve2D connectionCurve = new CubicCurve2D.Double();

  // The control points for the curve
  private List<Point2D> controlPoints = new ArrayList<>();

  private Point directionIndicatorLocation = new Point(0, 0);

  private int directionIndicatorHeight = 10;
  private int directionIndicatorWidth = 10;

  private Rectangle outputWidgetBounds = new Rectangle(0, 0, 0, 0);
  private Rectangle inputWidgetBounds = new Rectangle(0, 0, 0, 0);

  private Rectangle leftBounds = new Rectangle(0, 0, 0, 0);
  private Rectangle rightBounds = new Rectangle(0, 0, 0, 0);
  private Rectangle topBounds = new Rectangle(0, 0, 0, 0);
  private Rectangle bottomBounds = new Rectangle(0, 0, 0, 0);

  /**
   * Creates a connection between the given output and input widget bounds.
   */
  public VisualConnection(Rectangle sourceBounds, Rectangle targetBounds) {
    outputWidgetBounds = sourceBounds;
    inputWidgetBounds = targetBounds;
    initializeLabel(DEFAULT_COLOR, true);
  }

  /**
   * Update the image for bounds change and selected status.
   */
  public void updateImage(Rectangle outputWidgetBounds, Rectangle inputWidgetBounds, boolean isSelected) {
    // Rectangle.equals compares by value. When nothing moved, the random control points are kept,
    // so a colour change does not reshape the curve.
    if (outputWidgetBounds.equals(this.outputWidgetBounds) && inputWidgetBounds.equals(this.inputWidgetBounds)) {
      // No bounds changed, just update color
      if (isSelected) {
        initializeLabel(DEFAULT_SELECTED_COLOR, false);
      } else {
        initializeLabel(DEFAULT_COLOR, false);
      }
    } else {
      // Bounds changed, update points and color
      this.outputWidgetBounds = outputWidgetBounds;
      this.inputWidgetBounds = inputWidgetBounds;
      if (isSelected) {
        initializeLabel(DEFAULT_SELECTED_COLOR, true);
      } else {
        initializeLabel(DEFAULT_COLOR, true);
      }
    }
  }

  /**
   * Update the label for selected status.
   */
  public void setSelected(boolean isSelected) {
    if (isSelected) {
      initializeLabel(DEFAULT_SELECTED_COLOR, false);
    } else {
      initializeLabel(DEFAULT_COLOR, false);
    }
  }

  /**
   * Update the label for highlighted status.
   */
  public void setHighlighted(boolean isHighlighted) {
    if (isHighlighted) {
      initializeLabel(DEFAULT_HIGHLIGHTED_COLOR, false);
    } else {
      initializeLabel(DEFAULT_COLOR, false);
    }
  }

  /**
   * Update the label for highlighted status using the given color.
   */
  public void setHighlighted(boolean isHighlighted, Color connectionColor) {
    if (isHighlighted) {
      initializeLabel(connectionColor, false);
    } else {
      initializeLabel(DEFAULT_COLOR, false);
    }
  }

  /**
   * Update the label for selected status using the given color.
   */
  public void setSelected(boolean isSelected, Color selectionColor) {
    if (isSelected) {
      initializeLabel(selectionColor, false);
    } else {
      initializeLabel(DEFAULT_COLOR, false);
    }
  }

  /**
   * Update the image for bounds change (location and size).
   */
  public void updateImage(Rectangle outputWidgetBounds, Rectangle inputWidgetBounds) {
    if (outputWidgetBounds.equals(this.outputWidgetBounds) && inputWidgetBounds.equals(this.inputWidgetBounds)) {
      initializeLabel(DEFAULT_COLOR, false);
    } else {
      this.outputWidgetBounds = outputWidgetBounds;
      this.inputWidgetBounds = inputWidgetBounds;
      initializeLabel(DEFAULT_COLOR, true);
    }
  }

  /**
   * Redraws the label in the given color. The points are recalculated from the
   * outputBounds and the inputBounds when requested.
   */
  private void initializeLabel(Color color, boolean recalculatePoints) {
    // the default is a horizontal curve
    if (recalculatePoints) {
      controlPoints.clear();

      updateBoundsRelations();

      // The self-connection test must come first, because equal bounds with a negative x also pass
      // the next test.
      if (outputWidgetBounds.x < 0 && outputWidgetBounds.equals(inputWidgetBounds)) {
        determineDockSelfConnectionPoints();
      } else if (outputWidgetBounds.x < 0 && inputWidgetBounds.x < 0) {
        determineDockPoints();
      } else if (rightBounds.x - leftBounds.x - leftBounds.width <= MINIMUM_CLOSENESS // widgets overlap
                                                                                      // horizontally
          && outputWidgetBounds.x >= 0 && inputWidgetBounds.x >= 0)
      {
        // Reached when the horizontal gap is at most MINIMUM_CLOSENESS, for example a left widget
        // ending at 110 and a right one starting at 115 (gap 5). A vertical gap over 10 px gives a
        // vertical curve; otherwise the curve loops around both widgets.
        if (bottomBounds.y - topBounds.y - topBounds.height > MINIMUM_CLOSENESS) {
          determineVerticalPoints();
        } else {
          determineDefaultClosenessLinePoints();
        }
      } else {
        determineHorizontalPoints();
      }

    }

    // Must run before setLocation, because it recomputes labelLocation from the new points.
    BufferedImage connectionImage = toImage(color);

    this.setLocation(labelLocation);

    // Create ImageIcon from the image
    ImageIcon lineIcon = new ImageIcon(connectionImage);

    // Set the icon to the label
    this.setIcon(lineIcon);

    // Set the size of the label to fit the image
    this.setSize(connectionImage.getWidth(), connectionImage.getHeight());
  }

  private void updateBoundsRelations() {
    // identify the left, right, bottom and top bounds based on location
    if (outputWidgetBounds.x < inputWidgetBounds.x) {
      leftBounds = outputWidgetBounds;
      rightBounds = inputWidgetBounds;
    } else {
      leftBounds = inputWidgetBounds;
      rightBounds = outputWidgetBounds;
    }

    if (outputWidgetBounds.y < inputWidgetBounds.y) {
      topBounds = outputWidgetBounds;
      bottomBounds = inputWidgetBounds;
    } else {
      topBounds = inputWidgetBounds;
      bottomBounds = outputWidgetBounds;
    }
  }

  private void determineDockSelfConnectionPoints() {
    int x;
    int y;
    Point p;

    x = leftBounds.x + leftBounds.width;
    y = leftBounds.y + (leftBounds.height / 2);
    Point endPoint = new Point(x, y);

    controlPoints.add(endPoint);

    // (int)(50 * (r + 1)) with r in [0, 1) gives 50 to 99 px.
    int real_padding = (int) (PADDING * (Math.random() + 1));

    x = x + real_padding;
    y = y + real_padding;

    p = new Point(x, y);
    controlPoints.add(p);

    // The second control point mirrors the first above the end point, so the curve loops out to
    // the right and returns to where it started.
    y = y - 2 * real_padding;

    p = new Point(x, y);
    controlPoints.add(p);

    p = endPoint;
    controlPoints.add(p);

    directionIndicatorLocation = endPoint;

  }

  private void determineVerticalPoints() {
    int x;
    int y;
    Point p;

    // Add top point below the upper widget
    x = topBounds.x + (topBounds.width / 2);
    y = topBounds.y + topBounds.height;
    p = new Point(x, y);
    controlPoints.add(p);

    if (topBounds.equals(inputWidgetBounds)) {
      directionIndicatorLocation = p;
    }

    // Add first control point
    x = (int) (x + (2 * Math.random() - 1) * PADDING);
    y = (int) (y + (Math.random()) * PADDING);
    p = new Point(x, y);
    controlPoints.add(p);

    // Bottom point above the lower widget
    x = bottomBounds.x + (bottomBounds.width / 2);
    y = bottomBounds.y;
    Point endPoint = new Point(x, y);

    x = (int) (x + (2 * Math.random() - 1) * PADDING);
    y = (int) (y + (2 * Math.random() - 1) * PADDING);

    // The first control point is reused as the second
    controlPoints.add(p);

    // Add bottom point
    p = endPoint;
    controlPoints.add(p);

    p = endPoint;

    if (bottomBounds.equals(inputWidgetBounds)) {
      directionIndicatorLocation = p;
    }

  }

  private void determineHorizontalPoints() {
    int x;
    int y;
    Point p;

    // Add point on the right side of the left widget
    x = leftBounds.x + leftBounds.width;
    y = leftBounds.y + (leftBounds.height / 2);
    p = new Point(x, y);
    controlPoints.add(p);

    if (leftBounds.equals(inputWidgetBounds)) {
      directionIndicatorLocation = p;
    }

    // Add first control point
    x = (int) (x + (Math.random()) * PADDING);
    y = (int) (y + (2 * Math.random() - 1) * PADDING);
    p = new Point(x, y);
    controlPoints.add(p);

    // Point on the left side of the right widget
    x = rightBounds.x;
    y = rightBounds.y + (rightBounds.height / 2);
    Point endPoint = new Point(x, y);

    x = (int) (x + (2 * Math.random() - 1) * PADDING);
    y = (int) (y + (2 * Math.random() - 1) * PADDING);

    // The first control point is reused as the second
    controlPoints.add(p);

    // Add end point
    p = endPoint;
    controlPoints.add(p);

    p = endPoint;

    if (rightBounds.equals(inputWidgetBounds)) {
      directionIndicatorLocation = p;
    }

  }

  private void determineDefaultClosenessLinePoints() {
    // The curve leaves the right side of the right widget, loops above both
    // widgets and ends on the left side of the left widget

    Point p = new Point(rightBounds.x + rightBounds.width, rightBounds.y + (rightBounds.height / 2));
    controlPoints.add(p);
    p = new Point(rightBounds.x + rightBounds.width + PADDING, rightBounds.y + (rightBounds.height / 2));
    // One random value serves as both the sideways and the upward offset, so the loop clears the
    // top of both widgets.
    int real_padding = (int) (PADDING * (Math.random() + 1));

    p = new Point(rightBounds.x + rightBounds.width + real_padding, topBounds.y - real_padding);
    controlPoints.add(p);
    p = new Point(leftBounds.x - real_padding, topBounds.y - real_padding);
    controlPoints.add(p);
    p = new Point(leftBounds.x - PADDING, leftBounds.y + (leftBounds.height / 2));
    p = new Point(leftBounds.x, leftBounds.y + (leftBounds.height / 2));
    controlPoints.add(p);

    // place the directionIndicatorLocation on the side of the inputWidgetBounds
    // where the curve ends
    if (leftBounds.equals(inputWidgetBounds)) {
      directionIndicatorLocation = new Point(inputWidgetBounds.x,
          inputWidgetBounds.y + (inputWidgetBounds.height / 2));
    } else {
      directionIndicatorLocation = new Point(inputWidgetBounds.x + inputWidgetBounds.width,
          inputWidgetBounds.y + (inputWidgetBounds.height / 2));
    }
  }

  private void determineDockPoints() {
    // These require the new bounds relations

    Point p = new Point(topBounds.x + topBounds.width, topBounds.y + (topBounds.height / 2));
    controlPoints.add(p);

    int real_padding = (int) (PADDING * (Math.random() + 1));

    // Both middle points stick out right by the same amount, so the curve bulges to the right of
    // both widgets.
    p = new Point(topBounds.x + topBounds.width + real_padding, topBounds.y + (topBounds.height / 2));
    controlPoints.add(p);

    p = new Point(bottomBounds.x + bottomBounds.width + real_padding,
        bottomBounds.y + (bottomBounds.height / 2));
    controlPoints.add(p);

    p = new Point(bottomBounds.x + bottomBounds.width, bottomBounds.y + (bottomBounds.height / 2));
    controlPoints.add(p);

    // last
    directionIndicatorLocation = new Point(inputWidgetBounds.x + inputWidgetBounds.width,
        inputWidgetBounds.y + (inputWidgetBounds.height / 2));
  }

  /**
   * Generates an image representing the line connection using a smooth cubic
   * curve and the direction indicator.
   * 
   * @return the generated BufferedImage containing the cubic curve connection.
   */
  private BufferedImage toImage(Color color) {

    // A cubic Bézier lies inside the hull of its control points, so their bounding box contains
    // the whole curve.
    int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
    int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;

    for (Point2D point : controlPoints) {
      if (point.getY() < top)
        top = (int) point.getY();
      if (point.getY() > bottom)
        bottom = (int) point.getY();
      if (point.getX() < left)
        left = (int) point.getX();
      if (point.getX() > right)
        right = (int) point.getX();
    }
    // Grows the box by one indicator size on each side. Example: points with x from 100 to 300
    // give left 90 and width 300 - 90 + 10 = 220, which covers 90 to 310, so a 10 px dot centred
    // on an end point fits.
    left -= directionIndicatorWidth;
    top -= directionIndicatorHeight;

    int height = bottom - top + directionIndicatorHeight;
    int width = right - left + directionIndicatorWidth;

    labelLocation = new Point(left, top);

    BufferedImage connectionImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d = connectionImage.createGraphics();

    // Enable anti-aliasing for smoother lines
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setColor(color);


    // Exactly four points are expected here; each determine method adds four after the clear.
    connectionCurve.setCurve(
        new Point2D.Double(controlPoints.get(0).getX() - left, controlPoints.get(0).getY() - top),
        new Point2D.Double(controlPoints.get(1).getX() - left, controlPoints.get(1).getY() - top),
        new Point2D.Double(controlPoints.get(2).getX() - left, controlPoints.get(2).getY() - top),
        new Point2D.Double(controlPoints.get(3).getX() - left, controlPoints.get(3).getY() - top));

    g2d.draw(connectionCurve);

    // The dot is centred on its location, moved into image coordinates.
    g2d.fillOval(directionIndicatorLocation.x - left - directionIndicatorWidth / 2,
        directionIndicatorLocation.y - top - directionIndicatorHeight / 2, directionIndicatorWidth,
        directionIndicatorHeight);

    g2d.dispose();
    return connectionImage;
  }

  /**
   * Also overwrites labelLocation and connectionCurve, and always uses the default colour.
   */
  public BufferedImage getImage() {
    return toImage(DEFAULT_COLOR);
  }

  public boolean intersects(Rectangle bounds) {
    // The curve is in image-local coordinates, so bounds must be in the same space;
    // Shape.intersects tests the curve's interior, not only its stroke.
    return connectionCurve.intersects(bounds);
  }
}
