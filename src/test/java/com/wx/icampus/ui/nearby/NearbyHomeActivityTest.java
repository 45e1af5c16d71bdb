/*
 * Drives the nearby entry through Robolectric screens built from the intents that earlier screens
 * recorded. The first test opens the home tab host, taps the nearby tile and checks three things:
 * the alumni tile waits for a location fix, then opens ShakeWhatWhereActivity and stores the fix
 * in SessionApp, while the coupon tile opens the channel list straight away. The second test
 * builds NearbyEnterpriseActivity, gives it a fix, and checks that the channel list request
 * carries the fix's coordinates. It then follows a channel's page to its branch, alumni,
 * all-services, comment and share actions. locationManager must run before a screen starts
 * locating so the network provider counts as enabled, and locate then delivers a fix and drains
 * the main looper.
 */
package com.wx.icampus.ui.nearby;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.shake.ShakeWhatWhereActivity;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The nearby entry (from the home tab): the shake where-what screen after a location fix, and the enterprise (alumni
 * discount) channels with a channel's page.
 */
public class NearbyHomeActivityTest extends BackendTestCase {

	/** Gives the screen's Android location provider a fix at (lat, lng). */
	static void locate(double lat, double lng) {
		// locationManager also enables the network provider, so locate works even when the caller
		// has not enabled it first.
		LocationManager manager = locationManager();
		// The fix is tagged with the same network provider that locationManager enables, so
		// listeners registered for that provider receive it.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(manager).simulateLocation(fix);
		// Idling the main looper runs the location callbacks and anything they post, so assertions
		// right after locate already see their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's location manager, its network provider on (as screens that locate in onResume need). */
	static LocationManager locationManager() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Screens that check this provider in onResume only start locating once it is enabled
		// here.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return manager;
	}

	/**
	 * The RealTabHost shadows apply only to this test, which builds HomeTabHostActivity; the
	 * second test builds the channel list directly and does not need them.
	 */
	@Test
	@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
			RealTabHost.Manager.class })
	public void alumniLocatesThenOpensWhereWhatAndCouponOpensTheChannels() {
		signIn();
		// The tab host's current activity is the home tab holding the nearby tile.
		Activity tab = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get().getCurrentActivity();
		tab.findViewById(R.id.activity_newhome_ll_nearby).performClick();
		Intent entry = shadowOf(tab).getNextStartedActivity();
		// Building from the recorded intent gives the screen exactly the extras the tile sent.
		NearbyHomeActivity home = Robolectric.buildActivity(NearbyHomeActivity.class, entry).setup().get();
		ShadowActivity shadow = shadowOf(home);
		// Enables the provider after setup and before the alumni tap, so the tap can start
		// locating.
		locationManager();

		home.findViewById(R.id.nearby_home_alumni).performClick();
		// The tap alone starts nothing; it only begins waiting for a fix.
		assertEquals(null, shadow.getNextStartedActivity());
		locate(31.2335, 121.5058);
		// The first fix opens the where-what screen and stores (31.2335, 121.5058) in SessionApp,
		// compared within 1e-9.
		assertEquals(ShakeWhatWhereActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(31.2335, SessionApp.currentLatitude, 1e-9);
		assertEquals(121.5058, SessionApp.currentLongitude, 1e-9);
		// One fix ends the locating.
		locate(31.3, 121.6);
		// A second fix at other coordinates starts no further screen, so the screen stopped
		// listening after the first fix.
		assertEquals(null, shadow.getNextStartedActivity());

		// The coupon tile needs no fix and opens the channel list at once.
		home.findViewById(R.id.nearby_home_coupon).performClick();
		assertEquals(NearbyEnterpriseActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void channelsNearTheFixOpenTheTappedChannelsPage() {
		locationManager();
		// Made visible so the list view is attached; because the provider was enabled just before,
		// the screen can start locating during setup.
		final NearbyEnterpriseActivity list = Robolectric.buildActivity(NearbyEnterpriseActivity.class).setup().visible().get();
		locate(31.2, 121.4);
		// The channel list request goes out only after the fix, and its latitude and longitude
		// params are the fix's values as text, for example 31.2 becomes "31.2".
		StandInBackend.Request request = awaitRequest("service_channel_list");
		assertEquals("31.2", request.param("latitude"));
		assertEquals("121.4", request.param("longitude"));
		final ListView listView = (ListView) list.findViewById(R.id.enterprise_list);
		// Four rows are the pull-down header, the reply's two channels and the footer.
		idleUntil(() -> listView.getAdapter().getCount() == 4); // header, 2 channels, footer
		// A later fix does not clear and reload the list.
		locate(31.3, 121.5);
		// The second fix leaves the count at 4, so the list is neither cleared nor reloaded.
		assertEquals(4, listView.getAdapter().getCount());

		// The first row under the pull-down header is the first channel.
		shadowOf(listView).performItemClick(1);
		// Position 1 is the first channel because position 0 is the header; its intent carries
		// channel_id "3001".
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("3001", detail.getStringExtra("channel_id"));

		// The header's right button opens the services near by.
		list.findViewById(R.id.activity_header_rl_right).performClick();
		assertEquals(NearbyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// The page built from that intent requests service_channel_detail for the same channel id.
		final NearbyEnterpriseDetail page = Robolectric.buildActivity(NearbyEnterpriseDetail.class, detail).setup().get();
		assertEquals("3001", awaitRequest("service_channel_detail").param("channel_id"));
		// Waits until the reply's enterprise name is shown, so the branch views tapped below exist
		// by then.
		idleUntil(() -> "Pudong Dining Group".equals(text(page, R.id.enterprise_name)));
		// A branch opens the service's details.
		((ViewGroup) page.findViewById(R.id.branch_layout)).getChildAt(0).performClick();
		// The first branch child opens the service with id "2001".
		assertEquals("2001", shadowOf(page).getNextStartedActivity().getStringExtra("service_id"));
		page.findViewById(R.id.enterprise_alumni_layout).performClick();
		assertEquals("3001", shadowOf(page).getNextStartedActivity().getStringExtra("channel_id"));
		// The all-services link opens NearbyActivity scoped to this channel through the channel_id
		// extra.
		page.findViewById(R.id.enterprise_all_layout).performClick();
		Intent all = shadowOf(page).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("3001", all.getStringExtra("channel_id"));
		page.findViewById(R.id.nearby_detail_item_comment_layout).performClick();
		Intent comments = shadowOf(page).getNextStartedActivity();
		// The comment screen is told it is commenting on a channel through comment_type.
		assertEquals("comment_type_channel", comments.getStringExtra("comment_type"));

		// SENT_REQUESTS is a static list that may already hold requests, so the size before the
		// tap is the index of the request this click adds.
		int sent = WXAPIFactory.SENT_REQUESTS.size();
		page.findViewById(R.id.enterprise_weixin_layout).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(sent);
		assertEquals("Pudong Dining Group", req.message.title);
		// The share's extInfo joins "brand_id" and the channel id with "||".
		assertEquals("brand_id||3001", ((WXAppExtendObject) req.message.mediaObject).extInfo);
	}
}
