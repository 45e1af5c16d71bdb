/*
 * Tests the avatar change end to end under Robolectric with RealTabHost shadows. The first test
 * signs in, opens the more tab of HomeTabHostActivity, picks item 1 of the image dialog and
 * answers the resulting request for a result with a content URI. The Gallery provider serves that
 * URI as a PNG file. AvatarSetActivity is then built from the intent the more tab started, its
 * rotation is checked by bitmap width, and the upload request is checked. Passing RESULT_OK back
 * to the more tab must trigger a fetch of the person's image. A second test scripts a refused
 * upload.
 */
package com.wx.icampus.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A new avatar from a gallery photo picked on the more tab: shown, turned, uploaded, and shown by the tab. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class AvatarSetTest extends BackendTestCase {

	/** The gallery's media provider: every picture is the file at {@link #path}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates reads the path the test sets,
		 * which must happen before the URI is queried.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Uri, projection and selection are ignored, so any gallery URI resolves to one row whose
		 * DATA column holds the test's file path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes do nothing and report no rows, since the flow only reads from the provider.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photoIsTurnedAndUploadedAsTheNewAvatar() throws Exception {
		SessionApp.languageCode = "zh"; // WelcomeActivity sets it from the locale
		signIn();
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		host.findViewById(R.id.activity_tab_rl_more).performClick();
		Activity more = host.getCurrentActivity();
		more.findViewById(R.id.activity_personaldetails_rl_image).performClick();
		// Choosing item index 1 is expected to start an activity for a result on the more tab,
		// which the test treats as the gallery pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(more).getNextStartedActivityForResult();
		File photo = folder.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40 by 20 image makes a quarter turn visible as a width change from 40 to 20.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The id 7 does not matter, because Gallery returns the same row for any URI.
		shadowOf(more).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult set = shadowOf(more).getNextStartedActivityForResult();
		// The more tab marks the intent with from=uri; the refused-upload test builds its own
		// intent with from=filePath instead.
		assertEquals("uri", set.intent.getStringExtra("from"));

		// Robolectric does not launch the started activity, so the recorded intent is replayed
		// into a real AvatarSetActivity.
		final AvatarSetActivity activity = Robolectric.buildActivity(AvatarSetActivity.class, set.intent).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.activity_avatarset_iv_photo);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		activity.findViewById(R.id.activity_avatarset_rl_rotation_right).performClick();
		// After a right turn the 40 by 20 bitmap becomes 20 by 40, so the shown width drops to 20.
		assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.activity_avatarset_rl_addcontacter).performClick();
		idleUntil(() -> activity.isFinishing());
		StandInBackend.Request sent = lastRequest("submit_wap_user_avatar");
		assertEquals("POST", sent.method);
		assertTrue(sent.url, sent.url.endsWith("/FileUploadServlet"));
		// Both ids come from the session that signIn() sets up, and the picture travels as the
		// "attach" file of a multipart POST.
		assertEquals("10001", sent.param("person_id"));
		assertEquals("zhangwei", sent.param("user_id"));
		assertTrue(sent.files.containsKey("attach"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// back on the more tab, the new avatar is fetched
		backend.clearRequests();
		// Reusing set.intent matches the pending request, so the more tab's result handling runs,
		// with no data intent attached.
		shadowOf(more).receiveResult(set.intent, Activity.RESULT_OK, null);
		// The image path uses the signed-in person_id 10001, the same one sent with the upload.
		idleUntil(() -> backend.requests().stream().anyMatch(r -> r.url.endsWith("/img/10001.jpg")));
	}

	@Test
	public void aRefusedUploadClosesTheDialogAndSaysWhy() throws Exception {
		signIn();
		// Scripted before the click so that the upload receives the code-500 refusal and its desc.
		reply("submit_wap_user_avatar", "<root><code>500</code><desc>Picture too large</desc></root>");
		final AvatarSetActivity activity = Robolectric.buildActivity(AvatarSetActivity.class,
				new Intent().putExtra("from", "filePath")).setup().get();
		activity.findViewById(R.id.activity_avatarset_rl_addcontacter).performClick();
		idleUntil(() -> "Picture too large".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is closed but the activity stays open, so a refused upload leaves the
		// user on the screen and reports the reason only in the toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}
}
