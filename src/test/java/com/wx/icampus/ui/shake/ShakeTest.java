/*
 * Drives three shake screens under Robolectric: the prize draw at an event, the what/where choice
 * that feeds a paged list of nearby people, and the card exchange. Each test feeds a shadow
 * accelerometer through reading() and a simulated GPS fix through locateAt(). It then follows each
 * started intent into the next activity and checks the backend requests that were recorded and the
 * rows the lists show. The screens pass values to each other through SessionApp static fields, so
 * device() resets them to a signed-in user at latitude and longitude zero before every test.
 */
package com.wx.icampus.ui.shake;

import static com.wx.icampus.ui.ScreenTexts.text;
import static com.wx.icampus.ui.ScreenTexts.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.eventlist.EventListDetailsActivity;
import com.wx.icampus.ui.nearby.NearbyHomeActivity;
import com.wx.icampus.utils.XMLUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;


/** Shake for a prize, shake to meet people nearby, shake to exchange cards. */
public class ShakeTest extends BackendTestCase {

	/**
	 * Created fresh for every test; reading() tags each event with it, so only listeners
	 * registered for this accelerometer receive the readings.
	 */
	private Sensor accelerometer;
	/**
	 * Simulated clock in milliseconds. It starts at 1000 and every reading adds 100, so event
	 * timestamps always increase.
	 */
	private long sensorTime = 1000;

	@Before
	public void device() {
		// Added to the shadow sensor manager before any screen is built, so a screen asking the
		// SensorManager for an accelerometer finds this one.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensorManager().addSensor(accelerometer);
		signIn();
		// Zeroing the static coordinates stops a fix from an earlier test from carrying over;
		// later asserts expect exactly the values the simulated fix writes, such as longitude
		// 121.4737.
		SessionApp.currentLatitude = 0;
		SessionApp.currentLongitude = 0;
	}

