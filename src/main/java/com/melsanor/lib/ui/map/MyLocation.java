/*
 * Location overlay that lets a MyLocationInterface replace the drawn position and observe taps.
 * drawMyLocation asks the interface for a replacement point and stores the point it draws in
 * myLocationPoint. onTap then passes that last drawn point, together with the tapped point, to the
 * interface.
 */
package com.melsanor.lib.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

public class MyLocation extends MyLocationOverlay{

	private Context context;
	
	private MyLocationInterface myLocationInterface;
	private GeoPoint myLocationPoint;
	private MapView mapView;
	
	public MyLocation(Context context, MapView mapView) {
		super(context, mapView);
		this.context = context;
		this.mapView = mapView;
	}
	public MyLocation(Context context, MapView mapView,MyLocationInterface myLocationInterface) {
		super(context, mapView);
		this.myLocationInterface = myLocationInterface;
		this.context = context;
		this.mapView = mapView;
	}
	
	@Override
	public void draw(Canvas arg0, MapView arg1, boolean arg2) {
		super.draw(arg0, arg1, arg2);
	}
	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {
		// initGeoPoint is called twice, once to test for null and once to take the value, so it
		// must return the same result both times.
		if(myLocationInterface!=null && myLocationInterface.initGeoPoint(myLocation)!=null){
			myLocation = myLocationInterface.initGeoPoint(myLocation);
		}
		myLocationPoint = myLocation;
		super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
	}
	@Override
	protected void drawCompass(Canvas canvas, float bearing) {
		super.drawCompass(canvas, bearing);
	}
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if(myLocationInterface!=null){
			myLocationInterface.onTap(myLocationPoint, p, mapView);
		}
		// Always returns false, so the tap is reported as not consumed.
		return false;
	}
	/**
	 * Builds a white layout holding one empty TextView.
	 */
	public View getView(){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.addView(new TextView(context));
		return linearLayout;
	}
}
