/*
 * Map screens get their MapView prepared in onContentChanged, which setContentWithTitle triggers,
 * so the map exists before initData runs. Each one-shot map locate uses its own
 * LocationBehaviorBaidu, kept in mapLocations until its first fix, and onDestroy stops any still
 * pending. Overlays and pop views are keyed by tag in two maps, and adding under a tag first
 * removes what that tag held.
 */
package com.melsanor.lib.ui;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.melsanor.lib.ui.behavior.ILocationBehavior;
import com.melsanor.lib.ui.behavior.LocationBehaviorBaidu;
import com.melsanor.lib.ui.map.MoreOverlay;
import com.melsanor.lib.ui.map.MoreOverlayInterface;
import com.melsanor.lib.ui.map.OverlayBean;
import com.melsanor.lib.ui.map.SingleOverlay;
import com.melsanor.lib.ui.map.SingleOverlayInterface;
import com.melsanor.lib.util.CurrentLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图界面的模板：BaseActivity 的顺序，内容布局设置后（initData 之前）找到 getMapViewId() 的
 * MapView，设置 initZoomLevel() 和 initCenter()（为 null 时定位后以当前位置为中心），并改用百度定位。
 * 覆盖层按标签管理："more"（分页标记）、"single"（单点）和 searchRoute 的 type（如 "driving"）。
 */
public abstract class BaseBaiduMapActivity extends BaseActivity {

	protected MapView mMapView;
	/**
	 * 地图自己的定位（中心、路线起点），每次一个，不影响子类的 locationBehavior
	 */
	private List<ILocationBehavior> mapLocations = new ArrayList<ILocationBehavior>();
	private Map<String, Overlay> taggedOverlays = new HashMap<String, Overlay>();
	private Map<String, View> popViews = new HashMap<String, View>();

	protected abstract int getMapViewId();

	/**
	 * 地图中心，null 表示以当前位置为中心
	 */
	protected abstract GeoPoint initCenter();

	protected abstract int initZoomLevel();

	/**
	 * Called by setContentView, so the map is ready before initData.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// onContentChanged fires on every setContentView; the null check binds the map only the
		// first time a layout containing it is set.
		if (mMapView == null) {
			mMapView = (MapView) findViewById(getMapViewId());
			if (mMapView != null) {
				mMapView.getController().setZoom(initZoomLevel());
				// Replaces the LocationBehavior made in BaseActivity.onCreate; this runs before
				// initData, so subclasses only see the Baidu one.
				locationBehavior = new LocationBehaviorBaidu(this);
				GeoPoint center = initCenter();
				if (center != null) {
					mMapView.getController().setCenter(center);
				} else {
					centerOnCurrentLocation();
				}
			}
		}
	}

	private void centerOnCurrentLocation() {
		locateOnce(new CurrentLocationListener() {
			@Override
			public void dealCurrentLocation(Location location) {
				mMapView.getController().setCenter(toGeoPoint(location));
			}
		});
	}

	/**
	 * 定位一次，得到位置后停止
	 */
	private void locateOnce(final CurrentLocationListener listener) {
		// A fresh behavior per request keeps this one-shot locate from stopping the subclass's
		// locationBehavior or another pending request.
		final ILocationBehavior location = new LocationBehaviorBaidu(this);
		mapLocations.add(location);
		location.startLocation(new CurrentLocationListener() {
			@Override
			public void dealCurrentLocation(Location fix) {
				// Stop and forget on the first fix so the listener runs once; removing it here
				// also keeps onDestroy from stopping it again.
				location.stopLocation();
				mapLocations.remove(location);
				listener.dealCurrentLocation(fix);
			}
		}, 0);
	}

	@Override
	protected void onDestroy() {
		// Stops every map locate that has not yet delivered a fix.
		for (ILocationBehavior location : mapLocations) {
			location.stopLocation();
		}
		super.onDestroy();
	}

	private static GeoPoint toGeoPoint(Location location) {
		// Degrees to the integer microdegrees GeoPoint takes, e.g. latitude 39.5 becomes 39500000;
		// the cast truncates toward zero.
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	/**
	 * 分页标记覆盖层（标签 "more"），替换之前的
	 */
	@SuppressWarnings("unchecked")
	protected void setMoreOverlayInterface(MoreOverlayInterface<? extends OverlayBean> moreOverlayInterface) {
		// Removing first keeps a single "more" overlay and pop view on the map when this is called
		// again.
		removeOverlay("more");
		View popView = addPopView("more", moreOverlayInterface.createPopView());
		Drawable marker = getResources().getDrawable(moreOverlayInterface.markerId());
		addOverlay("more", new MoreOverlay(this, marker, popView, (MoreOverlayInterface<OverlayBean>) moreOverlayInterface));
	}

	/**
	 * 单点覆盖层（标签 "single"），替换之前的
	 */
	protected void setSingleOverlayInterface(SingleOverlayInterface singleOverlayInterface) {
		removeOverlay("single");
		View popView = addPopView("single", singleOverlayInterface.createPopView());
		addOverlay("single", new SingleOverlay(this, popView, singleOverlayInterface));
	}

	/**
	 * 去掉标签的覆盖层和它的 popView；没有时不变
	 */
	protected void removeOverlay(String tag) {
		// Both maps are checked separately, since a tag can hold an overlay without a pop view, as
		// routes do.
		Overlay overlay = taggedOverlays.remove(tag);
		if (overlay != null) {
			mMapView.getOverlays().remove(overlay);
		}
		View popView = popViews.remove(tag);
		if (popView != null) {
			mMapView.removeView(popView);
		}
		mMapView.invalidate();
	}

	/**
	 * 显示从 start 到 end 的路线，标签为 type；start 为 null 时从当前位置出发（先定位）
	 */
	protected void searchRoute(final String type, GeoPoint start, final GeoPoint end) {
		if (start != null) {
			showRoute(type, start, end);
			return;
		}
		locateOnce(new CurrentLocationListener() {
			@Override
			public void dealCurrentLocation(Location location) {
				showRoute(type, toGeoPoint(location), end);
			}
		});
	}

	private void showRoute(String type, GeoPoint start, GeoPoint end) {
		// Replaces an earlier route of the same type, while routes of other types stay.
		removeOverlay(type);
		addOverlay(type, new RouteOverlay(start, end));
		// Centre is the midpoint in microdegrees, e.g. latitudes 39000000 and 40000000 give
		// 39500000; the zoom is left unchanged.
		mMapView.getController().setCenter(new GeoPoint((start.getLatitudeE6() + end.getLatitudeE6()) / 2,
				(start.getLongitudeE6() + end.getLongitudeE6()) / 2));
	}

	private void addOverlay(String tag, Overlay overlay) {
		taggedOverlays.put(tag, overlay);
		mMapView.getOverlays().add(overlay);
		mMapView.invalidate();
	}

	/**
	 * popView 放进地图、先隐藏；覆盖层点击时移到标记处显示
	 */
	private View addPopView(String tag, View popView) {
		if (popView != null) {
			popView.setVisibility(View.GONE);
			mMapView.addView(popView, new MapView.LayoutParams(200, MapView.LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.CENTER));
			// A null pop view is neither added nor recorded, and null is handed to the overlay.
			popViews.put(tag, popView);
		}
		return popView;
	}
}
