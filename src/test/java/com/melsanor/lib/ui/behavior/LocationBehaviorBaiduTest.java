/*
 * Runs LocationBehaviorBaidu on a map demo activity, with the device position set through the
 * stubs.location.lat and stubs.location.lon system properties. The test advances the paused main
 * looper's clock to see when each fix reaches the listener. fixes gathers every Location reported,
 * and clearLocation removes the properties after each test so they do not leak into the next one.
 */
package com.melsanor.lib.ui.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.melsanor.lib.demo.MapUseDemoActivity;
import com.melsanor.lib.util.CurrentLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu location behaviour of the map screens: the device position (the location stand-in's
 * setting) reaches the screen's listener, again every interval, until it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBehaviorBaiduTest {
	private final List<Location> fixes = new ArrayList<Location>();
	private final CurrentLocationListener listener = new CurrentLocationListener() {
		@Override
		public void dealCurrentLocation(Location location) {
			fixes.add(location);
		}
	};

	@After
	public void clearLocation() {
		System.clearProperty("stubs.location.lat");
		System.clearProperty("stubs.location.lon");
	}

	private LocationBehaviorBaidu behaviour() {
		return new LocationBehaviorBaidu(Robolectric.buildActivity(MapUseDemoActivity.class).setup().get());
	}

	/**
	 * idleFor moves the main looper's clock forward and runs the tasks that fall due within that
	 * span.
	 */
	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void thePositionReachesTheScreenEveryIntervalUntilStopped() {
		System.setProperty("stubs.location.lat", "39.9151");
		System.setProperty("stubs.location.lon", "116.4039");
		LocationBehaviorBaidu behaviour = behaviour();

		// With an interval of 10, one fix arrives within 2 seconds and a second by 12 seconds.
		assertTrue(behaviour.startLocation(listener, 10));
		wait(2);
		assertEquals(1, fixes.size());
		assertEquals(39.9151, fixes.get(0).getLatitude(), 1e-9);
		assertEquals(116.4039, fixes.get(0).getLongitude(), 1e-9);

		wait(10);
		assertEquals(2, fixes.size());
		behaviour.stopLocation();
		// Thirty more seconds after stopLocation bring no further fix.
		wait(30);
		assertEquals(2, fixes.size());
	}

	@Test
	public void aPositionSouthOrWestIsNotReported() {
		System.setProperty("stubs.location.lat", "-33.8688");
		System.setProperty("stubs.location.lon", "151.2093");
		// With a southern latitude, nothing is reported in 10 seconds even with an interval of 0.
		assertTrue(behaviour().startLocation(listener, 0));
		wait(10);
		assertEquals(0, fixes.size());
	}
}
