/*
 * Tests the nearby-services screen, whose requests all carry the device location read by the
 * activity about a second after start. open() runs the looper past that delay, and clickFor
 * records the last request for an action, clicks, and waits for a different request object to
 * appear. services(first, last) builds scripted service_list replies so that tests can produce
 * full and partial pages and check the offset the next request asks for. The map tests draw the
 * whole window first, because the venues label is filled in only when the map draws its markers.
 */
package com.wx.icampus.ui.nearby;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The services near the device (the location stand-in's default, 31.2304/121.4737): categories,
 * the list, the filter/sort panel, the map and paging, and the alumni category.
 */
public class NearbyActivityTest extends BackendTestCase {

	/** A service_list reply with the services first..last. */
	private static String services(int first, int last) {
		// Service i gets id i, name "S" plus i, category 1 and distance i plus ".5"; for example
		// services(1, 20) gives 20 entries, one full page at the request size of 20.
		StringBuilder sb = new StringBuilder("<root><code>200</code><services>");
		for (int i = first; i <= last; i++) {
			sb.append("<service><service_id>").append(i).append("</service_id><name>S").append(i)
					.append("</name><category_id>1</category_id><distance>").append(i)
					.append(".5</distance><latitude>31.23</latitude><longitude>121.47</longitude><coupon_name></coupon_name>")
					.append("<coupon_count>0</coupon_count><like_count>0</like_count><comment_count>0</comment_count>")
					.append("<is_like_by_current_user>0</is_like_by_current_user></service>");
		}
		return sb.append("</services></root>").toString();
	}

	/** Opens the screen and lets the first location fix (a second after the start) arrive. */
	private static NearbyActivity open(Intent intent) {
		NearbyActivity screen = Robolectric.buildActivity(NearbyActivity.class, intent).setup().visible().get();
		// Advances the main looper's clock by two seconds, past the one-second delay before the
		// first location fix that sends the first service_list request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return screen;
	}

	/** The venues label of the map after it drew its markers. */
	private static String venues(NearbyActivity screen) {
		View root = screen.getWindow().getDecorView();
		// The whole window is drawn onto a bitmap of its own size so the map draws its markers and
		// sets the label; reading the label without this would return text from before the page
		// loaded.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return text(screen, R.id.service_map_venues);
	}

	/** Clicks the view and waits for the new request for the action that the click sends. */
	private StandInBackend.Request clickFor(final String action, View view) {
		// The previous request is compared by reference, so even a new request with identical
		// parameters ends the wait; before is null when the action was never sent.
		final StandInBackend.Request before = lastRequest(action);
		view.performClick();
		idleUntil(() -> lastRequest(action) != before);
		return awaitRequest(action);
	}

	private static ListView services(NearbyActivity screen) {
		return (ListView) screen.findViewById(R.id.service_listview);
	}

	@Test
	public void listsTheChannelsServicesNearTheDeviceAndOpensOne() {
		// With CHANNEL_ID set, the first request must carry that channel.
		Intent intent = new Intent().putExtra(NearbyActivity.CHANNEL_ID, "3001");
		final NearbyActivity screen = open(intent);
		StandInBackend.Request request = awaitRequest("service_list");
		assertEquals("3001", request.param("channel_id"));
		// The coordinates sent are the location default named in the class comment, in the same
		// decimal form.
		assertEquals("31.2304", request.param("latitude"));
		assertEquals("121.4737", request.param("longitude"));
		// The first page starts at offset 0 with a page size of 20.
		assertEquals("0", request.param("offset"));
		assertEquals("20", request.param("size"));

		// The server's categories, then the alumni one added by the app; the first is selected.
		final ViewGroup categories = (ViewGroup) screen.findViewById(R.id.category_layout);
		// Three tiles: two from the server reply plus the alumni tile that the app appends, so the
		// alumni tile is always last, at index 2.
		idleUntil(() -> categories.getChildCount() == 3);
		assertEquals("校友", ((TextView) categories.getChildAt(2).findViewById(R.id.category_text)).getText().toString());
		assertEquals("Alumni-run restaurants near you", text(screen, R.id.service_tips_text));

		final ListView list = services(screen);
		// At least three children means the header at 0 and the first service at 1 have been laid
		// out.
		idleUntil(() -> list.getChildCount() >= 3);
		View first = list.getChildAt(1);
		assertEquals("1. Lujiazui Bistro", ((TextView) first.findViewById(R.id.service_name)).getText().toString());
		// The distance field shows the reply's value as text, here "420".
		assertEquals("420", ((TextView) first.findViewById(R.id.distance)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(NearbyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("service_id"));
	}

	@Test
	public void aWholeNumberDistanceShowsAsItIs() throws Exception {
		// Turns the single service's distance "1.5" into the whole number 1730, which must be
		// shown without any change.
		reply("service_list", services(1, 1).replace("1.5</distance>", "1730</distance>"));
		final ListView list = services(open(new Intent().putExtra(NearbyActivity.CHANNEL_ID, "3001")));
		idleUntil(() -> list.getChildCount() >= 3);
		assertEquals("1730", ((TextView) list.getChildAt(1).findViewById(R.id.distance)).getText().toString());
	}

	@Test
	public void theFilterPanelReloadsWithItsDistanceAndSort() {
		NearbyActivity screen = open(new Intent());
		awaitRequest("service_list");

		// Opening the filter panel shows it; the panel's option 1 and sort 2 then become distance
		// 1 and order_type 2.
		screen.findViewById(R.id.filter_layout).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nearby_filter_layout).getVisibility());
		screen.findViewById(R.id.filter_layout_1).performClick();
		screen.findViewById(R.id.sort_layout_2).performClick();
		// The go button reloads from offset 0 with both choices, and the filter label joins their
		// names with a comma.
		StandInBackend.Request request = clickFor("service_list", screen.findViewById(R.id.go_button));
		assertEquals("1", request.param("distance"));
		assertEquals("2", request.param("order_type"));
		assertEquals("0", request.param("offset"));
		assertEquals("1km,Likes", text(screen, R.id.filter_text));
	}

	@Test
	public void theMapShowsAPageOfMarkersAndFetchesTheNextPage() throws Exception {
		reply("service_list", services(1, 20));
		final NearbyActivity screen = open(new Intent());
		awaitRequest("service_list");
		// 22 = the 20 services plus two extra rows, so the adapter count shows that the whole page
		// has loaded.
		idleUntil(() -> services(screen).getAdapter().getCount() == 22);

		// The header's right button switches between the map and the list.
		screen.findViewById(R.id.activity_header_rl_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_service_mapview_layout).getVisibility());
		assertEquals("1 - 20 Venues", venues(screen));

		// A full page held: "next" asks for the next 20 and the map shows them when they come.
		reply("service_list", services(21, 22));
		// The next offset equals the size of the held page, 20; after the short second page the
		// adapter holds 22 services plus the two extra rows, 24 in all.
		assertEquals("20", clickFor("service_list", screen.findViewById(R.id.service_map_next)).param("offset"));
		idleUntil(() -> services(screen).getAdapter().getCount() == 24);
		// The map shows only the newest page, so the label counts 21 to 22 rather than 1 to 22.
		assertEquals("21 - 22 Venues", venues(screen));

		// The same header button switches back to the list.
		screen.findViewById(R.id.activity_header_rl_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_service_listview_layout).getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aCategoryTileShowsItsNameAndListsItsOwnServices() {
		NearbyActivity screen = open(new Intent());
		// The first request uses category 1, the tile that is selected first.
		assertEquals("1", awaitRequest("service_list").param("category_id"));
		final ViewGroup categories = (ViewGroup) screen.findViewById(R.id.category_layout);
		idleUntil(() -> categories.getChildCount() == 3);
		// the tile is 70x50 px: at xhdpi the name's line still lies in it, below the image
		View tile = categories.getChildAt(0);
		TextView name = (TextView) tile.findViewById(R.id.category_text);
		assertTrue(name.getHeight() >= name.getTextSize() && name.getBottom() <= tile.getHeight());

		// Tapping the second tile sends that tile's category, 6.
		assertEquals("6", clickFor("service_list", categories.getChildAt(1)).param("category_id"));
	}

	@Test
	public void theAlumniCategoryListsPeopleNearByAndOpensOne() {
		final NearbyActivity screen = open(new Intent());
		awaitRequest("service_list");
		final ViewGroup categories = (ViewGroup) screen.findViewById(R.id.category_layout);
		idleUntil(() -> categories.getChildCount() == 3);
		// The alumni tile leaves the service list: it sends shake_it_off and shows the people list
		// in its place.
		categories.getChildAt(2).performClick();

		awaitRequest("shake_it_off");
		final ListView people = (ListView) screen.findViewById(R.id.people_listview);
		assertEquals(View.VISIBLE, people.getVisibility());
		idleUntil(() -> people.getChildCount() >= 3);
		shadowOf(people).performItemClick(1);
		assertEquals(UserDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Tapping a person stores that person in the static SessionApp.alumni before the user
		// detail screen opens; 10002 is the first person's id.
		assertEquals("10002", SessionApp.alumni.getPersonId());
	}
}
