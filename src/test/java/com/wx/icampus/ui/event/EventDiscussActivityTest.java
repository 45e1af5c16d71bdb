package com.wx.icampus.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.melsanor.lib.global.Constants;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.post.SendSMSActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

public class EventDiscussActivityTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	@Test
	public void postsWithAPhotoToTheDiscussionAndReloadsIt() throws Exception {
		// EventListDetailsActivity opens the discussion of its event; its reply set allow_sms
		Intent in = new Intent().putExtra(EventDiscussActivity.EVENT_ID, "701");
		EventDiscussActivity d = Robolectric.buildActivity(EventDiscussActivity.class, in).setup().get();
		final ListView posts = (ListView) d.findViewById(R.id.activity_event_listview);
		idleUntil(() -> posts.getAdapter().getCount() >= 3);
		assertEquals("701", lastRequest("post_list").param("event_id"));

		SessionApp.allow_sms = "1";
		d.findViewById(R.id.activity_header_rl_right).performClick();
		assertEquals(SendSMSActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		SessionApp.allow_sms = "0";
		d.findViewById(R.id.activity_header_rl_right).performClick();
		Intent write = shadowOf(d).getNextStartedActivity();
		assertEquals(EventDiscussPostActivity.class.getName(), write.getComponent().getClassName());

		EventDiscussPostActivity p = Robolectric.buildActivity(EventDiscussPostActivity.class, write).setup().get();
		((EditText) p.findViewById(R.id.activity_publishpost_et_content)).setText("See you there");
		p.findViewById(R.id.activity_publishpost_rl_addphoto).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(p).getNextStartedActivity().getAction());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera saves its photo there
		try (FileOutputStream out = new FileOutputStream(Constants.getCaptureFile())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(p).callOnActivityResult(Constants.ACTIVITY_REQUEST_CAPTURE_BIG, Activity.RESULT_OK, null);
		p.findViewById(R.id.nearby_define_button).performClick();
		p.findViewById(R.id.activity_header_rl_right).performClick();
		StandInBackend.Request post = awaitRequest("submit_post");
		assertEquals("POST", post.method);
		assertEquals("701", post.param("item_id"));
		assertEquals("4", post.param("type_id"));
		assertEquals("See you there", post.param("message"));
		assertEquals("10001", post.param("user_id"));
		assertTrue(post.files.containsKey("attach"));
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		backend.clearRequests();
		shadowOf(d).receiveResult(write, Activity.RESULT_OK, null);
		assertEquals("0", awaitRequest("post_list").param("page"));
	}
}
