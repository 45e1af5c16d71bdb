/*
 * Exercises the video list the way the app reaches it, through the home tab. open() signs in,
 * builds the tab host with the RealTabHost shadows from the Config annotation, clicks the video
 * row on the home tab and builds VideoListActivity from the intent that click started. The tests
 * then check the first page's request and rendering, the click count and the player hand-off,
 * paging through the list footer, and the type filter that restarts paging. Requests are read back
 * from the backend's recorded calls through lastRequest and awaitRequest.
 */
package com.wx.icampus.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The videos as the home tab's row opens them. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class VideoListActivityTest extends BackendTestCase {

	/** Logs in and opens the videos from their row on the home tab. */
	private VideoListActivity open() {
		// Signing in first gives the home tab and the video requests a session to send.
		signIn();
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		// getCurrentActivity returns the home tab's activity, which exists only because the tab
		// host shadows listed in Config let the host start it.
		Activity home = host.getCurrentActivity();
		home.findViewById(R.id.activity_newhome_ll_video).performClick();
		Intent videos = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
		// Building from the captured intent passes the list exactly the extras the home row gives
		// it.
		final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, videos).setup().get();
		// Waiting for a title from the reply means the first get_videos reply has been parsed and
		// drawn before any test reads the screen.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenTexts.of(activity).contains("Finance forum highlights");
			}
		});
		return activity;
	}

	@Test
	public void tappingAVideoCountsTheClickAndPlaysIt() {
		VideoListActivity activity = open();
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("视频列表"));
		assertTrue(texts, texts.contains("Dean's welcome 2014"));
		assertTrue(texts, texts.contains("05:32"));
		// Pages are zero-based, so the first load asks for page 0.
		assertEquals("0", lastRequest("get_videos").param("page"));

		// Position 0 is a header row, so position 1 is the first video; its id, 1201, goes to the
		// click counter and its URL goes to the player.
		shadowOf((ListView) activity.findViewById(R.id.video_list)).performItemClick(1);
		assertEquals("1201", awaitRequest("update_video_clicks").param("video_id"));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		String url = "http://campus-host.example:8080/app/video/1201.mp4";
		assertEquals(url, play.getStringExtra("video_url"));

		// The player is built from the intent the list started, so it receives the same video_url
		// extra checked above.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		assertTrue(ScreenTexts.of(player).contains(url));
	}

	@Test
	public void moreLoadsTheNextPageAndAPickedTypeStartsAgainAtTheFirst() throws Exception {
		StringBuilder xml = new StringBuilder("<root><code>200</code><desc>ok</desc><videos>");
		// Exactly 30 entries make a full page, and only a full page makes the list offer a footer
		// that loads more.
		for (int i = 0; i < 30; i++) {
			xml.append("<video><id>").append(i).append("</id><title>Finance forum highlights</title><video_url>v").append(i).append("</video_url></video>");
		}
		reply("get_videos", xml.append("</videos></root>").toString());
		VideoListActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		// Clearing the recorded requests lets the awaitRequest below match only the request that
		// the footer sends, not the first load.
		backend.clearRequests();
		// the footer after a full page of 30
		list.getAdapter().getView(31, null, list).performClick();
		assertEquals("1", awaitRequest("get_videos").param("page"));

		// Cleared again, so the page-0 request awaited next can only come from the type dialog.
		backend.clearRequests();
		activity.findViewById(R.id.activity_videolist_rl_filter_type).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The type dialog offers three entries; the second one (index 1) is picked next.
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);
		StandInBackend.Request request = awaitRequest("get_videos");
		assertEquals("1", request.param("video_type"));
		// A new type restarts paging: the request carries video_type 1 with page 0, and the screen
		// then shows the type's name.
		assertEquals("0", request.param("page"));
		assertTrue(ScreenTexts.of(activity).contains("Lectures"));
	}
}
