/*
 * Checks that the map screen takes its point from the static SessionApp coordinates, centres the
 * Baidu MapView on it, marks it with the first overlay and finishes on back. This is a plain
 * Robolectric test, so it writes those statics before building the activity, which reads them
 * while it is set up.
 */
package com.wx.icampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map a profile opens from its shake address: centred on and marking the point the shake screen left. */
@RunWith(RobolectricTestRunner.class)
public class MapCommonTest {

	@Test
	public void mapCentresOnAndMarksThePlace() {
		SessionApp.currentUserLat = 31.2304;
		SessionApp.currentUserLon = 121.4737;
		MapCommonActivity map = Robolectric.buildActivity(MapCommonActivity.class).setup().get();
		MapView view = (MapView) map.findViewById(R.id.mapsView);
		GeoPoint centre = view.getProjection().fromPixels(view.getWidth() / 2, view.getHeight() / 2);
		// E6 values are degrees times one million, so 31.2304 becomes 31230400; the delta of 1
		// absorbs rounding in the pixel-to-point projection.
		assertEquals(31230400, centre.getLatitudeE6(), 1);
		assertEquals(121473700, centre.getLongitudeE6(), 1);
		assertEquals(2, view.getOverlays().size());
		GeoPoint marked = ((ItemizedOverlay<?>) view.getOverlays().get(0)).getItem(0).getPoint();
		assertEquals(31230400, marked.getLatitudeE6(), 1);

		map.findViewById(R.id.activity_map_rl_back).performClick();
		assertTrue(map.isFinishing());
	}
}
