/*
 * Overlay that draws one marker, bottom-centered on the point from a SingleOverlayInterface, and
 * opens a pop view when tapped. onTap hit-tests the tap against the marker bitmap's bounds. A miss
 * falls through to the base class; a hit positions and shows the pop view, centers the map on the
 * tap, and lets the interface fill the view.
 */
package com.melsanor.lib.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

public class SingleOverlay extends Overlay {
	private GeoPoint  geoPoint;
	private Context   content;
	private View      mPopView;
	private SingleOverlayInterface singleOverlayInterface;
	
	public SingleOverlay(Context context,View popView,SingleOverlayInterface singleOverlayInterface) {
		content = context;
		this.mPopView = popView;
		this.singleOverlayInterface = singleOverlayInterface;
		if(this.singleOverlayInterface!=null){
			geoPoint = this.singleOverlayInterface.initGeoPoint();
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point point = mapView.getProjection().toPixels(geoPoint, null);
		Bitmap mMarker = BitmapFactory.decodeResource(content.getResources(), singleOverlayInterface.markerId());
		
		// Bottom-centered placement: a 40 by 60 bitmap at pixel (100, 200) gets left edge 80 and
		// top edge 140.
		canvas.drawBitmap(mMarker, point.x - mMarker.getWidth() / 2,
				point.y - mMarker.getHeight(), new Paint());
		if(singleOverlayInterface!=null){
			singleOverlayInterface.draw(canvas, point);
		}
		
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		// Without an interface or a point, the hit test is skipped, so any tap opens the pop view.
		if (singleOverlayInterface != null && geoPoint != null) {
			Point point = mMapView.getProjection().toPixels(geoPoint, null);
			Point tapPoint = mMapView.getProjection().toPixels(pt, null);
			Bitmap mMarker = BitmapFactory.decodeResource(content.getResources(), singleOverlayInterface.markerId());
			int left = point.x - mMarker.getWidth() / 2;
			int top = point.y - mMarker.getHeight();
			// The bounds are inclusive, and the bottom edge is the point itself.
			if (tapPoint.x < left || tapPoint.x > left + mMarker.getWidth()
					|| tapPoint.y < top || tapPoint.y > point.y) {
				return super.onTap(pt, mMapView);
			}
		}
		// 设置popView浮层位置
		if (mPopView != null) {
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					200, MapView.LayoutParams.WRAP_CONTENT, geoPoint,
					MapView.LayoutParams.CENTER));
			mPopView.setVisibility(View.VISIBLE);
		}
		// Centers the map on the tapped point, not on the marker's point.
		mMapView.getController().setCenter(pt);
		if(singleOverlayInterface!=null){
			singleOverlayInterface.showPopView(mPopView);
		}
		return super.onTap(pt, mMapView);
	}
}
