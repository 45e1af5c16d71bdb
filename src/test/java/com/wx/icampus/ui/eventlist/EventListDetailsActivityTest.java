/*
 * Tests the event detail screen, opened the way the list opens it: SessionApp.eventId is set, and
 * event_type and TITLE are passed as extras. The open helpers rewrite the stock event_detail reply
 * so button_type and is_admin take the values a test needs. They then wait until the host name
 * shows, as the sign that the reply has been applied. Each test clicks a control and checks the
 * started intent or the request sent. The cases covered are the sub-screens, a venture project's
 * participation, payment, calendar and WeChat sharing, location check-in, and the admin's check-in
 * of a member found by name or class.
 */
package com.wx.icampus.ui.eventlist;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsanor.lib.ui.widget.RefreshListView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.Signin;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.event.EventVoteListActivity;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.signin.SigninDetailActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class EventListDetailsActivityTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	/** Opens event 701 the way EventListActivity does, with the detail reply given its button_type / is_admin. */
	private ActivityController<EventListDetailsActivity> open(String buttonType, String isAdmin) throws Exception {
		// Event type 2 is used unless a test needs another, as the participation test does with 4.
		return open(buttonType, isAdmin, "2");
	}

	private ActivityController<EventListDetailsActivity> open(String buttonType, String isAdmin, String type) throws Exception {
		String xml = data("event_detail");
		// The replacements rely on the stock reply holding button_type 1 and is_admin 0. The
		// trailing < stops them from matching a longer value such as 10.
		reply("event_detail", xml.replace("<button_type>1<", "<button_type>" + buttonType + "<")
				.replace("<is_admin>0<", "<is_admin>" + isAdmin + "<"));
		// The screen takes the event id from SessionApp.eventId, not from the intent; that is why
		// event_detail asks for 701 although no id is passed.
		SessionApp.eventId = "701";
		Intent in = new Intent().putExtra("event_type", type).putExtra("TITLE", "Event");
		final ActivityController<EventListDetailsActivity> c = Robolectric.buildActivity(EventListDetailsActivity.class, in).setup();
		// Waiting on the host name means callers get a screen already filled from the reply.
		idleUntil(() -> "Finance Club".equals(text(c.get(), R.id.activity_eventlist_detail_tv_host)));
		return c;
	}

	/**
	 * Returns the intent this click started, or null if it started none.
	 */
	private static Intent click(EventListDetailsActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheEventAndOpensItsScreens() throws Exception {
		EventListDetailsActivity a = open("1", "1").get();
		assertEquals("Finance forum: Asia markets", text(a, R.id.activity_eventlist_detail_tv_name));
		assertEquals("56", text(a, R.id.activity_eventlist_detail_tv_registration_num));
		assertEquals("701", lastRequest("event_detail").param("event_id"));

		Intent signUp = click(a, R.id.activity_eventlist_detail_bt_registration);
		assertEquals(EventSignUpActivity.class.getName(), signUp.getComponent().getClassName());
		assertEquals("Sign up", signUp.getStringExtra(EventSignUpActivity.ACTIVITY_TITLE));
		assertEquals("701", signUp.getStringExtra(EventSignUpActivity.EVENT_ID));
		assertEquals(EventVoteListActivity.class.getName(), click(a, R.id.activity_eventlist_detail_bt_vote).getComponent().getClassName());
		assertEquals("701", click(a, R.id.activity_eventlist_detail_ll_discuss).getStringExtra(EventDiscussActivity.EVENT_ID));
		// The shake screen is matched by class name string only.
		Intent shake = click(a, R.id.activity_eventlist_detail_bt_shake);
		assertEquals("com.wx.icampus.ui.shake.ShakeActivity", shake.getComponent().getClassName());
		assertEquals("701", shake.getStringExtra("event_id"));
		assertEquals(SignInQueryActivity.class.getName(), click(a, R.id.activity_eventlist_detail_rl_checkin).getComponent().getClassName());
		assertEquals(UserListActivity.class.getName(), click(a, R.id.activity_eventlist_detail_rl_sign).getComponent().getClassName());
		// The sign-up list control leaves its query in SessionApp.query_url_parm. The assertion
		// message prints the whole string if the fragment is missing.
		assertTrue(SessionApp.query_url_parm, SessionApp.query_url_parm.contains("<event_id>701</event_id><is_get_checkin>1</is_get_checkin>"));
	}

	@Test
	public void aVentureProjectOffersParticipation() throws Exception {
		EventListDetailsActivity a = open("1", "0", "4").get();
		// With event type 4 the participation block shows, and its button opens
		// EventParticipationActivity with SUBMIT_SHOW 0.
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_eventlist_detail_ll_participate).getVisibility());
		Intent join = click(a, R.id.activity_eventlist_detail_bt_WantToParticipate);
		assertEquals(EventParticipationActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("0", join.getStringExtra(EventParticipationActivity.SUBMIT_SHOW));
		// The participants control sets SessionApp.contacts_type to PARTICIPATE before it opens
		// ContactsListActivity.
		assertEquals(ContactsListActivity.class.getName(), click(a, R.id.activity_eventlist_detail_rl_Participate).getComponent().getClassName());
		assertEquals(Constants.CONTACTS_TYPE.PARTICIPATE, SessionApp.contacts_type);
	}

	@Test
	public void paymentGoesToTheUnionPayStandInWhichAnswersUnpaidOnce() throws Exception {
		ActivityController<EventListDetailsActivity> c = open("2", "0");
		EventListDetailsActivity a = c.get();
		// button_type 2 gives the payment button. Clicking it requests online_payment_by_app and
		// then starts the payment intent, whose xml extra carries order 90001.
		a.findViewById(R.id.activity_eventlist_detail_bt_payment).performClick();
		assertEquals("90001", awaitRequest("online_payment_by_app").param("order_id"));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals("melsanor_898320173990272_1_1", pay.getAction());
		assertEquals(true, pay.getStringExtra("xml").contains("<merchantOrderId>90001<"));

		// The outcome is reported when the screen resumes after paying. The first resume toasts
		// 未支付, and a second resume shows nothing.
		c.pause().resume();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// Resetting the toast record makes the null check see only what the second resume shows.
		ShadowToast.reset();
		c.pause().resume();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void addsToTheCalendarAndSharesToWeChat() throws Exception {
		EventListDetailsActivity a = open("1", "0").get();
		a.findViewById(R.id.activity_eventlist_detail_ll_add2calendar).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		Intent cal = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, cal.getAction());
		// The begin time is formatted as year-month-day hour in the default time zone and compared
		// as one string. The month is shown plus one because Calendar counts months from 0.
		Calendar begin = Calendar.getInstance();
		begin.setTimeInMillis(cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals("2014-6-21 14", begin.get(Calendar.YEAR) + "-" + (begin.get(Calendar.MONTH) + 1) + "-"
				+ begin.get(Calendar.DAY_OF_MONTH) + " " + begin.get(Calendar.HOUR_OF_DAY));

		// The sent list is cleared so that index 0 is the request from this share.
		WXAPIFactory.SENT_REQUESTS.clear();
		a.findViewById(R.id.activity_eventlist_detail_bt_more).performClick();
		ViewGroup more = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
		((ViewGroup) more.getChildAt(0)).getChildAt(1).performClick();
		// The second child of the first row in the more dialog starts the WeChat share. Its
		// request carries the title and, in extInfo, the event id and type as key||value pairs
		// joined by ^^.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
		assertEquals("Finance forum: Asia markets", req.message.title);
		assertEquals("event_id||701^^event_type||2", ((WXAppExtendObject) req.message.mediaObject).extInfo);
	}

	@Test
	public void checksInWhereTheDeviceIs() throws Exception {
		LocationManager lm = (LocationManager) SessionApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before the screen opens. The location is simulated only after the sign
		// button has asked for it, so checkin2 carries that point.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// button_type 3 shows the check-in button.
		EventListDetailsActivity a = open("3", "0").get();
		a.findViewById(R.id.activity_eventlist_detail_bt_sign).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf(lm).simulateLocation(here);
		assertEquals("121.47", awaitRequest("checkin2").param("longitude"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SigninDetailActivity.class.getName(), next.getComponent().getClassName());
		// The next screen gets the check-in as a serialized Signin, whose count 13 comes from the
		// checkin2 reply.
		assertEquals("13", ((Signin) next.getSerializableExtra(SigninDetailActivity.EVENT_BEAN)).getCheckin_count());
	}

	@Test
	public void adminChecksInAMemberFoundByName() throws Exception {
		EventListDetailsActivity d = open("1", "1").get();
		Intent in = click(d, R.id.activity_eventlist_detail_rl_checkin);
		final SignInQueryActivity a = Robolectric.buildActivity(SignInQueryActivity.class, in).setup().get();
		final Spinner classes = (Spinner) a.findViewById(R.id.activity_query_sp_class_choose);
		// The spinner is awaited until it has four entries, so the class list is loaded before any
		// search.
		idleUntil(() -> classes.getCount() == 4);
		final RefreshListView list = (RefreshListView) a.findViewById(R.id.activity_querysimple_lv_listview);

		// a full page of members offers "more"; a new search, by name or by class, starts again at page 0
		StringBuilder page = new StringBuilder("<root><code>200</code><persons><host_id>301</host_id>");
		// Thirty members fill a page, giving 32 rows with the two extra ones. Clicking row 31
		// loads page 1, which brings the list to 62 rows.
		for (int i = 0; i < 30; i++) {
			page.append("<content><personId>").append(20000 + i).append("</personId><name>王芳</name><user_type>1</user_type><is_check>0</is_check></content>");
		}
		reply("event_apply_list", page.append("</persons></root>").toString());
		EditText name = (EditText) a.findViewById(R.id.activity_querysimple_et_name);
		shadowOf(a).setCurrentFocus(name); // where the user typed
		name.setText("王芳");
		a.findViewById(R.id.activity_querysimple_bt_query).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 32);
		assertEquals("701", lastRequest("event_apply_list").param("event_id"));
		list.getAdapter().getView(31, null, list).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 62);
		assertEquals("1", lastRequest("event_apply_list").param("page"));
		backend.clearRequests();
		// Searching again starts back at page 0 and keeps the typed name.
		a.findViewById(R.id.activity_querysimple_bt_query).performClick();
		assertEquals("0", awaitRequest("event_apply_list").param("page"));
		assertEquals("王芳", lastRequest("event_apply_list").param("name"));
		name.setText("");
		// With the name cleared, choosing spinner entry 1 makes the next search send class_id 11.
		classes.setSelection(1);
		idleUntil(() -> true);
		backend.clearRequests();
		a.findViewById(R.id.activity_querysimple_bt_query).performClick();
		assertEquals("11", awaitRequest("event_apply_list").param("class_id"));

		// Tapping row 1, member 20000, sends admin_checkin with is_checkin 1. The row's Alumni is
		// then updated to is_check 1 in place.
		list.performItemClick(null, 1, 1);
		StandInBackend.Request checkin = awaitRequest("admin_checkin");
		assertEquals("20000", checkin.param("target_user_id"));
		assertEquals("1", checkin.param("is_checkin"));
		assertEquals("1", ((Alumni) list.getItemAtPosition(1)).getIs_check());
		// The list area stays visible after the check-in, and the phone field ends up holding the
		// number checked below.
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_querysimple_rl_listview).getVisibility());
		assertEquals("13800000002", ((EditText) a.findViewById(R.id.activity_querysimple_et_phone)).getText().toString());
	}
}
