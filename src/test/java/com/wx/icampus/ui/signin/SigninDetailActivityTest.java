/*
 * Builds the check-in detail screen from a parsed check-in answer for event 3001. It checks the
 * status texts shown, the admin success toast and the hidden fee row. It then follows the screen
 * to the list of checked-in alumni and to the event discussion, both keyed by the same event id.
 */
package com.wx.icampus.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.utils.XMLUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class SigninDetailActivityTest extends BackendTestCase {

	@Test
	public void showsTheCheckInAndListsTheCheckedInAlumni() throws Exception {
		signIn();
		// EventListDetailsActivity hands over the parsed check-in answer
		String checkin = data("checkin2");
		// The screen is given an already parsed bean, as the event details screen hands it over,
		// instead of loading it from the backend itself.
		Intent intent = new Intent().putExtra(SigninDetailActivity.EVENT_ID, "3001")
				.putExtra(SigninDetailActivity.EVENT_BEAN, XMLUtil.parseSigninDetail(checkin));
		SigninDetailActivity activity = Robolectric.buildActivity(SigninDetailActivity.class, intent).setup().get();
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("签到状态"));
		assertTrue(texts, texts.contains(SessionApp.userName));
		assertTrue(texts, texts.contains("13"));
		assertTrue(texts, texts.contains("已报名"));
		assertTrue(texts, texts.contains("(Gold)"));
		// The admin check-in toast is shown as soon as the screen opens.
		assertEquals(activity.getString(R.string.adminCheckInSuccess), ShadowToast.getTextOfLatestToast());
		// no fee to pay
		assertEquals(View.GONE, activity.findViewById(R.id.signin_pirce_layout).getVisibility());

		// Starting from the type a search leaves behind shows that the alumni row builds its own
		// check-in query instead of reusing that state.
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERY; // an alumni search ran before
		activity.findViewById(R.id.signin_alumni_layout).performClick();
		Intent users = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), users.getComponent().getClassName());
		// The query is an XML fragment carrying the event id and the is_get_checkin flag.
		assertTrue(SessionApp.query_url_parm, SessionApp.query_url_parm.contains("<event_id>3001</event_id>"));
		assertTrue(SessionApp.query_url_parm, SessionApp.query_url_parm.contains("<is_get_checkin>1</is_get_checkin>"));
		Robolectric.buildActivity(UserListActivity.class, users).setup();
		// When built, UserListActivity sends that fragment as the xml parameter of its
		// event_checkin_list request.
		assertTrue(awaitRequest("event_checkin_list").param("xml").contains("<event_id>3001</event_id>"));

		activity.findViewById(R.id.signin_discuss_layout).performClick();
		Intent discuss = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventDiscussActivity.class.getName(), discuss.getComponent().getClassName());
		// The discussion screen receives the event id as an extra, not through SessionApp.
		assertEquals("3001", discuss.getStringExtra(EventDiscussActivity.EVENT_ID));
	}
}
