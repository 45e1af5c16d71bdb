package com.wx.icampus.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** A new avatar from a camera photo, as the more tab hands it over: shown, turned and uploaded. */
public class AvatarSetTest extends BackendTestCase {

	@Test
	public void photoIsTurnedAndUploadedAsTheNewAvatar() throws Exception {
		SessionApp.languageCode = "zh"; // WelcomeActivity sets it from the locale
		signIn();
		File photo = folder.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent().putExtra("from", "filePath").putExtra("photo", photo.getPath());
		final AvatarSetActivity activity = Robolectric.buildActivity(AvatarSetActivity.class, intent).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.activity_avatarset_iv_photo);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.activity_avatarset_rl_rotation_right).performClick();
		assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.activity_avatarset_rl_addcontacter).performClick();
		idleUntil(() -> activity.isFinishing());
		com.wx.icampus.backend.StandInBackend.Request sent = lastRequest("submit_wap_user_avatar");
		assertEquals("POST", sent.method);
		assertTrue(sent.url, sent.url.endsWith("/FileUploadServlet"));
		assertEquals("10001", sent.param("person_id"));
		assertEquals("zhangwei", sent.param("user_id"));
		assertTrue(sent.files.containsKey("attach"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("http://campus-host.example:8080/app/img/10001.jpg", SessionApp.imageUrl);
	}
}
