/*
 * Walks the community screens along the paths users take from the business tab. These are type and
 * sub-type search into a group list, keyword search, another user's shared groups, a group's page
 * with leave, join, events, tag filter and posts, and the topic square. The public static helpers
 * build the business tab, wait for list rows, tap a row and return the intent that tap started.
 * Each test builds the next activity from that intent, so the extras the caller puts are the ones
 * the callee reads, and requests are checked through the recorded parameters.
 */
package com.wx.icampus.ui.community;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.ui.widget.WXCheckButton;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.eventlist.EventListActivity;
import com.wx.icampus.ui.post.NotificationDetailActivity;
import com.wx.icampus.ui.share.PublishPostActivity;
import com.wx.icampus.ui.share.ShareDetailActivity;
import com.wx.icampus.ui.share.ShareListActivity;
import com.wx.icampus.ui.tabhome.TabBusinessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Group search, group lists, a group's page with its tag filter, and the topic square. */
public class CommunityScreensTest extends BackendTestCase {

	/**
	 * Waits until the list has an adapter holding at least the given number of rows. The null
	 * check keeps the condition from throwing before an adapter is set. Once a ListView has header
	 * views, getAdapter returns a wrapping adapter whose count includes the headers.
	 */
	public static void idleUntilRows(final ListView list, final int rows) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
	}

	/** Clicks the list's row at the position, as a tap does. */
	public static void tapRow(ListView list, int position) {
		// The row view is built fresh from the adapter, so the tap works even when layout has not
		// placed that row on screen.
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	/** The business tab as the home tabs show it, its list loaded (two topics, two groups, two hot groups). */
	public static TabBusinessActivity businessTab() {
		TabBusinessActivity tab = Robolectric.buildActivity(TabBusinessActivity.class).setup().get();
		// Waiting for all six rows keeps the position-based taps of callers from running ahead of
		// the load.
		idleUntilRows((ListView) tab.findViewById(R.id.activity_tabbusiness_lv_listview), 6);
		return tab;
	}

	/** What the business tab starts when the user taps its row at the position. */
	public static Intent fromBusinessTab(int position) {
		TabBusinessActivity tab = businessTab();
		tapRow((ListView) tab.findViewById(R.id.activity_tabbusiness_lv_listview), position);
		// getNextStartedActivity returns and removes the oldest unread started intent. The tab
		// here is freshly built, so what comes back is the intent of this tap.
		return shadowOf(tab).getNextStartedActivity();
	}

	/** A host_list_v2 reply with one host of the given id. */
	static String hostList(String id, String typeId, String name) {
		// Only id, type_id and host_name vary. counts is fixed at 1 to match the single host, and
		// the last-post fields are blank with time 0.
		return "<root><code>200</code><desc>ok</desc><counts>1</counts><hosts><host><id>" + id + "</id><type_id>" + typeId
				+ "</type_id><host_name>" + name + "</host_name><last_post_author></last_post_author><last_post_message>"
				+ "</last_post_message><last_post_time>0</last_post_time></host></hosts></root>";
	}

	@Test
	public void quickQueryListsTypesAndOpensTheGroupsOfASubType() {
		TabBusinessActivity tab = businessTab();
		tab.findViewById(R.id.activity_tabbusiness_rl_search).performClick();
		QuickQueryActivity query = Robolectric.buildActivity(QuickQueryActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView big = (ListView) query.findViewById(R.id.activity_quickquery_lv_filter_big);
		ListView small = (ListView) query.findViewById(R.id.activity_quickquery_lv_filter_small);
		// The sub-type list follows the chosen type: before any tap it holds the sub-types of type
		// 0, and tapping type 1 swaps in that type's sub-types.
		idleUntilRows(big, 2);
		assertEquals("Industry clubs", text(small.getAdapter().getView(0, null, small), R.id.quickquery_textview_small));

		tapRow(big, 1);
		assertEquals("China", text(small.getAdapter().getView(0, null, small), R.id.quickquery_textview_small));
		// Tapping a sub-type opens the group list filtered by host_type_value 2 and
		// host_sub_type_value 4, as checked below.
		tapRow(small, 0);
		Intent groups = shadowOf(query).getNextStartedActivity();
		assertEquals(CommunityListActivity2.class.getName(), groups.getComponent().getClassName());

		CommunityListActivity2 list = Robolectric.buildActivity(CommunityListActivity2.class, groups).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_communities_lv_listview);
		idleUntilRows(rows, 3);
		assertEquals("群组", ((TextView) list.findViewById(R.id.activity_communities_tv_title)).getText().toString());
		// only_mine 0 is a search over all groups. A user's groups list sends 1 instead, as the
		// shared-groups test shows.
		assertEquals("2", lastRequest("host_list_v2").param("host_type_value"));
		assertEquals("4", lastRequest("host_list_v2").param("host_sub_type_value"));
		assertEquals("0", lastRequest("host_list_v2").param("only_mine"));
		assertEquals("Finance Club", text(rows.getAdapter().getView(1, null, rows), R.id.listview_community_tv_name));

		// The group row opens GroupDynamicListActivity with the group's id, 301, as a string
		// extra.
		tapRow(rows, 1);
		Intent group = shadowOf(list).getNextStartedActivity();
		assertEquals(GroupDynamicListActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("301", group.getStringExtra("id"));
	}

	@Test
	public void quickQuerySearchesByKeyword() {
		// Built without an intent, the screen has no type chosen, so the keyword search sends an
		// empty host_type_value.
		QuickQueryActivity query = Robolectric.buildActivity(QuickQueryActivity.class).setup().get();
		query.findViewById(R.id.activity_quickquery_rl_clickedit).performClick();
		((TextView) query.findViewById(R.id.activity_quickquery_edittext)).setText(" finance ");
		// The keyword is trimmed before it goes into the extra, so " finance " arrives as
		// "finance".
		query.findViewById(R.id.activity_quickquery_bt_query).performClick();
		Intent groups = shadowOf(query).getNextStartedActivity();
		assertEquals("finance", groups.getStringExtra("keyword"));
		assertEquals("", groups.getStringExtra("host_type_value"));
	}

	@Test
	public void myGroupsListOpensTheShareChannelWithTheExtrasItReads() throws Exception {
		// UserDetailActivity lists the groups the user shares with another alumnus
		reply("host_list_v2", hostList("0", "5", "Share channel"));
		// target_user_id and target_user_type pick another user's groups, and the list then asks
		// with only_mine 1 and passes that id on.
		Intent intent = new Intent().putExtra("title", "Groups").putExtra("target_user_id", "10002")
				.putExtra("target_user_type", "1");
		CommunityListActivity2 list = Robolectric.buildActivity(CommunityListActivity2.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_communities_lv_listview);
		idleUntilRows(rows, 3);
		assertEquals("1", lastRequest("host_list_v2").param("only_mine"));
		assertEquals("10002", lastRequest("host_list_v2").param("target_user_id"));

		// A host with type_id 5 opens ShareListActivity instead of a group page. group_id, type_id
		// and the title come from the host's id, type_id and host_name.
		tapRow(rows, 1);
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("0", share.getStringExtra("group_id"));
		assertEquals("5", share.getStringExtra("type_id"));
		assertEquals("Share channel", share.getStringExtra(ShareListActivity.SHARE_TITLE));
	}

	/** The Finance Club's page, opened from its row on the business tab. */
	public static GroupDynamicListActivity openGroup() {
		// tags_id_filter is a static that the tag filter screen writes. Clearing it first keeps a
		// tag chosen in another test out of this page's post_list request.
		SessionApp.tags_id_filter = ""; // as the last group page left it when it closed
		// Row 2 of the tab opens group 301, the id the later requests are checked against.
		Intent intent = fromBusinessTab(2);
		assertEquals(GroupDynamicListActivity.class.getName(), intent.getComponent().getClassName());
		GroupDynamicListActivity group = Robolectric.buildActivity(GroupDynamicListActivity.class, intent).setup().get();
		// two header rows (the list's own and the group's), then the posts
		idleUntilRows((ListView) group.findViewById(R.id.activity_group_dynamic_lv_listview), 4);
		return group;
	}

	@Test
	public void groupPageShowsTheGroupAndItsPostsAndLeavesAndJoins() {
		// Signing in supplies the user id that leaving sends, 10001.
		signIn();
		GroupDynamicListActivity group = openGroup();
		assertEquals("301", lastRequest("host_detail_simple").param("host_id"));
		assertEquals("301", lastRequest("post_list").param("item_id"));
		// The page sends type_id 3 with its own id as item_id, and the publish screen gets the
		// same pair.
		assertEquals("3", lastRequest("post_list").param("type_id"));
		assertEquals("Finance Club", ((TextView) group.findViewById(R.id.group_dynamic_tv_name)).getText().toString());
		// The label is 成员: followed by the count. It moves by one on each leave and join: 128,
		// then 127, then 128 again.
		assertEquals("成员:128", ((TextView) group.findViewById(R.id.group_dynamic_tv_member)).getText().toString());
		Button join = (Button) group.findViewById(R.id.group_dynamic_bt_join);
		Button exit = (Button) group.findViewById(R.id.group_dynamic_bt_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());

		// Leaving asks for confirmation, and here it is the positive button of that dialog that
		// sends host_exit.
		exit.performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		assertEquals("10001", awaitRequest("host_exit").param("target_user_id"));
		// After a leave the join button shows; after a join the leave button is visible again.
		assertEquals(View.VISIBLE, join.getVisibility());
		assertEquals("成员:127", ((TextView) group.findViewById(R.id.group_dynamic_tv_member)).getText().toString());

		join.performClick();
		assertEquals("301", awaitRequest("host_join").param("host_id"));
		assertEquals(View.VISIBLE, exit.getVisibility());
		assertEquals("成员:128", ((TextView) group.findViewById(R.id.group_dynamic_tv_member)).getText().toString());
	}

	@Test
	public void groupEventsListOnlyTheGroupsEvents() {
		GroupDynamicListActivity group = openGroup();
		group.findViewById(R.id.group_dynamic_rl_upcomingevents).performClick();
		// The events control starts EventListActivity for this group. Built from that intent, it
		// asks event_list_v2 with host_id 301 and host_type 1.
		Robolectric.buildActivity(EventListActivity.class, shadowOf(group).getNextStartedActivity()).setup();
		StandInBackend.Request events = awaitRequest("event_list_v2");
		assertEquals("301", events.param("host_id"));
		assertEquals("1", events.param("host_type"));
	}

	@Test
	public void groupPagePostsFiltersByTagAndOpensAPost() {
		GroupDynamicListActivity group = openGroup();
		ListView rows = (ListView) group.findViewById(R.id.activity_group_dynamic_lv_listview);

		// The publish intent carries TYPE_ID, ITEM_ID and TAGISNULL. TAGISNULL is read with a
		// default of true, so false proves the page put the extra with that value.
		group.findViewById(R.id.group_dynamic_ll_post).performClick();
		Intent publish = shadowOf(group).getNextStartedActivity();
		assertEquals(PublishPostActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("3", publish.getStringExtra(PublishPostActivity.TYPE_ID));
		assertEquals("301", publish.getStringExtra(PublishPostActivity.ITEM_ID));
		assertFalse(publish.getBooleanExtra(PublishPostActivity.TAGISNULL, true));

		// the tags came from the group's page and wait in the sqlite cache
		group.findViewById(R.id.group_dynamic_ll_filter).performClick();
		Intent filterIntent = shadowOf(group).getNextStartedActivity();
		FilterTagsActivity filter = Robolectric.buildActivity(FilterTagsActivity.class, filterIntent).setup().get();
		LinearLayout part2 = (LinearLayout) filter.findViewById(R.id.tags_tags_layout2);
		// The first check button of the second tag layout is Jobs. Clicking it and pressing back
		// writes id 3 and the name into the two SessionApp tag statics.
		WXCheckButton jobs = (WXCheckButton) part2.getChildAt(0);
		jobs.performClick();
		filter.findViewById(R.id.activity_tags_rl_back).performClick();
		assertTrue(filter.isFinishing());
		assertEquals("3", SessionApp.tags_id_filter);
		assertEquals("Jobs", SessionApp.tags_name_filter);

		backend.clearRequests();
		// receiveResult passes RESULT_OK back to the group page, which reloads its posts with
		// tag_ids 3 taken from that static.
		shadowOf(group).receiveResult(filterIntent, Activity.RESULT_OK, null);
		assertEquals("3", awaitRequest("post_list").param("tag_ids"));
		idleUntilRows(rows, 4);

		// Row 2 is the first post, after the two header rows. Tapping it stores the post in
		// SessionApp.postBean and opens ShareDetailActivity.
		tapRow(rows, 2);
		Intent detail = shadowOf(group).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9001", SessionApp.postBean.getId());
		group.finish();
	}

	@Test
	public void topicSquareSwitchesBetweenMyGroupsAndAllAndOpensAPost() {
		TabBusinessActivity tab = businessTab();
		// The square first loads with list_type 2. The all button reloads with list_type 3 from
		// page 0.
		tab.findViewById(R.id.activity_tabbusiness_rl_square).performClick();
		DynamicSquareListActivity square = Robolectric.buildActivity(DynamicSquareListActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) square.findViewById(R.id.activity_square_dynamic_lv_listview);
		idleUntilRows(rows, 3);
		assertEquals("2", lastRequest("post_list").param("list_type"));
		// Row 1 holds the first post. The view built here is kept so its group name can be clicked
		// at the end.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("Finance Club", text(first, R.id.listview_community_dynamics_tv_name));

		// Clearing recorded requests means the next post_list read is the one the all button
		// sends, not the first load.
		backend.clearRequests();
		square.findViewById(R.id.activity_square_dynamic_bt_all).performClick();
		assertEquals("3", awaitRequest("post_list").param("list_type"));
		assertEquals("0", lastRequest("post_list").param("page"));
		idleUntilRows(rows, 3);

		// A post tapped on the square opens NotificationDetailActivity, where the group page opens
		// ShareDetailActivity. Both store the post in SessionApp.postBean.
		tapRow(rows, 1);
		Intent detail = shadowOf(square).getNextStartedActivity();
		assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
		PostBean post = SessionApp.postBean;
		assertEquals("9001", post.getId());

		// the group name opens the group
		first.findViewById(R.id.listview_community_dynamics_tv_name).performClick();
		Intent group = shadowOf(square).getNextStartedActivity();
		assertEquals(GroupDynamicListActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("301", group.getStringExtra("id"));
	}
}
