/*
 * Tests the map demo's two modes. In paged mode ten venue markers show per page, with the previous
 * and next arrows dimmed through image alpha at the ends. In single mode one venue is shown and a
 * driving route is drawn from the device position. The device position comes from the
 * stubs.location.lat and stubs.location.lon system properties, cleared after each test so one
 * test's position does not reach the next. Overlays are checked only after draw has rendered the
 * window.
 */
package com.melsanor.lib.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.melsanor.lib.ui.R;
import com.melsanor.lib.ui.map.MoreOverlay;
import com.melsanor.lib.ui.map.SingleOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapUseDemoActivityTest {

	@After
	public void clearLocation() {
		// System properties live for the whole JVM, so without this a later test would inherit the
		// position.
		System.clearProperty("stubs.location.lat");
		System.clearProperty("stubs.location.lon");
	}

	private static void draw(MapUseDemoActivity activity) {
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized to the laid-out window; Bitmap.createBitmap rejects a zero size,
		// which is why the activity is built with visible().
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static void tap(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same spot 50 ms apart form a tap, placed 5 pixels above the projected
		// geo point.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
	}

	/**
	 * Returns the single overlay of the given type, or null when there is none.
	 */
	private static <T> T only(MapView map, Class<T> type) {
		T found = null;
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				// Fails as soon as a second overlay of the type is found.
				assertEquals("one " + type.getSimpleName(), null, found);
				found = type.cast(o);
			}
		}
		return found;
	}

	@Test
	public void showsTheVenuesTenAPageAndPagesThroughThem() {
		MapUseDemoActivity activity = Robolectric.buildActivity(MapUseDemoActivity.class).setup().visible().get();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		TextView venues = (TextView) activity.findViewById(R.id.service_map_venues);
		ImageView next = (ImageView) activity.findViewById(R.id.service_map_next);
		ImageView previous = (ImageView) activity.findViewById(R.id.service_map_previous);

		// With no centre of its own the map centres on the device (the setting's default, Shanghai),
		// where the venues are.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		draw(activity);
		MoreOverlay page1 = only(map, MoreOverlay.class);
		assertEquals(10, page1.size());
		Point first = map.getProjection().toPixels(page1.getItem(0).getPoint(), null);
		// The first marker projecting inside the map's bounds shows the map is centred near the
		// venues.
		assertTrue(first.x > 0 && first.x < map.getWidth() && first.y > 0 && first.y < map.getHeight());
		assertEquals("1 - 10 Venues", venues.getText().toString());
		// Alpha 40 dims the previous arrow on the first page; 255 is fully opaque.
		assertEquals(40, previous.getImageAlpha());
		assertEquals(255, next.getImageAlpha());

		next.performClick();
		draw(activity);
		MoreOverlay page2 = only(map, MoreOverlay.class);
		assertEquals(10, page2.size());
		assertEquals("11 - 20 Venues", venues.getText().toString());
		assertEquals(255, previous.getImageAlpha());

		// A tap on the first marker of page 2 shows venue 11 in the pop view.
		tap(map, page2.getItem(0).getPoint());
		// The pop view is the map's first child view.
		View pop = map.getChildAt(0);
		assertEquals(View.VISIBLE, pop.getVisibility());
		// The pop text pairs the venue number, 11, with its name.
		assertEquals("11,The spot", ((TextView) ((LinearLayout) pop).getChildAt(0)).getText().toString());

		previous.performClick();
		draw(activity);
		assertEquals("1 - 10 Venues", venues.getText().toString());
	}

	@Test
	public void singleModeDrivesFromTheDevicePositionToTheFirstVenue() {
		// The device position is set through properties before the activity starts.
		System.setProperty("stubs.location.lat", "31.20");
		System.setProperty("stubs.location.lon", "121.40");
		MapUseDemoActivity activity = Robolectric.buildActivity(MapUseDemoActivity.class).setup().visible().get();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);

		activity.findViewById(R.id.button).performClick();
		// Switching to single mode removes the paged overlay.
		assertEquals(null, only(map, MoreOverlay.class));
		assertTrue(only(map, SingleOverlay.class) != null);
		// The paging controls are hidden in single mode.
		assertEquals(View.GONE, activity.findViewById(R.id.page_layout).getVisibility());

		activity.findViewById(R.id.driving_layout).performClick();
		// The route is checked only after two seconds of main-looper time have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(only(map, RouteOverlay.class) != null);
		// The map is centred between the device (31.20, 121.40) and the first venue (31.237624, 121.4737295).
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		// Midpoint in E6 integers: (31200000 + 31237624) / 2 = 31218812.
		assertEquals((31200000 + 31237624) / 2, centre.getLatitudeE6());
		// (121400000 + 121473729) / 2 = 121436864 by integer division; the expected value uses
		// 121473729 for 121.4737295.
		assertEquals((121400000 + 121473729) / 2, centre.getLongitudeE6());

		// Back to the paged venues: the route and the single point go.
		activity.findViewById(R.id.button).performClick();
		assertEquals(null, only(map, RouteOverlay.class));
		assertEquals(null, only(map, SingleOverlay.class));
		assertEquals(10, only(map, MoreOverlay.class).size());
	}
}
