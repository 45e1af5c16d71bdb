/*
 * Runs the alumni search from the home tab. QueryActivity loads class and country options, and the
 * query tap starts UserListActivity with SessionApp.query_user_type set to QUERY. The list then
 * sends getAlumniList with the form's values and a page number. alumniPage builds a full 30-entry
 * reply, and rowName reads a row's name through a freshly made adapter view.
 * SessionApp.query_user_type is shared static state: a row tap switches it to USERLIST for the
 * profile, so the test checks that paging on the list still uses the alumni search afterwards. The
 * second test sets the check-in type and its request xml in SessionApp before building the list.
 */
package com.wx.icampus.ui.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The alumni search from the home tab: the form's option lists, the encrypted result list, its paging after a row tap. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class AlumniSearchTest extends BackendTestCase {

	/** A getAlumniList reply with a full page (30) of alumni named prefix0..prefix29. */
	static String alumniPage(String prefix) {
		// Every reply starts with code 200, and each entry says queryLimit NO so none is treated
		// as past the limit.
		StringBuilder sb = new StringBuilder("<root><code>200</code><desc>ok</desc>");
		for (int i = 0; i < 30; i++) {
			// Person ids are "2" followed by the index, so entry 0 is "20", entry 1 "21" and entry
			// 10 "210".
			sb.append("<content><queryLimit>NO</queryLimit><personId>2").append(i).append("</personId><name>")
					.append(prefix).append(i).append("</name><class>MBA 2008</class><companyName>Co</companyName></content>");
		}
		return sb.append("</root>").toString();
	}

	static String rowName(ListView list, int position) {
		// Passing null as convertView makes a fresh row view, so the text read is not left over
		// from a reused view.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.listview_userlist_tv_name)).getText().toString();
	}

	@Test
	public void searchListsDecryptedAlumniAndPagesOnAfterARowTap() throws Exception {
		// Set here as WelcomeActivity would, because this test starts past that screen.
		SessionApp.languageCode = "en"; // as WelcomeActivity sets it from the locale
		signIn();
		Activity home = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get().getCurrentActivity();
		home.findViewById(R.id.activity_newhome_ll_query).performClick();
		final QueryActivity query = Robolectric.buildActivity(QueryActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final Spinner classes = (Spinner) query.findViewById(R.id.activity_query_sp_class_choose);
		final Spinner countries = (Spinner) query.findViewById(R.id.activity_query_sp_country_choose);
		// Waits on the country spinner; once it has its 4 entries the class spinner is loaded as
		// well, with "MBA 2008" at position 1.
		idleUntil(() -> countries.getCount() == 4);
		assertEquals(4, classes.getCount());
		assertEquals("MBA 2008", classes.getItemAtPosition(1));
		classes.setSelection(1);
		((EditText) query.findViewById(R.id.activity_query_et_name)).setText("Li");
		// Idling lets the selection and text changes be handled before the query is sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The reply is queued before the list exists, because the list sends the request during
		// setup.
		reply("getAlumniList", alumniPage("first"));
		// performClick returns true only when a click listener handled the tap.
		assertTrue(query.findViewById(R.id.activity_query_rl_query).performClick());
		Intent started = shadowOf(query).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Constants.USER_LIST_TYPE.QUERY, SessionApp.query_user_type);

		ActivityController<UserListActivity> controller = Robolectric.buildActivity(UserListActivity.class, started).setup();
		UserListActivity list = controller.get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_userlist_lv_listview);
		// 32 rows are the header, 30 alumni and the "more" footer, so first0 sits at position 1.
		idleUntil(() -> rows.getAdapter().getCount() == 32);
		String sent = lastRequest("getAlumniList").param("xml");
		// The chosen class "MBA 2008" is sent as classId 11, together with the typed name and page
		// 1.
		assertTrue(sent, sent.contains("<classId>11</classId>") && sent.contains("<name>Li</name>")
				&& sent.contains("<page>1</page>"));
		assertEquals("first0", rowName(rows, 1));

		// A row opens the profile and switches the shared list type for it ...
		rows.performItemClick(null, 2, 0);
		// Position 2 is entry 1, so the profile's person id in SessionApp.alumni is "21".
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("21", SessionApp.alumni.getPersonId());
		assertEquals(Constants.USER_LIST_TYPE.USERLIST, SessionApp.query_user_type);

		// ... and back on the list, "more" still asks the alumni search and decrypts its answer.
		controller.pause().resume();
		reply("getAlumniList", alumniPage("second"));
		// The last row is the "more" footer; clicking its view asks for the next page.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		// 62 = 32 + 30; page 2 is appended after first29, so second0 lands at position 31.
		idleUntil(() -> rows.getAdapter().getCount() == 62);
		assertTrue(lastRequest("getAlumniList").param("xml").contains("<page>2</page>"));
		assertEquals("second0", rowName(rows, 31));

		// A page past the query limit adds no rows.
		reply("getAlumniList", "<root><code>200</code><content><queryLimit>YES</queryLimit></content></root>");
		// A reply with queryLimit YES shows the limit toast and adds nothing, leaving the count at
		// 62.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		idleUntil(() -> list.getString(R.string.queryLimitMsg).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(62, rows.getAdapter().getCount());
	}

	@Test
	public void checkInListOfTheSignInScreenOffersTheEventDiscussion() {
		// The list reads its request type and xml from these SessionApp fields, so they are set
		// before it is built.
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHECKIN;
		SessionApp.query_url_parm = "<root><event_id>501</event_id><page_size>30</page_size><page>0</page>"
				+ "<is_get_checkin>1</is_get_checkin></root>";
		// isPopup and the event id are the extras the sign-in screen passes.
		Intent intent = new Intent().putExtra("isPopup", true).putExtra("event_id", "501");
		UserListActivity list = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_userlist_lv_listview);
		idleUntil(() -> rows.getAdapter().getCount() == 4);
		assertTrue(lastRequest("event_checkin_list").param("xml").contains("<event_id>501</event_id>"));

		// In this mode the assist-sign button is shown and opens the event discussion for the same
		// event id.
		assertTrue(list.findViewById(R.id.activity_userlist_rl_assist_sign).isShown());
		list.findViewById(R.id.activity_userlist_rl_assist_sign).performClick();
		Intent discuss = shadowOf(list).getNextStartedActivity();
		assertEquals(EventDiscussActivity.class.getName(), discuss.getComponent().getClassName());
		assertEquals("501", discuss.getStringExtra(EventDiscussActivity.EVENT_ID));
	}
}
