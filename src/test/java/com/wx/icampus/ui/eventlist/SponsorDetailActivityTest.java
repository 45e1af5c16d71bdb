/*
 * Runs the club details screen through a leave-and-rejoin cycle. The activity takes its host from
 * static SessionApp fields and loads it through event_host_detail. Its exit and join controls send
 * host_exit and host_join, and each moves the shown member count by one. The test ends by opening
 * the club's event list and checking that the list request is limited to the same host.
 */
package com.wx.icampus.ui.eventlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SponsorDetailActivityTest extends BackendTestCase {

	/**
	 * Sign-in matters here because host_exit sends the signed-in user's id, which is checked below
	 * as 10001.
	 */
	@Before
	public void logIn() {
		signIn();
	}

	@Test
	public void showsTheClubAndLetsTheUserLeaveAndJoinAgain() {
		// what GroupDynamicListActivity sets before it opens the club's details
		SessionApp.currentHostId = "301";
		// The activity is built without an intent, so these static fields are its only input and
		// must be set before buildActivity.
		SessionApp.currentHostType = "1";
		SessionApp.sponsorTitle = "Group details";
		final SponsorDetailActivity a = Robolectric.buildActivity(SponsorDetailActivity.class).setup().get();
		final TextView members = (TextView) a.findViewById(R.id.activity_sponsor_detail_tv_memberslist);
		// The details arrive asynchronously. The member count of 128 comes from the
		// event_host_detail reply.
		idleUntil(() -> "128".equals(members.getText().toString()));
		assertEquals("301", lastRequest("event_host_detail").param("host_id"));
		assertEquals("Finance Club", ((TextView) a.findViewById(R.id.activity_sponsor_detail_tv_hostname)).getText().toString());

		a.findViewById(R.id.activity_sponsor_detail_bt_exit).performClick();
		// Leaving takes the count from 128 to 127 and brings the join icon back.
		idleUntil(() -> "127".equals(members.getText().toString()));
		assertEquals("301", lastRequest("host_exit").param("host_id"));
		assertEquals("10001", lastRequest("host_exit").param("target_user_id"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_sponsor_detail_iv_join).getVisibility());
		// The shared SessionApp.sponsor is updated as well, so other screens that read it also see
		// 127.
		assertEquals("127", SessionApp.sponsor.getMemberCount());

		a.findViewById(R.id.activity_sponsor_detail_iv_join).performClick();
		// Joining again restores 128 and leaves a dialog showing.
		idleUntil(() -> "128".equals(members.getText().toString()));
		assertEquals("301", lastRequest("host_join").param("host_id"));
		assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

		// The activities row starts EventListActivity with a title extra. Building that activity
		// from the started intent sends event_list_v2 for host 301.
		a.findViewById(R.id.activity_sponsor_detail_rl_activitys).performClick();
		Intent events = shadowOf(a).getNextStartedActivity();
		assertEquals(EventListActivity.class.getName(), events.getComponent().getClassName());
		assertEquals("群组活动", events.getStringExtra("title"));
		Robolectric.buildActivity(EventListActivity.class, events).setup();
		assertEquals("301", awaitRequest("event_list_v2").param("host_id"));
	}
}
