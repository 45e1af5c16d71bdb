/*
 * Tests the event lists. The event tab is an EventListActivity that loads upcoming events with
 * screen_type 1, filters them by city through a dialog and pages with its more row. My events
 * switches between get_event types 1 and 2. A tapped event is stored in SessionApp.eventId before
 * EventListDetailsActivity starts, and the tests read the id from there, not from the intent.
 */
package com.wx.icampus.ui.eventlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.tabhome.TabEventActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

public class EventListActivityTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	@Test
	public void listsTheEventsOfACityAndOpensTheTappedOne() {
		// the event tab is the list of upcoming events
		EventListActivity a = Robolectric.buildActivity(TabEventActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.activity_eventlist_lv_listview);
		idleUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("1", lastRequest("event_list_v2").param("screen_type"));
		assertEquals("0", lastRequest("event_list_v2").param("page"));
		// The tab sends no host_id; the group's event list in the community tests sends one.
		assertNull(lastRequest("event_list_v2").param("host_id"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Finance forum: Asia markets", ((TextView) row.findViewById(R.id.listview_eventlist_tv_title)).getText().toString());
		// The date label is the day of month followed by 日, taken in the default time zone. The
		// expected value is computed the same way rather than written as a constant.
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(1403312400000L); // the event's timeInt
		assertEquals(day.get(Calendar.DAY_OF_MONTH) + "日", ((TextView) row.findViewById(R.id.listview_eventlist_tv_date)).getText().toString());

		// The filter is opened once event_city_list has been requested, because its dialog lists
		// those cities.
		idleUntil(() -> lastRequest("event_city_list") != null);
		a.findViewById(R.id.activity_eventlist_rl_filter).performClick();
		idleUntil(() -> true);
		backend.clearRequests();
		// Item 1 of the dialog is the city with id 2. Picking it reloads the list with city_id 2
		// and shows the city name as the title.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("2", awaitRequest("event_list_v2").param("city_id"));
		assertEquals("北京", ((TextView) a.findViewById(R.id.activity_eventlist_tv_city_title)).getText().toString());
		idleUntil(() -> list.getAdapter().getCount() == 4);

		// Position 2 is the second event, 702.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EventListDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("702", SessionApp.eventId);
	}

	@Test
	public void moreAppendsTheNextPage() throws Exception {
		// Thirty events fill a page, giving 32 rows with the two extra ones. Clicking row 31 asks
		// for page 1 and appends it, which makes 62 rows.
		StringBuilder xml = new StringBuilder("<root><code>200</code><events>");
		for (int i = 0; i < 30; i++) {
			xml.append("<event><id>").append(800 + i).append("</id><timeInt>1403312400</timeInt><title>Event</title></event>");
		}
		reply("event_list_v2", xml.append("</events></root>").toString());
		EventListActivity a = Robolectric.buildActivity(TabEventActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.activity_eventlist_lv_listview);
		idleUntil(() -> list.getAdapter().getCount() == 32);
		list.getAdapter().getView(31, null, list).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 62);
		assertEquals("1", lastRequest("event_list_v2").param("page"));
	}

	@Test
	public void myEventsSwitchBetweenSignedUpAndCheckedIn() {
		TabEventActivity tab = Robolectric.buildActivity(TabEventActivity.class).setup().get();
		// My events opens from the tab's own control. The first load asks get_event with type 1,
		// and the all button switches to type 2.
		tab.findViewById(R.id.activity_tabevent_rl_myevents).performClick();
		Intent in = shadowOf(tab).getNextStartedActivity();
		MyEventListActivity a = Robolectric.buildActivity(MyEventListActivity.class, in).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.activity_eventlist_lv_listview);
		idleUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("1", lastRequest("get_event").param("type"));
		backend.clearRequests();
		a.findViewById(R.id.activity_eventlist_bt_all).performClick();
		assertEquals("2", awaitRequest("get_event").param("type"));
		idleUntil(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 1, 1);
		assertEquals(EventListDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("701", SessionApp.eventId);
	}
}
