/*
 * Launches three library demo activities under Robolectric and checks what each shows: the SQLite
 * demo's log text, the photo wall loading images through LoopbackServer and opening a dialog on
 * click, and the push demo showing a broadcast message in an alert dialog.
 */
package com.melsanor.lib.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.melsanor.lib.LoopbackServer;
import com.melsanor.lib.pn.XmppReceiver;
import com.melsanor.lib.ui.R;
import com.melsanor.lib.ui.widget.PhotoWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryDemosTest {

	@Test
	public void sqliteDemoAddsFindsUpdatesAndDeletes() {
		ActivityController<SqliteUseDemoActivity> controller = Robolectric.buildActivity(SqliteUseDemoActivity.class).setup();
		LinearLayout layout = controller.get().findViewById(R.id.sqlite_layout);
		String text = ((TextView) layout.getChildAt(0)).getText().toString();
		// The demo writes every step into the first TextView: four rows stored, one found by
		// condition, jojo changed to bbbb, then one deleted.
		assertTrue(text, text.contains("总条数：4条"));
		assertTrue(text, text.contains("按条件查询到：1条"));
		assertTrue(text, text.contains("原数据：jojo"));
		assertTrue(text, text.contains("修改后数据：bbbb"));
		// endsWith shows the delete is the demo's last step, leaving 3 rows.
		assertTrue(text, text.endsWith("删除后数据总数：3条"));
		controller.destroy();
	}

	@Test
	public void photoWallDemoShowsTheLoadedPhotosAndTheBigOneOnClick() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			Activity demo = Robolectric.buildActivity(PhotoWallUseDemoActivity.class).setup().get();
			PhotoWall wall = demo.findViewById(R.id.meet_photowall);
			assertEquals(11, wall.getChildCount());
			ImageView first = (ImageView) ((FrameLayout) wall.getChildAt(0)).getChildAt(0);
			// The photo loads off the main thread, so the test waits until the ImageView holds a
			// bitmap.
			BackendTestCase.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable);
			// A width of 7 proves the bitmap is the 7x5 PNG that LoopbackServer answers for ".png"
			// paths.
			assertEquals(7, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
			// The first recorded request shows which host and path the wall fetches from.
			assertTrue(server.requests.get(0).startsWith("GET http://photos.example/checkindata/i/avatars/"));

			wall.getChildAt(0).performClick();
			// Runs the work the click posted on the main looper, so the dialog exists before it is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void pushDemoShowsThePushedMessage() {
		Activity demo = Robolectric.buildActivity(PushUseDemoActivity.class).setup().get();
		// setPackage makes the broadcast explicit to the app's own package.
		demo.sendBroadcast(new Intent(XmppReceiver.ACTION_RECEIVER).setPackage(demo.getPackageName())
				.putExtra("message", "新活动"));
		// Delivers the broadcast on the main looper, so the receiver shows its alert.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新活动", shadowOf(dialog).getMessage().toString());
	}
}
