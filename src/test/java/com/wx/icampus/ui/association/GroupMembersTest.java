/*
 * Signs in, sets club 301 as the current club in SessionApp and overrides the backend so the user
 * is its admin. The backend then serves pages of 30 members, and the test walks from the club's
 * detail screen to its member list. Page sizes show in the adapter count. The first page gives 32
 * rows, and each click on the more row adds 30. The tests check which page each request asked for,
 * and what a row click leaves in SessionApp for the profile screen.
 */
package com.wx.icampus.ui.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.eventlist.SponsorDetailActivity;
import com.wx.icampus.ui.query.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A club's member list as its detail screen opens it, and an admin's class/name search of its members. */
public class GroupMembersTest extends BackendTestCase {

	/** A host_member_list / query_ceibs_user reply with a full page (30) of members named prefix0..prefix29. */
	private static String members(String prefix) {
		// Host id 301 and host type 1 match what memberList sets. Each personId is 3 followed by
		// the member's index, so index 2 gives 32.
		StringBuilder sb = new StringBuilder("<root><code>200</code><desc>ok</desc><persons><host_id>301</host_id><host_type>1</host_type>");
		for (int i = 0; i < 30; i++) {
			sb.append("<content><personId>3").append(i).append("</personId><name>").append(prefix).append(i)
					.append("</name><class>MBA 2008</class></content>");
		}
		return sb.append("</persons></root>").toString();
	}

	private static void more(ListView rows) {
		// The last adapter row loads the next page, and building it and clicking it sends the
		// request.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
	}

	private static String name(ListView rows, int position) {
		// Builds the row from the adapter and reads its name view.
		return ((TextView) rows.getAdapter().getView(position, null, rows)
				.findViewById(R.id.listview_querylist_tv_name)).getText().toString();
	}

	/** Opens the club's details as the group screen does, then its member list; the user is an admin of the club. */
	private ManagementListActivity memberList() throws Exception {
		signIn();
		SessionApp.currentHostId = "301";
		SessionApp.currentHostType = "1";
		// The backend.data property can move the data folder, and the default is the folder data()
		// reads.
		String host = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
				"event_host_detail.xml")), StandardCharsets.UTF_8);
		// The stored club detail is served with only its admin flag turned on.
		reply("event_host_detail", host.replace("<ifAdmin>0</ifAdmin>", "<ifAdmin>1</ifAdmin>"));
		reply("host_member_list", members("m"));
		final SponsorDetailActivity club = Robolectric.buildActivity(SponsorDetailActivity.class).setup().get();
		// Waits for the detail request and its answer before the member-list row is clicked.
		awaitRequest("event_host_detail");
		club.findViewById(R.id.activity_sponsor_detail_rl_memberslist).performClick();
		ManagementListActivity list = Robolectric.buildActivity(ManagementListActivity.class,
				shadowOf(club).getNextStartedActivity()).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_managelist_lv_listview);
		// 30 members plus the header row and the more row make 32.
		idleUntil(() -> rows.getAdapter().getCount() == 32);
		return list;
	}

	@Test
	public void membersArePagedAndOpenTheirProfile() throws Exception {
		ManagementListActivity list = memberList();
		final ListView rows = (ListView) list.findViewById(R.id.activity_managelist_lv_listview);
		assertEquals("301", lastRequest("host_member_list").param("host_id"));
		// Pages count from 0.
		assertEquals("0", lastRequest("host_member_list").param("page"));
		assertEquals("m0", name(rows, 1));

		more(rows);
		// The second page adds 30 rows, which makes 62.
		idleUntil(() -> rows.getAdapter().getCount() == 62);
		assertEquals("1", lastRequest("host_member_list").param("page"));

		// Position 3 is member index 2, since the header takes position 0, and its personId is 32.
		rows.performItemClick(null, 3, 0);
		assertEquals(UserDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("32", SessionApp.alumni.getPersonId());
		assertEquals(Constants.USER_LIST_TYPE.MANGEMENTLIST, SessionApp.query_user_type);
	}

	@Test
	public void adminSearchesMembersByNameAndPagesThroughTheResults() throws Exception {
		ManagementListActivity list = memberList();
		// The add row is visible for an admin and opens the search screen.
		assertEquals(View.VISIBLE, list.findViewById(R.id.activity_managelist_rl_add).getVisibility());
		list.findViewById(R.id.activity_managelist_rl_add).performClick();
		SimpleQueryActivity search = Robolectric.buildActivity(SimpleQueryActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		final Spinner classes = (Spinner) search.findViewById(R.id.activity_query_sp_class_choose);
		// The class spinner's four entries arrive in the background, so the test waits for them
		// before using the screen.
		idleUntil(() -> classes.getCount() == 4);
		search.findViewById(R.id.activity_querysimple_tv_choseclass).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		EditText name = (EditText) search.findViewById(R.id.activity_querysimple_et_name);
		name.setText("Li");
		search.findViewById(R.id.activity_querysimple_rl_query).performClick();
		// The first name starts no screen, and the second one does.
		assertNull(shadowOf(search).getNextStartedActivity());
		name.setText("李娜");
		search.findViewById(R.id.activity_querysimple_rl_query).performClick();
		Intent started = shadowOf(search).getNextStartedActivity();
		assertEquals(QueryListActivity.class.getName(), started.getComponent().getClassName());
		// The search is handed on as XML in SessionApp, scoped to host 301 and the typed name.
		assertTrue(SessionApp.queryClubMember, SessionApp.queryClubMember.contains("<host_id>301</host_id>")
				&& SessionApp.queryClubMember.contains("<search_name>李娜</search_name>"));

		reply("query_ceibs_user", members("q"));
		QueryListActivity results = Robolectric.buildActivity(QueryListActivity.class, started).setup().get();
		final ListView rows = (ListView) results.findViewById(R.id.activity_querylist_lv_listview);
		idleUntil(() -> rows.getAdapter().getCount() == 32);
		// Results ask for their page inside the xml parameter, not in a separate page parameter.
		assertTrue(lastRequest("query_ceibs_user").param("xml").contains("<page>0</page>"));
		more(rows);
		idleUntil(() -> rows.getAdapter().getCount() == 62);
		assertTrue(lastRequest("query_ceibs_user").param("xml").contains("<page>1</page>"));
		more(rows);
		idleUntil(() -> rows.getAdapter().getCount() == 92);
		assertTrue(lastRequest("query_ceibs_user").param("xml").contains("<page>2</page>"));

		// Position 1 is the first member, whose personId is 30.
		rows.performItemClick(null, 1, 0);
		assertEquals(UserDetailActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		assertEquals("30", SessionApp.alumni.getPersonId());
		// The list type stored for the profile differs from the member-list case above.
		assertEquals(Constants.USER_LIST_TYPE.QUERYLIST, SessionApp.query_user_type);
	}
}
