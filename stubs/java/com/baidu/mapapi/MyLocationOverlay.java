/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay (com.baidu.mapapi), which no package registry
 * serves. Marks the device's position on the map; the stand-in takes the position from the location
 * stand-in (LocationClient.getLastKnownLocation, i.e. the stubs.location.* setting).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

public class MyLocationOverlay extends Overlay {
	private final Context context;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		BDLocation fix = new LocationClient(context).getLastKnownLocation();
		Location lastFix = new Location("baidu");
		lastFix.setLatitude(fix.getLatitude());
		lastFix.setLongitude(fix.getLongitude());
		GeoPoint myLocation = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
		drawMyLocation(canvas, mapView, lastFix, myLocation, System.currentTimeMillis());
		// The compass always points north in this stub, while the SDK's overlay turns it with the
		// device's orientation sensor.
		drawCompass(canvas, 0);
	}

	/** A blue dot at myLocation. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
		canvas.drawCircle(p.x, p.y, 8, paint);
	}

	/** A north arrow in the top left corner, turned by bearing degrees. */
	protected void drawCompass(Canvas canvas, float bearing) {
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(3);
		canvas.save();
		canvas.rotate(-bearing, 30, 30);
		canvas.drawLine(30, 45, 30, 15, paint);
		canvas.drawLine(30, 15, 24, 24, paint);
		canvas.drawLine(30, 15, 36, 24, paint);
		canvas.restore();
	}
}