	private ShadowSensorManager sensorManager() {
		// Wraps the application's SensorManager in its shadow; the added sensor and the registered
		// listeners live on that one manager for the whole test.
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	/** One accelerometer reading 100 ms after the last one. */
	private void reading(float x) {
		sensorTime += 100;
		// Only x changes while z holds gravity at 9.8. The timestamp turns milliseconds into
		// nanoseconds, so the first reading at 1100 ms is stamped 1,100,000,000.
		sensorManager().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, 0, 9.8f }).setTimestamp(sensorTime * 1000000).build());
		// Running the main looper lets whatever the listener posted, such as a dialog or a
		// request, happen before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void locateAt(Activity activity, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix reaches every listener registered on the given activity's LocationManager, which
		// is how the waiting screens move on.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static Intent nextStarted(final Activity activity) {
		// A one-element array lets the lambda store the intent, because a captured local must be
		// effectively final.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the loop idles until one
		// appears and hands back that same one. This covers screens that start the next screen
		// only after asynchronous work.
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The data row at position (after RefreshListView's header row), bound by the screen's adapter. */
	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Counts only the people rows: the adapter total minus the header row and the trailing
		// 'more' row. For example, 32 entries means 30 people.
		return adapter.getCount() - 2;
	}

	private static View withText(View view, String text) {
		// A depth-first search that returns the first TextView whose whole text equals the
		// argument, and returns null if there is none.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aHardShakeAtAnEventDrawsThePrize() {
		// the event's details (opened as the event list does) start the screen with the event's id
		SessionApp.eventId = "701";
		// These extras mirror how the event list opens the details screen. The event id set just
		// above must come back as event_id in the prize request.
		Intent toDetails = new Intent().putExtra("event_type", "2").putExtra("TITLE", "Event");
		EventListDetailsActivity details = Robolectric.buildActivity(EventListDetailsActivity.class, toDetails).setup().get();
		// The shake button is clicked only after the details reply has arrived.
		awaitRequest("event_detail");
		details.findViewById(R.id.activity_eventlist_detail_bt_shake).performClick();
		// The intent from the shake button is launched by hand as ShakeActivity, carrying the
		// event's context.
		Intent fromEvent = shadowOf(details).getNextStartedActivity();
		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class, fromEvent).setup().get();

		// Remembering the latest dialog lets the next assert prove that no new dialog appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		reading(0);
		// A single jump from 0 to 20 on x leaves the dialogs unchanged. Only the swing back to -20
		// that follows counts as a shake and opens the location prompt.
		reading(20);
		assertSame("a gentle move is not a shake", before, ShadowDialog.getLatestDialog());
		reading(-20);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.waitingForLocation), shadowOf(prompt).getMessage());
		// The draw waits for a location; only after this fix does the prize request go out.
		locateAt(screen, 31.2304, 121.4737);

		StandInBackend.Request prize = awaitRequest("event_shake_prize");
		assertEquals("701", prize.param("event_id"));
		Intent page = nextStarted(screen);
		assertEquals(UIWebView.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		// The page URL carries winner_type, the event id and the latitude from the fix.
		assertTrue(url, url.contains("winner_type=1") && url.contains("event_id=701") && url.contains("latitude=31.2304"));
		// The waiting prompt has been dismissed once the prize page starts.
		assertFalse(prompt.isShowing());
	}

	@Test
	public void whatAndWhereGoWithTheShakeListWhichPagesAndFilters() throws Exception {
		// the start screen's reply has filled the filter choices, and the user has been located
		XMLUtils.parseLoginInfo(data("message_get"));
		// the nearby entry screen locates the user, then opens what / where
		NearbyHomeActivity home = Robolectric.buildActivity(NearbyHomeActivity.class).setup().get();
		// Clicking the alumni entry starts locating. The what/where screen is started only after
		// the fix on the next line.
		home.findViewById(R.id.nearby_home_alumni).performClick();
		locateAt(home, 31.2304, 121.4737);
		ShakeWhatWhereActivity choose = Robolectric.buildActivity(ShakeWhatWhereActivity.class, nextStarted(home)).setup().get();
		// The longitude comes from the simulated fix, not from the zeroed SessionApp value.
		assertEquals("121.4737", awaitRequest("shake_where_what_list").param("longitude"));
		// The confirm button becomes enabled only once the what/where list has loaded.
		idleUntil(() -> choose.findViewById(R.id.activity_mylocation_rl_sure).isEnabled());

		// first shake: the own-text rows are checked; the user types what and picks a place
		ViewGroup whatEdit = choose.findViewById(R.id.filter_what_edit_layout);
		((EditText) ((ViewGroup) whatEdit.getChildAt(0)).getChildAt(0)).setText("Reading");
		((View) withText(choose.findViewById(R.id.filter_where_layout), "Lujiazui Starbucks").getParent()).performClick();
		// Confirming writes both choices into SessionApp, starts the list screen and finishes this
		// one.
		choose.findViewById(R.id.activity_mylocation_rl_sure).performClick();
		assertEquals("Reading", SessionApp.doingWhat);
		assertEquals("Lujiazui Starbucks", SessionApp.doingWhere);
		Intent next = nextStarted(choose);
		assertTrue(choose.isFinishing());

		// Exactly 30 people make a full page, so the list offers 'more'. Ids run "20" to "229" and
		// distances run "0.0" to "0.29".
		StringBuilder page = new StringBuilder("<root><code>200</code><desc>ok</desc><winner_type>1</winner_type>"
				+ "<winner_text>You won a coffee voucher!</winner_text><persons>");
		for (int i = 0; i < 30; i++) {
			page.append("<content><personId>2").append(i).append("</personId><name>P").append(i)
					.append("</name><distance>0.").append(i).append("</distance><shake_where>Pudong</shake_where>"
							+ "<shake_what>Walking</shake_what></content>");
		}
		// The reply is queued before the list screen is built, so its first request receives it.
		reply("shake_it_off", page.append("</persons></root>").toString());
		ShakeListActivity list = Robolectric.buildActivity(ShakeListActivity.class, next).setup().get();
		StandInBackend.Request first = awaitRequest("shake_it_off");
		assertEquals("Reading", first.param("shake_what"));
		assertEquals("Lujiazui Starbucks", first.param("shake_where"));
		// The first request uses the default distance of 10.
		assertEquals("10", first.param("distance"));
		final ListView people = list.findViewById(R.id.activity_shakelist_lv_listview);
		idleUntil(() -> rows(people) == 30);
		assertEquals("You won a coffee voucher!", text(list, R.id.activity_shakelist_tv_winnertext));
		// Row 1 is the first person after the header; the " | " separator the row adds is removed
		// before comparing.
		assertEquals("Walking", text(row(people, 1), R.id.listview_shakelist_tv_what).replace(" | ", ""));

		// 'more' asks for the next page and adds it
		backend.clearRequests();
		// Requests were cleared just before, so awaitRequest sees only the one this click sends.
		// The last adapter position is the 'more' row.
		row(people, people.getAdapter().getCount() - 1).performClick();
		assertEquals("1", awaitRequest("shake_it_off").param("page"));
		// The same 30-person reply is appended, giving 60.
		idleUntil(() -> rows(people) == 60);

		// a new distance replaces the list from the first page
		backend.clearRequests();
		list.findViewById(R.id.activity_shakelist_rl_filter_distance).performClick();
		// Item 0 of the distance dialog sends distance 1 and shows "1 km".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandInBackend.Request filtered = awaitRequest("shake_it_off");
		assertEquals("1", filtered.param("distance"));
		assertEquals("0", filtered.param("page"));
		// The count returns to 30: a new distance replaces the rows starting from page 0 instead
		// of appending to them.
		idleUntil(() -> rows(people) == 30);
		assertEquals("1 km", text(list, R.id.activity_shakelist_tv_filter_distance));
	}

	@Test
	public void shakingExchangesCardsWithThePeopleChosen() throws Exception {
		ExchangeCardsActivity shake = Robolectric.buildActivity(ExchangeCardsActivity.class).setup().get();
		reading(0);
		// On this screen one jump from 0 to 30 is enough, with no swing back, before a fix is
		// awaited.
		reading(30);
		locateAt(shake, 31.2304, 121.4737);
		Intent next = nextStarted(shake);
		assertEquals(ExchangeCardsListActivity.class.getName(), next.getComponent().getClassName());
		// The fix is also stored in SessionApp for the list screen to use.
		assertEquals(121.4737, SessionApp.currentLongitude, 0);

		// the user's own entry, reported twice, is left out every time
		reply("shake_it_off", "<root><code>200</code><desc>ok</desc><persons>"
				+ "<content><personId>10001</personId><name>Me</name><distance>0</distance></content>"
				+ "<content><personId>10001</personId><name>Me</name><distance>0</distance></content>"
				+ "<content><personId>10004</personId><name>陈杰</name><distance>0.2</distance></content>"
				+ "<content><personId>10005</personId><name>赵磊</name><distance>0.3</distance></content>"
				+ "</persons></root>");
		// Of the four entries in the reply, two belong to the signed-in user 10001. The wait for
		// exactly 2 rows shows both are dropped.
		ExchangeCardsListActivity cards = Robolectric.buildActivity(ExchangeCardsListActivity.class, next).setup().get();
		final ListView people = cards.findViewById(R.id.activity_exchange_lv_listview);
		idleUntil(() -> rows(people) == 2);
		assertEquals("陈杰", text(row(people, 1), R.id.listview_exchangelist_tv_name));

		// Position 2 is the second person, 10005. Selecting that person makes the confirm button
		// show a count of (1).
		people.performItemClick(row(people, 2), 2, 2);
		assertTrue(text(cards, R.id.view_bt_confirmIncluding).endsWith("(1)"));
		cards.findViewById(R.id.view_bt_confirmIncluding).performClick();
		// Confirming sends one favourites switch with status 1 for the selected person.
		StandInBackend.Request add = awaitRequest("favorites_status_switching");
		assertEquals("10005", add.param("target_user_id"));
		assertEquals("1", add.param("favorite_status"));
		// The prompt layout appears once the switch reply has been handled.
		idleUntil(() -> cards.findViewById(R.id.activity_exchange_ll_Prompt).getVisibility() == View.VISIBLE);
	}
}
