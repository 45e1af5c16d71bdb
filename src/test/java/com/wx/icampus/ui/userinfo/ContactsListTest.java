/*
 * Opens ContactsListActivity the two ways the app does, directly with session settings and from
 * the alumni tab's button, with canned replies from the backend. It checks the list request, the
 * row order, and what a row click or the chat dialog leaves in SessionApp.
 */
package com.wx.icampus.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The people lists of ContactsListActivity, as the profile and the alumni tab open them. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class ContactsListTest extends BackendTestCase {

	// Two persons given out of order: 10004 with orders 2 first, then 10002 with orders 1.
	private static final String TWO = "<root><code>200</code><desc>ok</desc><persons>"
			+ "<content><personId>10004</personId><name>陈杰</name><orders>2</orders></content>"
			+ "<content><personId>10002</personId><name>李娜</name><orders>1</orders></content></persons></root>";

	// Waits for the adapter to report 4 rows; with the two-person reply the tests find the persons
	// at positions 1 and 2.
	private ListView open(Intent intent) {
		ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_alreadyknow_lv_listview);
		idleUntil(() -> rows.getAdapter().getCount() == 4);
		return rows;
	}

	// Binds a fresh row view each call, since convertView is null, and reads its name text.
	private static String name(ListView rows, int position) {
		return ((TextView) rows.getAdapter().getView(position, null, rows)
				.findViewById(R.id.listview_contactslist_tv_name)).getText().toString();
	}

	@Test
	public void commonAcquaintancesComeInTheirOrderAndOpenTheirProfile() throws Exception {
		signIn();
		// as the profile of 10002 opens its acquaintances
		SessionApp.contacts_type = Constants.CONTACTS_TYPE.TOGETHERKNOW;
		// These session statics choose the list kind and the person whose acquaintances are
		// fetched.
		SessionApp.target_user_id = "10002";
		reply("unless_connect_list", TWO);
		ListView rows = open(new Intent());
		assertEquals("10002", lastRequest("unless_connect_list").param("target_user_id"));
		// The first page requested is 0.
		assertEquals("0", lastRequest("unless_connect_list").param("page"));
		// 李娜 has orders 1 and comes before 10004 although the reply lists her second.
		assertEquals("李娜", name(rows, 1));

		// Position 2 is 10004 (orders 2); the click stores that person in SessionApp.alumni before
		// starting UserDetailActivity.
		rows.performItemClick(null, 2, 0);
		ContactsListActivity list = (ContactsListActivity) rows.getContext();
		assertEquals(UserDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10004", SessionApp.alumni.getPersonId());
		assertEquals(Constants.USER_LIST_TYPE.CONTACTS, SessionApp.query_user_type);
	}

	@Test
	public void peopleIMayKnowAreSortedByNameAndTheChatDialogKeepsTheTappedRow() throws Exception {
		signIn();
		// Renaming 10004 gives a second name, so the shown order (李娜, then 王伟) differs from the
		// reply's order (王伟 first).
		reply("want_konw_person_list", TWO.replace("陈杰", "王伟"));
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		host.findViewById(R.id.activity_tab_rl_alumni).performClick();
		Activity tab = host.getCurrentActivity();
		tab.findViewById(R.id.activity_tabalumni_rl_wantknow).performClick();
		// The intent the alumni tab recorded is used to open the list as the app would.
		ListView rows = open(shadowOf(tab).getNextStartedActivity());
		assertEquals(tab.getString(R.string.MayBeKnownAlumni), ((TextView) ((Activity) rows.getContext())
				.findViewById(R.id.activity_alreadyknow_title)).getText().toString());
		assertEquals("李娜", name(rows, 1));
		assertEquals("王伟", name(rows, 2));

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.listview_contactslist_iv_chat).performClick();
		// The list binds another row while the dialog is open.
		rows.getAdapter().getView(2, null, rows);
		// Row 1 is 10002, so the dialog's choice must still use the row whose chat icon was
		// tapped.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("10002", SessionApp.alumni.getPersonId());
	}
}
