/*
 * Draws a polyline through the given points, in list order, onto a transparent ARGB image with
 * antialiasing on. The image is cropped to the points' bounding box plus one pixel on every side.
 */
package org.jaldavex.fluency.shared.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class LineUtil 
{
	public static BufferedImage toImage(List<Point> controlPoints, Color drawColor, int lineWidth)
	{
		int top = -1;
		int bottom = -1;
		int left = -1;
		int right = -1;
		boolean first = true;

		// Bounding box of all points, padded by one pixel on each side
		for(Point pt : controlPoints)
		{
			if(first || (pt.y -1) < top)
			{
				top = pt.y - 1;
			}

			if(first || (pt.y + 1)> bottom)
			{
				bottom = pt.y + 1;
			}

			if(first || (pt.x -1)< left)
			{
				left = pt.x - 1;
			}

			if(first || (pt.x + 1)> right)
			{
				right = pt.x + 1; 
			}

			first = false;
		}

		// For example, points (10,20) and (14,20) give left 9, right 15, top 19 and bottom 21, so
		// the image is 6x2 and the points are drawn at (1,1) and (5,1). An empty list leaves width
		// and height at 0, which BufferedImage rejects with IllegalArgumentException.
		int height = bottom - top;
		int width = right - left;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D graphics = image.createGraphics();
	    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    graphics.setColor(drawColor);

	    for ( int i = 0; i < controlPoints.size() - 1; i++)
	    {
	    	Point translatedPt1 = new Point(controlPoints.get(i).x-left, controlPoints.get(i).y-top);
	    	Point translatedPt2 = new Point(controlPoints.get(i+1).x-left, controlPoints.get(i+1).y-top);
	        graphics.draw( new Line2D.Double(translatedPt1, translatedPt2 ) );
	    }

	    graphics.dispose();

	    return image;
	}
}
