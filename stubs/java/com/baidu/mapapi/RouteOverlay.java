/*
 * Stand-in for the Baidu map SDK's RouteOverlay (com.baidu.mapapi), which no package registry serves.
 * Draws a route on the map. Searching a real route (MKSearch) needs Baidu's servers, which the
 * stand-in does not have, so its route is the straight line from the start to the end point, with
 * a dot at each end.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {
	private final GeoPoint start;
	private final GeoPoint end;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
		paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		paint.setStrokeWidth(6);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point a = mapView.getProjection().toPixels(start, null);
		Point b = mapView.getProjection().toPixels(end, null);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		canvas.drawCircle(a.x, a.y, 8, paint);
		canvas.drawCircle(b.x, b.y, 8, paint);
	}
}
