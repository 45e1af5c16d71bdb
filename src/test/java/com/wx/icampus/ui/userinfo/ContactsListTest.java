package com.wx.icampus.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The people lists of ContactsListActivity, as the profile and the exchanged-cards screen open them. */
public class ContactsListTest extends BackendTestCase {

	private static final String TWO = "<root><code>200</code><desc>ok</desc><persons>"
			+ "<content><personId>10004</personId><name>陈杰</name><orders>2</orders></content>"
			+ "<content><personId>10002</personId><name>李娜</name><orders>1</orders></content></persons></root>";

	private ListView open() {
		signIn();
		ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_alreadyknow_lv_listview);
		idleUntil(() -> rows.getAdapter().getCount() == 4);
		return rows;
	}

	private static String name(ListView rows, int position) {
		return ((TextView) rows.getAdapter().getView(position, null, rows)
				.findViewById(R.id.listview_contactslist_tv_name)).getText().toString();
	}

	@Test
	public void commonAcquaintancesComeInTheirOrderAndOpenTheirProfile() throws Exception {
		SessionApp.contacts_type = Constants.CONTACTS_TYPE.TOGETHERKNOW;
		SessionApp.target_user_id = "10002";
		reply("unless_connect_list", TWO);
		ListView rows = open();
		assertEquals("10002", lastRequest("unless_connect_list").param("target_user_id"));
		assertEquals("0", lastRequest("unless_connect_list").param("page"));
		assertEquals("李娜", name(rows, 1));

		rows.performItemClick(null, 2, 0);
		ContactsListActivity list = (ContactsListActivity) rows.getContext();
		assertEquals(UserDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10004", SessionApp.alumni.getPersonId());
		assertEquals(Constants.USER_LIST_TYPE.CONTACTS, SessionApp.query_user_type);
	}

	@Test
	public void knownPeopleAreSortedByNameAndTheChatDialogKeepsTheTappedRow() throws Exception {
		SessionApp.contacts_type = Constants.CONTACTS_TYPE.HAVEKNOW;
		reply("already_konw_person_list", TWO.replace("陈杰", "王伟"));
		ListView rows = open();
		assertEquals("李娜", name(rows, 1));
		assertEquals("王伟", name(rows, 2));

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.listview_contactslist_iv_chat).performClick();
		// The list binds another row while the dialog is open.
		rows.getAdapter().getView(2, null, rows);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("10002", SessionApp.alumni.getPersonId());
	}
}
