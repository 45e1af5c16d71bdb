/*
 * Checks ImageManager's background mode: displayImage puts a default bitmap into the view's
 * background at once. It then swaps in the loaded image, 7 pixels wide, when the request finishes.
 * A later call for the same URL is served from the cache without a second request to the server.
 */
package com.melsanor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.wx.icampus.BackendTestCase;
import com.melsanor.lib.LoopbackServer;
import com.melsanor.lib.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

	@Test
	public void backgroundModeShowsTheDefaultAtOnceThenTheLoadedImage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		try (LoopbackServer server = new LoopbackServer()) {
			ImageView view = new ImageView(activity);
			ImageManager.from(activity, true).displayImage(view, "http://img.example/a/avatar1.png", R.drawable.default_user);
			// NearbyDetailActivity reads the background as a bitmap right after the call
			int defaultWidth = ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
			// Pumps the main looper until the background is the 7-pixel-wide loaded bitmap.
			BackendTestCase.idleUntil(() -> ((BitmapDrawable) view.getBackground()).getBitmap().getWidth() == 7);
			assertTrue(defaultWidth != 7);

			// the second time the image comes from the cache at once
			ImageView again = new ImageView(activity);
			// Without the background flag the image is set as the view's drawable, and the cache
			// supplies it before the call returns.
			ImageManager.from(activity).displayImage(again, "http://img.example/a/avatar1.png", 0);
			assertEquals(7, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
			// Only the first display reached the server.
			assertEquals(1, server.requests.size());
		}
	}

}
