/*
 * Builds jagged bolt paths by recursive midpoint displacement and strokes them on a Canvas.
 * buildBolt seeds the point list with the start, and subdivide appends endpoints in order, so
 * consecutive points form one connected polyline. drawBolt rounds its coordinates, builds that
 * path and draws every segment with the core and glow paints. The glow color is read from
 * PreferenceSettings once, in the constructor.
 */
package com.jalnovan.electricshockscreen;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class LightningPainter {

	public Paint corePaint = new Paint();
	public Paint coreWidePaint = new Paint();
	public Paint glowPaint = new Paint();
	public Paint glowWidePaint = new Paint();

	public LightningPainter() {
		
		corePaint.setAntiAlias(true);
		corePaint.setDither(true);
		corePaint.setColor(Color.argb(248, 255, 255, 255));
		corePaint.setStrokeWidth(1);
		corePaint.setStyle(Paint.Style.STROKE);
		corePaint.setStrokeJoin(Paint.Join.ROUND);
		corePaint.setStrokeCap(Paint.Cap.ROUND);

		// Copies the thin white stroke's settings, then swaps in the stored background color, so
		// preferences must be loaded before construction or the color is 0.
		glowPaint.set(corePaint);
		glowPaint.setColor(PreferenceSettings.backgroundColor);
		glowPaint.setAlpha(235);
		glowPaint.setStrokeWidth(7);
		glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

		
		coreWidePaint.setAntiAlias(true);
		coreWidePaint.setDither(true);
		coreWidePaint.setColor(Color.argb(248, 255, 255, 255));
		coreWidePaint.setStrokeWidth(3);
		coreWidePaint.setStyle(Paint.Style.STROKE);
		coreWidePaint.setStrokeJoin(Paint.Join.ROUND);
		coreWidePaint.setStrokeCap(Paint.Cap.ROUND);

		
		
		glowWidePaint.set(coreWidePaint);
		glowWidePaint.setColor(PreferenceSettings.backgroundColor);
		glowWidePaint.setAlpha(235);
		
		glowWidePaint.setStrokeWidth(10);
		glowWidePaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		
	}
	
	public static ArrayList<Point> buildBolt(Point p1, Point p2) {
		ArrayList<Point> points = new ArrayList<Point>();
		double dx = p1.x - p2.x;
		double dy = p1.y - p2.y;
		// The displacement limit starts at 40% of the straight length: a 300 px bolt gets 120, so
		// its first midpoint may move up to 120 px sideways.
		double range = Math.sqrt(dx * dx + dy * dy) * .4;

		points.add(p1);

		subdivide(p1, p2, points, range);

		return points;
	}

	/**
	 * Appends only the far endpoint of each final piece and never p1, so the caller must add the
	 * first point. A 300 px bolt splits at about 300, 150 and 75 px, giving about 8 segments and 9
	 * points.
	 */
	private static void subdivide(Point p1, Point p2, List<Point> l, double range) {
		double dx = p1.x-p2.x;
		double dy = p1.y-p2.y;
		double d = Math.sqrt(dx*dx+dy*dy);
	
		// Stops splitting at 50 px or less. Each level halves the length and scales the range by
		// 0.35, e.g. 80, 28, 9.8. The midpoint is offset across the segment, so bolts of any
		// direction are jagged.
		if (d > 50) {
			// rand lies in [-range, range) and is applied along the unit perpendicular (dy/d,
			// -dx/d): from (0,0) to (300,0), x stays 150 and y becomes rand.
			double rand = (Math.random() * range * 2 - range);
			int x = (int) (rand * dy / d) + (p1.x + p2.x) / 2;
			int y = (int) (-rand * dx / d) + (p1.y + p2.y) / 2;
			Point mid = new Point(x, y);

			subdivide(p1, mid, l, range * .35);
			subdivide(mid, p2, l, range * .35);
		} else
			l.add(p2);
	}

	public void drawBolt(float fromX, float fromY, float toX, float toY,
			int size, Canvas canvas, boolean fastBrush, boolean glow) {
		fromX = Math.round(fromX);
		toX = Math.round(toX);
		fromY = Math.round(fromY);
		toY = Math.round(toY);

		ArrayList<Point> points = buildBolt(new Point((int)fromX, (int)fromY), new Point((int)toX,
				(int)toY));
		
		// Stops at size()-1 because segment i joins point i to i+1; the glow stroke is drawn after
		// the core, on top of it.
		for (int i = 0; i < points.size() - 1; i++) {
						
			canvas.drawLine(points.get(i).x, points.get(i).y, points.get(i+1).x, points.get(i+1).y,
					corePaint);
			canvas.drawLine(points.get(i).x, points.get(i).y, points.get(i+1).x, points.get(i+1).y,
					glowPaint);
						
		}
		
	}

}
