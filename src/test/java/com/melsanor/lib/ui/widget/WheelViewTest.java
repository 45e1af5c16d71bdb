/*
 * Drives a wheel of five strings through set calls and a touch drag, and records every change its
 * listeners see as old>new. The expected list shows three things: an index past the end is
 * ignored, a drag moves the current item as whole items pass, and releasing the drag ends on the
 * next item.
 */
package com.melsanor.lib.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melsanor.lib.ui.widget.wheel.ArrayWheelAdapter;
import com.melsanor.lib.ui.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void choosingAnItemTellsTheListenersAndDraggingMovesByWholeItems() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		WheelView wheel = new WheelView(activity);
		parent.addView(wheel);
		wheel.setVisibleItems(5);
		wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] { "a", "b", "c", "d", "e" }));
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));

		wheel.setCurrentItem(2);
		// Index 9 lies beyond the five items and records nothing, so these two calls leave only
		// 0>2 in the list.
		wheel.setCurrentItem(9);
		long t = SystemClock.uptimeMillis();
		// one item is twice the 18sp text size high; a drag up by 1.6 items moves on by one and snaps to two
		float item = 2 * 18 * activity.getResources().getDisplayMetrics().scaledDensity;
		// All three events share one timestamp and x position. Only y matters: the drag runs from
		// 300 to 300 minus 1.6 item heights.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 300 - 1.6f * item, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 300 - 1.6f * item, 0));
		// Traced: 0>2 comes from setCurrentItem(2), 2>3 from the move passing one whole item, and
		// 3>4 from the release.
		assertEquals("[0>2, 2>3, 3>4]", changes.toString());
	}
}
