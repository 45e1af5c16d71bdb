/*
 * Opens the home tab host after login, using the RealTabHost shadows so that clicking a tab button
 * really switches the embedded activity. Tests read the badge counts from the login and from
 * get_app_info, then visit each tab and check its requests, counts and lists. Through opens(),
 * they check which screen each row or button starts. A last test starts the host with an event id
 * and checks that it jumps to that event's details. The before-method signs in and builds a fresh
 * host, and sharedEvent... replaces it with one built from its own intent.
 */
package com.wx.icampus.ui.tabhome;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.community.DynamicSquareListActivity;
import com.wx.icampus.ui.community.GroupDynamicListActivity;
import com.wx.icampus.ui.community.QuickQueryActivity;
import com.wx.icampus.ui.eventlist.EventListDetailsActivity;
import com.wx.icampus.ui.eventlist.MyEventListActivity;
import com.wx.icampus.ui.favorite.FavoriteQueryActivity;
import com.wx.icampus.ui.shake.ExchangeCardsActivity;
import com.wx.icampus.ui.home.MessageActivity;
import com.wx.icampus.ui.home.NewsListActivity;
import com.wx.icampus.ui.home.PayRemindActivity;
import com.wx.icampus.ui.hotnews.HotNewsActivity;
import com.wx.icampus.ui.query.QueryActivity;
import com.wx.icampus.ui.setting.SettingActivity;
import com.wx.icampus.ui.share.ShareListActivity;
import com.wx.icampus.ui.survey.SurveyActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tabs after login: the five tabs with the backend's counts and lists, and the screens they open. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class HomeTabHostActivityTest extends BackendTestCase {

	// Rebuilt before every test; showTab and the tests read the embedded tab activity through it.
	private HomeTabHostActivity host;

	@Before
	public void signInAndOpenTabs() {
		signIn();
		// Resetting the counter means the event badge shows the 2 taken from get_app_info rather
		// than a value left by another test.
		SessionApp.unplayed_event_counts = 0;
		host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
	}

	private Activity showTab(int buttonId) {
		host.findViewById(buttonId).performClick();
		// Returns the activity now embedded in the selected tab, whose views and started intents
		// the test then inspects.
		return host.getCurrentActivity();
	}

	/** Clicks the view and returns the class name of the screen it started. */
	private String opens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the intent the click started, removing it from the shadow, so each call sees only
		// its own launch.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void fiveTabsOpenWithTheBackendsCounts() {
		awaitRequest("get_app_info");
		// alumni badge: all_new_pr_count of the login; event badge: unplayed_event_counts of get_app_info
		assertEquals("2", text(host, R.id.activity_tab_number_alumni));
		assertEquals(View.VISIBLE, host.findViewById(R.id.activity_tab_number_activity).getVisibility());
		assertEquals("2", text(host, R.id.activity_tab_number_activity));

		final Activity alumni = showTab(R.id.activity_tab_rl_alumni);
		assertEquals(TabAlumniActivity.class, alumni.getClass());
		awaitRequest("konw_counts");
		assertEquals("3", text(alumni, R.id.activity_tabalumni_tv_wantknow));
		assertEquals("2", text(alumni, R.id.activity_tabalumni_tv_alreadyknow));
		assertEquals(ContactsListActivity.class.getName(), opens(alumni, R.id.activity_tabalumni_rl_wantknow));
		// Each contacts row sets contacts_type before it starts the list, so checking right after
		// opens() shows which list was asked for.
		assertEquals(Constants.CONTACTS_TYPE.WANTKNOW, SessionApp.contacts_type);
		assertEquals(ContactsListActivity.class.getName(), opens(alumni, R.id.activity_tabalumni_rl_alreadyknow));
		assertEquals(Constants.CONTACTS_TYPE.HAVEKNOW, SessionApp.contacts_type);
		assertEquals(FavoriteQueryActivity.class.getName(), opens(alumni, R.id.activity_tabalumni_rl_query));
		assertEquals(ExchangeCardsActivity.class.getName(), opens(alumni, R.id.activity_tabalumni_rl_exchange));

		Activity events = showTab(R.id.activity_tab_rl_activity);
		assertEquals(TabEventActivity.class, events.getClass());
		// The events tab asks for the event list with screen_type 1.
		assertEquals("1", awaitRequest("event_list_v2").param("screen_type"));
		final ListView eventList = (ListView) events.findViewById(R.id.activity_eventlist_lv_listview);
		// Waits until the event list's adapter holds more than two entries.
		idleUntil(() -> eventList.getAdapter().getCount() > 2);
		assertEquals(MyEventListActivity.class.getName(), opens(events, R.id.activity_tabevent_rl_myevents));

		Activity business = showTab(R.id.activity_tab_rl_business);
		assertEquals(TabBusinessActivity.class, business.getClass());
		awaitRequest("business_discuss_list");
		ListView groups = (ListView) business.findViewById(R.id.activity_tabbusiness_lv_listview);
		// The business list shows six entries. Position 0 is a topic that opens a share channel
		// with group 401 and type 4; position 2 is a group that opens its dynamic list with id
		// 301.
		assertEquals(6, groups.getAdapter().getCount());
		groups.performItemClick(null, 0, 0);
		Intent topic = shadowOf(business).getNextStartedActivity();
		assertEquals(ShareListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("401", topic.getStringExtra("group_id"));
		assertEquals("4", topic.getStringExtra("type_id"));
		groups.performItemClick(null, 2, 0);
		Intent group = shadowOf(business).getNextStartedActivity();
		assertEquals(GroupDynamicListActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("301", group.getStringExtra("id"));
		assertEquals(QuickQueryActivity.class.getName(), opens(business, R.id.activity_tabbusiness_rl_search));
		assertEquals(DynamicSquareListActivity.class.getName(), opens(business, R.id.activity_tabbusiness_rl_square));

		assertEquals(TabPersonalDetailsActivity.class, showTab(R.id.activity_tab_rl_more).getClass());
		// Tapping back to the home tab brings its activity back.
		assertEquals(TabHomeActivity.class, showTab(R.id.activity_tab_rl_home).getClass());
	}

	@Test
	public void homeTabShowsMessagesPayRemindersAndNewsAndOpensItsScreens() {
		// The home tab is the one shown by default, so no tab click is needed.
		Activity home = host.getCurrentActivity();
		awaitRequest("get_app_info");
		assertEquals("Your registration for the Finance forum is confirmed.",
				text(home, R.id.activity_newhome_tv_message));
		assertEquals("4", text(home, R.id.activity_newhome_tv_pay));
		ViewFlipper news = (ViewFlipper) home.findViewById(R.id.activity_newhome_viewpager);
		assertEquals(2, news.getChildCount());
		assertEquals("Alumni reunion 2014 registration opens", ((TextView) news.getChildAt(0)).getText().toString());
		// the screens behind the rows read what get_app_info gave
		assertEquals(2, SessionApp.messageList.size());
		assertEquals(4, SessionApp.payRemindList.size());
		// The rows' screens read these lists from SessionApp, which get_app_info filled: two
		// messages and four pay reminders.
		assertEquals("90011", SessionApp.payRemindList.get(0).getOrder_id());

		assertEquals(MessageActivity.class.getName(), opens(home, R.id.activity_newhome_rl_message));
		assertEquals(PayRemindActivity.class.getName(), opens(home, R.id.activity_newhome_rl_pay));
		// Clicking the news flipper itself opens the hot news screen.
		assertEquals(HotNewsActivity.class.getName(), opens(home, R.id.activity_newhome_viewpager));
		assertEquals(NewsListActivity.class.getName(), opens(home, R.id.activity_newhome_rl_reported));
		assertEquals(QueryActivity.class.getName(), opens(home, R.id.activity_newhome_ll_query));
		assertEquals(SurveyActivity.class.getName(), opens(home, R.id.activity_newhome_ll_Questionnaire));
		assertEquals(SettingActivity.class.getName(), opens(home, R.id.activity_newhome_rl_setting));
	}

	@Test
	public void sharedEventOpensItsDetailsAndRemovesTheCover() {
		// The event type set here is passed on as the event_type extra of the details intent.
		SessionApp.eventType = "1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeTabHostActivity.class)
				.putExtra("event_id", "7001");
		host = Robolectric.buildActivity(HomeTabHostActivity.class, intent).setup().get();

		assertEquals(TabEventActivity.class, host.getCurrentActivity().getClass());
		// The host itself, not the event tab, starts the details screen for the event id in its
		// intent, after selecting the event tab.
		Intent details = shadowOf((Activity) host).getNextStartedActivity();
		assertEquals(EventListDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("event_type"));
		assertEquals("7001", SessionApp.eventId);
		// Opening a shared event also hides the cover image layout.
		assertEquals(View.GONE, host.findViewById(R.id.image_view_layout).getVisibility());
	}
}
