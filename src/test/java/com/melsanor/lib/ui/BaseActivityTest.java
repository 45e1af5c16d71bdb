/*
 * Tests BaseActivity through Screen, a subclass that logs each template hook it receives. The
 * first test checks the order of the onCreate hooks and that messages from the base behaviour and
 * network replies arrive at handleAction. The second checks that location fixes reach a listener
 * only between startLocation and stopLocation. The third checks that gallery, camera, phone and
 * SMS actions start the right intents and that their results reach the callbacks.
 */
package com.melsanor.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.wx.icampus.BackendTestCase;
import com.melsanor.lib.LoopbackServer;
import com.melsanor.lib.global.Constants;
import com.melsanor.lib.util.CurrentLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A screen on the template that records what the template calls. */
	public static class Screen extends BaseActivity {
		/**
		 * Hook calls in the order they happen; the tests compare its toString.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Base message code from nextWhat, taken in initWhat.
		 */
		int what;

		@Override
		protected void initWhat() {
			// Logs whether the behaviours already exist when initWhat runs, showing the template
			// creates them first.
			calls.add("initWhat net=" + (netBehavior != null) + " location=" + (locationBehavior != null)
					+ " mm=" + (mmBehavior != null));
			what = baseBehavior.nextWhat();
		}

		@Override
		protected int getLayoutId() {
			// Reuses the SQLite demo layout so initData can look up R.id.sqlite_layout, showing
			// the content view is set before initData.
			return R.layout.sqllite_use_demo;
		}

		@Override
		protected int getTitleType() {
			return 1;
		}

		@Override
		protected int getTitleLayout() {
			return 0;
		}

		@Override
		protected void initData() {
			calls.add("initData view=" + (findViewById(R.id.sqlite_layout) != null));
		}

		@Override
		protected void initView() {
			calls.add("initView");
		}

		@Override
		protected void afterViewInit() {
			calls.add("afterViewInit");
		}

		@Override
		public void handleAction(Message msg) {
			// Logging msg.what minus the base gives 0 for the first code and 1 for the next,
			// whatever number nextWhat returned.
			calls.add("handleAction " + (msg.what - what) + " " + msg.obj);
		}

		@Override
		protected void onCaptureFinish(String filePath, Bitmap image) {
			calls.add("capture " + filePath + " " + image);
		}

		@Override
		protected void onPicturenPichFinish(Uri uri) {
			calls.add("pick " + uri);
		}
	}

	@Test
	public void onCreateRunsTheTemplateInOrderAndRepliesReachHandleAction() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// The template calls initWhat, initData, initView and afterViewInit in this order, with
		// the behaviours already created.
		assertEquals("[initWhat net=true location=true mm=true, initData view=true, initView, afterViewInit]",
				screen.calls.toString());
		screen.calls.clear();

		// An empty message with the base code logs "handleAction 0 null".
		screen.getBaseBehavior().sendEmptyMessage(screen.what);
		try (LoopbackServer server = new LoopbackServer()) {
			// The reply comes back with code what + 1, carrying LoopbackServer's text "你好 " + the
			// URL as msg.obj.
			assertTrue(screen.netBehavior.startGet4String("http://vendor.example/list", screen.what + 1));
			// Waits for both messages before the server closes and restores the proxy properties.
			BackendTestCase.idleUntil(() -> screen.calls.size() == 2);
		}
		assertEquals("[handleAction 0 null, handleAction 1 你好 http://vendor.example/list]", screen.calls.toString());
	}

	@Test
	public void locationBehaviourReportsFixesOnlyWhileLocating() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(manager);
		// With both providers disabled, startLocation returns false and shows the "error in
		// location" toast.
		shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		final List<Location> fixes = new ArrayList<Location>();
		CurrentLocationListener listener = fixes::add;
		assertFalse(screen.locationBehavior.startLocation(listener, 10));
		assertEquals("error in location", ShadowToast.getTextOfLatestToast());

		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(screen.locationBehavior.startLocation(listener, 10));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadow.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// After stopLocation the second simulated fix is not delivered, so only one is recorded.
		screen.locationBehavior.stopLocation();
		shadow.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
		// A delta of 0 requires the exact longitude that was simulated.
		assertEquals(121.5, fixes.get(0).getLongitude(), 0);
	}

	@Test
	public void cameraAndGalleryResultsReachTheCallbacks() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		// Drops the onCreate hook entries so only the result callbacks are compared.
		screen.calls.clear();

		screen.getMMBehavior().startPhotoGallary();
		// Pops the last activity started for a result, so each check reads the intent its own
		// action started.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// An OK result whose data is a content URI reaches onPicturenPichFinish.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

		screen.getMMBehavior().startCamera4Photo();
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(Constants.ACTIVITY_REQUEST_CAPTURE_BIG, capture.requestCode);
		// The cancelled result produces no callback; only the OK one is logged.
		shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

		// The capture callback gets the path of Constants.getCaptureFile() and a null image.
		assertEquals("[pick content://media/1, capture " + Constants.getCaptureFile().getAbsolutePath() + " null]",
				screen.calls.toString());

		screen.getMMBehavior().callPhone("021-123");
		// callPhone starts a plain activity with a tel: URI.
		assertEquals("tel:021-123", shadow.getNextStartedActivity().getDataString());
		screen.getMMBehavior().sendSMS("hi");
		// sendSMS starts its activity for a result, with the text in the sms_body extra.
		assertEquals("hi", shadow.getNextStartedActivityForResult().intent.getStringExtra("sms_body"));
		assertNotNull(screen.getActivity());
	}
}
