/*
 * Follows an event's discussion. The list loads the posts for the event id passed in, and the
 * header's right control opens SendSMSActivity to write a post. The post is submitted with the
 * event id as item_id and type_id 4. Once the writer sets RESULT_OK, passing that result back to
 * the discussion reloads it from page 0. Signing in before each test supplies the user id sent
 * with the post.
 */
package com.wx.icampus.ui.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.post.PostScreensTest;
import com.wx.icampus.ui.post.SendSMSActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EventDiscussActivityTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	@Test
	public void postsToTheDiscussionAndReloadsIt() throws Exception {
		// EventListDetailsActivity opens the discussion of its event; its reply set allow_sms
		Intent in = new Intent().putExtra(EventDiscussActivity.EVENT_ID, "701");
		EventDiscussActivity d = Robolectric.buildActivity(EventDiscussActivity.class, in).setup().get();
		final ListView posts = (ListView) d.findViewById(R.id.activity_event_listview);
		// Three rows are awaited first, so lastRequest sees the load the screen made when it
		// started.
		idleUntil(() -> posts.getAdapter().getCount() >= 3);
		assertEquals("701", lastRequest("post_list").param("event_id"));

		// allow_sms is a session static the writer reads. Setting it to 0 before the writer opens
		// is what hides the SMS option and leads to is_sms_inform 0.
		SessionApp.allow_sms = "0";
		d.findViewById(R.id.activity_header_rl_right).performClick();
		Intent write = shadowOf(d).getNextStartedActivity();
		assertEquals(SendSMSActivity.class.getName(), write.getComponent().getClassName());

		SendSMSActivity p = Robolectric.buildActivity(SendSMSActivity.class, write).setup().get();
		// the event offers no SMS notice
		assertEquals(View.GONE, p.findViewById(R.id.activity_sendsms_rl_ifsendsms).getVisibility());
		((EditText) p.findViewById(R.id.activity_sendsms_et_content)).setText("See you there");
		p.findViewById(R.id.activity_sendsms_rl_send).performClick();
		StandInBackend.Request post = awaitRequest("submit_post");
		// Posts go out as POST, with every field checked here as a request parameter.
		assertEquals("POST", post.method);
		assertEquals("701", post.param("item_id"));
		assertEquals("4", post.param("type_id"));
		assertEquals("0", post.param("is_sms_inform"));
		assertEquals("See you there", post.param("message"));
		assertEquals("10001", post.param("user_id"));
		PostScreensTest.confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		backend.clearRequests();
		// receiveResult feeds RESULT_OK for the write intent back to the discussion, whose reload
		// starts over at page 0.
		shadowOf(d).receiveResult(write, Activity.RESULT_OK, null);
		assertEquals("0", awaitRequest("post_list").param("page"));
	}
}
