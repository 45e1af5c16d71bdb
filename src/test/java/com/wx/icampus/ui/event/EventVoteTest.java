/*
 * Tests the pool screens of an event. The pool list refuses a closed pool with a toast and opens
 * an open one. On the detail screen, an option picked from the photo wall is submitted, and the
 * screen finishes with RESULT_OK. The list's more row reloads the whole unpaged list instead of
 * appending it again. Each test signs in first, because the vote carries the user's id.
 */
package com.wx.icampus.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsanor.lib.ui.widget.PhotoWall;
import com.melsanor.lib.util.DialogUtils;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EventVoteTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	@Test
	public void votesInAnOpenPool() {
		// EventListDetailsActivity opens the pools of its event
		Intent in = new Intent().putExtra("event_id", "701");
		EventVoteListActivity list = Robolectric.buildActivity(EventVoteListActivity.class, in).setup().get();
		final ListView pools = (ListView) list.findViewById(R.id.activity_eventvote_listview);
		idleUntil(() -> pools.getAdapter().getCount() >= 3);
		assertEquals("701", lastRequest("pool_list").param("event_id"));

		// A null view is enough for performItemClick here. Position 2 is a closed pool, and
		// position 1 is the open pool 601.
		pools.performItemClick(null, 2, 2);
		assertEquals("投票已关闭", ShadowToast.getTextOfLatestToast());
		// A closed pool only shows the toast and starts nothing, hence the null intent.
		assertNull(shadowOf(list).getNextStartedActivity());
		pools.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("601", detail.getStringExtra("pool_id"));

		ActivityController<EventVoteDetailActivity> c = Robolectric.buildActivity(EventVoteDetailActivity.class, detail).setup();
		EventVoteDetailActivity d = c.get();
		final PhotoWall wall = (PhotoWall) d.findViewById(R.id.vote_wall);
		// The wall fills after the pool_detail reply, so the wait is on the view tagged 6012
		// itself rather than on any child.
		idleUntil(() -> wall.getChildCount() > 0 && d.findViewById(R.id.vote_wall).findViewWithTag("6012") != null);
		assertEquals("601", lastRequest("pool_detail").param("pool_id"));
		((ViewGroup) wall.findViewWithTag("6012").getParent()).performClick();
		// The option was picked by clicking the parent of the tagged view. Submitting sends that
		// tag as item_id, sets RESULT_OK and finishes.
		d.findViewById(R.id.event_pool_submit).performClick();
		StandInBackend.Request vote = awaitRequest("pool_submit");
		assertEquals("6012", vote.param("item_id"));
		assertEquals("10001", vote.param("target_user_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(true, d.isFinishing());
	}

	@Test
	public void moreReloadsTheUnpagedPoolsInsteadOfRepeatingThem() throws Exception {
		// Thirty pools fill a page, which gives 30 rows plus two more, 32 in all, with row 31
		// being the more row.
		StringBuilder xml = new StringBuilder("<root><code>200</code><pools>");
		for (int i = 0; i < 30; i++) {
			xml.append("<pool><id>").append(700 + i).append("</id><title>Pool</title><sorts>1</sorts><status>1</status><submit_status>0</submit_status></pool>");
		}
		reply("pool_list", xml.append("</pools></root>").toString());
		EventVoteListActivity list = Robolectric.buildActivity(EventVoteListActivity.class,
				new Intent().putExtra("event_id", "701")).setup().get();
		final ListView pools = (ListView) list.findViewById(R.id.activity_eventvote_listview);
		idleUntil(() -> pools.getAdapter().getCount() == 32);
		backend.clearRequests();
		// Clicking the last row asks pool_list again for the same event.
		pools.getAdapter().getView(31, null, pools).performClick();
		// Waiting for DialogUtils.dialog to be null waits out the loading dialog of that request.
		idleUntil(() -> DialogUtils.dialog == null);
		assertEquals("701", lastRequest("pool_list").param("event_id"));
		// The count stays 32 because the reply replaces the list; the event list test shows a
		// paged list growing to 62 instead.
		assertEquals(32, pools.getAdapter().getCount());
	}
}
