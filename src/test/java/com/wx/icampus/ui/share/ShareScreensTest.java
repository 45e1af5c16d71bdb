/*
 * Drives the share channel screens: the channel's post list opened from the business tab, the
 * filter and sort screens that feed it results, the actions on a post's detail, and publishing a
 * post. Each test starts from the post_list data read in readPosts and edits that XML reply when a
 * case needs other values. It builds every activity from the intent the previous screen started
 * and hands results back with receiveResult, as the system would. Checks rest on the parameters of
 * recorded backend requests and on SessionApp fields. Helpers from CommunityScreensTest and
 * PostScreensTest open the channel, wait for rows, tap rows and confirm dialogs.
 */
package com.wx.icampus.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.MapCommonActivity;
import com.wx.icampus.ui.community.CommunityScreensTest;
import com.wx.icampus.ui.post.PostScreensTest;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.survey.SurveyActivity;
import com.wx.icampus.utils.XMLUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** A share channel's posts (paged, filtered, sorted), a post's detail, and publishing a post with tags, place and photo. */
public class ShareScreensTest extends BackendTestCase {

	/**
	 * The raw post_list XML. Tests either queue it again with edits or rely on it as the default
	 * reply.
	 */
	private String posts;

	@Before
	public void readPosts() throws Exception {
		posts = data("post_list");
		signIn();
	}

	/** The "Business cooperation" topic, opened from its row on the business tab. */
	private ShareListActivity openChannel(int rows) {
		// The intent comes from the first row of the business tab. The method waits until the list
		// holds the given number of rows before returning.
		Intent intent = CommunityScreensTest.fromBusinessTab(0);
		ShareListActivity list = Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
		CommunityScreensTest.idleUntilRows((ListView) list.findViewById(R.id.activity_sharelist_lv_listview), rows);
		return list;
	}

	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Builds the view at the last adapter position, the footer. Clicking it asks for the next
		// page.
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	@Test
	public void channelListAsksForItsTagsAndPostsAndPagesOn() throws Exception {
		// a full page of 30 posts makes the list offer more
		String post = posts.substring(posts.indexOf("<post>"), posts.indexOf("</post>") + 7);
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			// Each copy gets the id 8000 + i, so the 30 posts are distinct, for example 8000 to
			// 8029.
			page.append(post.replace("<id>9001</id>", "<id>" + (8000 + i) + "</id>"));
		}
		// (?s) lets .* cross line breaks, and the greedy match replaces everything from the first
		// <posts> to the last </posts> with the 30 copies.
		reply("post_list", posts.replaceAll("(?s)<posts>.*</posts>", "<posts>" + page + "</posts>"));
		ShareListActivity list = openChannel(31);
		assertEquals("Business cooperation", ((TextView) list.findViewById(R.id.activity_sharelist_tv_title)).getText().toString());
		// Opening the channel asks both for its tags and for page 0 of its posts, each keyed by
		// item 401.
		StandInBackend.Request tags = lastRequest("post_tag_list");
		assertEquals("4", tags.param("type_id"));
		assertEquals("401", tags.param("item_id"));
		assertEquals("0", lastRequest("post_list").param("page"));
		assertEquals("401", lastRequest("post_list").param("item_id"));

		ListView rows = (ListView) list.findViewById(R.id.activity_sharelist_lv_listview);
		// With a full first page, the footer asks for page 1.
		footer(rows).performClick();
		assertEquals("1", awaitRequest("post_list").param("page"));
		// The second page is appended to the first rather than replacing it.
		CommunityScreensTest.idleUntilRows(rows, 61);
		// Clearing the requests makes awaitRequest wait for the page-2 request instead of
		// returning the page-1 one already recorded.
		backend.clearRequests();
		footer(rows).performClick();
		assertEquals("2", awaitRequest("post_list").param("page"));
	}

	@Test
	public void filterAndSortReloadTheChannelFromTheFirstPage() throws Exception {
		// the version check at the start leaves the distance choices
		XMLUtils.parseLoginInfo(data("message_get"));
		ShareListActivity list = openChannel(3);

		list.findViewById(R.id.activity_share_bt_filter).performClick();
		// The filter intent is kept so that the result can later be delivered against it.
		Intent filterIntent = shadowOf(list).getNextStartedActivity();
		FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
		// the channel's tags come from the sqlite cache; "Jobs" is the first of part 2
		((LinearLayout) filter.findViewById(R.id.filter_tags_layout2)).getChildAt(0).performClick();
		((LinearLayout) filter.findViewById(R.id.filter_fav_layout2)).getChildAt(0).performClick();
		((LinearLayout) filter.findViewById(R.id.filter_distance_layout2)).getChildAt(0).performClick();
		filter.findViewById(R.id.activity_filter_rl_back).performClick();
		// Going back saves the choices as one string in the order distance, favourites, tag.
		assertEquals("10 km,我收藏的,Jobs", SessionApp.filter_text);

		backend.clearRequests();
		// Delivering RESULT_OK makes the list reload with the saved filter; the tag, favourite and
		// distance then show up as request parameters.
		shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, null);
		StandInBackend.Request filtered = awaitRequest("post_list");
		assertEquals("3", filtered.param("tag_ids"));
		assertEquals("1", filtered.param("is_favorite"));
		assertEquals("10", filtered.param("distance"));
		assertTrue(((TextView) list.findViewById(R.id.activity_share_tv_filter)).getText().toString().endsWith("Jobs"));

		list.findViewById(R.id.activity_share_bt_sort).performClick();
		// The sort screen is handled the same way as the filter screen: build it from the started
		// intent, pick an option, then deliver its result.
		Intent sortIntent = shadowOf(list).getNextStartedActivity();
		SortActivity sort = Robolectric.buildActivity(SortActivity.class, sortIntent).setup().get();
		// time, line, comments, line, likes
		((LinearLayout) sort.findViewById(R.id.sort_sort_layout)).getChildAt(4).performClick();
		sort.findViewById(R.id.activity_sort_rl_title).performClick();
		backend.clearRequests();
		shadowOf(list).receiveResult(sortIntent, Activity.RESULT_OK, null);
		assertEquals("3", awaitRequest("post_list").param("sort_type"));
		// Re-sorting also starts again from page 0.
		assertEquals("0", lastRequest("post_list").param("page"));
		list.finish();
	}

	@Test
	public void postDetailLikesFavouritesSharesShowsItsMapAndSurveyAndIsDeleted() throws Exception {
		// These edits turn on the delete option and the questionnaire button for the posts.
		// replaceFirst matches an empty or whitespace-only questionnaire address and gives the
		// first one a value.
		reply("post_list", posts.replace("<is_delete_post>0</is_delete_post>", "<is_delete_post>1</is_delete_post>")
				.replace("<is_hava_questionaire>0</is_hava_questionaire>", "<is_hava_questionaire>1</is_hava_questionaire>")
				.replaceFirst("<questionaire_url>\\s*</questionaire_url>", "<questionaire_url>wap/q.jsp?id=7</questionaire_url>"));
		ShareListActivity list = openChannel(3);
		ListView rows = (ListView) list.findViewById(R.id.activity_sharelist_lv_listview);
		// Row 1 is the first post after the header; tapping it starts the detail screen.
		CommunityScreensTest.tapRow(rows, 1);
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, detailIntent).setup().get();
		assertEquals("9001", awaitRequest("post_comment_list").param("post_id"));
		assertEquals("我在：Pudong", ((TextView) detail.findViewById(R.id.activity_sharedetail_tv_place)).getText().toString());

		detail.findViewById(R.id.activity_sharedetail_rl_like).performClick();
		assertEquals("9001", awaitRequest("post_cool").param("post_id"));
		// The first tap likes the post (3 becomes 4); the second tap cancels the like, bringing
		// the count back to 3.
		assertEquals("4", ((TextView) detail.findViewById(R.id.activity_sharedetail_tv_like_num)).getText().toString());
		detail.findViewById(R.id.activity_sharedetail_rl_like).performClick();
		awaitRequest("post_cool_cancel");
		assertEquals("3", ((TextView) detail.findViewById(R.id.activity_sharedetail_tv_like_num)).getText().toString());
		detail.findViewById(R.id.activity_notification_rl_like_avatar).performClick();
		assertEquals(UserListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The avatars row opens the user list, with the like list's action in the query
		// parameters.
		assertTrue(SessionApp.query_url_parm.contains("action=post_cool_list"));
		detail.findViewById(R.id.activity_sharedetail_rl_fav).performClick();
		assertEquals("9001", awaitRequest("post_fav").param("post_id"));
		// After the favourite request, the shared postBean is marked as a favourite.
		assertEquals(1, SessionApp.postBean.getIs_fav());

		// Clearing the recorded share requests makes index 0 the one sent by this click.
		WXAPIFactory.SENT_REQUESTS.clear();
		detail.findViewById(R.id.activity_sharedetail_rl_shareToweixin).performClick();
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
		assertEquals("Who is joining the Hangzhou tour? Let's share a car.", shared.message.description);

		detail.findViewById(R.id.activity_sharedetail_ll_map).performClick();
		assertEquals(MapCommonActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Before opening the map, the detail screen stores the post's latitude in SessionApp.
		assertEquals(31.2304, SessionApp.currentUserLat, 1e-9);
		detail.findViewById(R.id.activity_sharedetail_bt_questionaire).performClick();
		Intent survey = shadowOf(detail).getNextStartedActivity();
		assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
		// The survey receives the questionnaire address set in the reply above.
		assertEquals("wap/q.jsp?id=7", survey.getStringExtra("qurl"));

		// the user may delete the second comment, his own
		ListView comments = (ListView) detail.findViewById(R.id.activity_sharedetail_lv_listview);
		// Row 2 is the user's own comment; deleting it needs a confirm.
		CommunityScreensTest.tapRow(comments, 2);
		PostScreensTest.confirm();
		assertEquals("9102", awaitRequest("event_delete_comment").param("comment_id"));
		// With one comment left, the adapter holds 3 entries and the header reads 评论(1).
		assertEquals(3, comments.getAdapter().getCount());
		assertEquals("评论(1)", ((TextView) detail.findViewById(R.id.activity_sharedetail_tv_commentnum)).getText().toString());

		detail.findViewById(R.id.activity_sharedetail_delete).performClick();
		PostScreensTest.confirm();
		assertEquals("9001", awaitRequest("event_delete_post").param("post_id"));
		// Deleting the post ends the detail screen with RESULT_OK. Handing that result to the list
		// leaves it with only the other post between header and footer.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
		assertEquals(1 + 1 + 1, rows.getAdapter().getCount()); // header, the other post, footer
	}

	@Test
	public void withLocationOffThePlaceListStillOpens() {
		ShareListActivity list = openChannel(3);
		list.findViewById(R.id.activity_sharelist_rl_post).performClick();
		LocationManager locations = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are turned off after the list has started the publish screen and before
		// that screen is built.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		publish.findViewById(R.id.activity_publish_rl_location).performClick();
		// Even without a provider, the location row still starts the place list.
		assertEquals(PlaceListActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishSendsTextTagsPlaceAndPhotoOnce() throws Exception {
		ShareListActivity list = openChannel(3);
		list.findViewById(R.id.activity_sharelist_rl_post).performClick();
		Intent publishIntent = shadowOf(list).getNextStartedActivity();
		LocationManager locations = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled before the publish screen is built, so that the screen
		// can wait for a fix from it.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class, publishIntent).setup().get();
		// the place picker waits for the first fix
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.24);
		here.setLongitude(121.5);
		// This fix later appears as the latitude of the place_list request.
		shadowOf(locations).simulateLocation(here);

		publish.findViewById(R.id.activity_publish_rl_tags).performClick();
		Intent tagsIntent = shadowOf(publish).getNextStartedActivity();
		// The tags screen is told the post type, 4, which is the channel's type.
		assertEquals("4", tagsIntent.getStringExtra(TagsActivity.POST_TYPE));
		TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, tagsIntent).setup().get();
		((LinearLayout) tags.findViewById(R.id.tags_tags_layout1)).getChildAt(2).performClick();
		tags.findViewById(R.id.activity_tags_rl_back).performClick();
		// Delivering the result makes the publish screen show the chosen tag's name.
		shadowOf(publish).receiveResult(tagsIntent, Activity.RESULT_OK, null);
		assertTrue(((TextView) publish.findViewById(R.id.activity_publish_tv_tag_name)).getText().toString().endsWith("Events"));

		publish.findViewById(R.id.activity_publish_rl_location).performClick();
		Intent placeIntent = shadowOf(publish).getNextStartedActivity();
		assertEquals(PlaceListActivity.class.getName(), placeIntent.getComponent().getClassName());
		PlaceListActivity places = Robolectric.buildActivity(PlaceListActivity.class, placeIntent).setup().get();
		ListView placeRows = (ListView) places.findViewById(R.id.activity_place_lv_listview);
		CommunityScreensTest.idleUntilRows(placeRows, 3);
		assertEquals("31.24", lastRequest("place_list").param("latitude"));
		// Tapping the first place stores its name in SessionApp. Handing the place list's result
		// back lets the publish screen read it.
		CommunityScreensTest.tapRow(placeRows, 1);
		assertEquals("Lujiazui Starbucks", SessionApp.place);
		shadowOf(publish).receiveResult(placeIntent, Activity.RESULT_OK, null);

		publish.findViewById(R.id.activity_publishpost_rl_addphoto).performClick();
		// pickPhoto supplies a photo file from the test's temporary folder; the define button then
		// accepts it.
		PostScreensTest.pickPhoto(publish, folder.getRoot());
		publish.findViewById(R.id.nearby_define_button).performClick();
		TextView content = (TextView) publish.findViewById(R.id.activity_publishpost_et_content);
		// Focus is moved to the content field before the text is typed.
		shadowOf(publish).setCurrentFocus(content);
		content.setText("Sharing a car to Hangzhou");
		publish.findViewById(R.id.activity_publishpost_rl_send).performClick();
		StandInBackend.Request sent = awaitRequest("submit_post");
		assertEquals("4", sent.param("type_id"));
		assertEquals("401", sent.param("item_id"));
		assertEquals("2", sent.param("tag_ids"));
		assertEquals("Lujiazui Starbucks", sent.param("place"));
		assertEquals("10001", sent.param("user_id"));
		// The photo goes up as a file part named attach, together with the text fields.
		assertNotNull(sent.files.get("attach"));

		// After the success dialog is confirmed, the publish screen ends with RESULT_OK, and the
		// list reloads from page 0.
		PostScreensTest.confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		backend.clearRequests();
		shadowOf(list).receiveResult(publishIntent, Activity.RESULT_OK, null);
		assertEquals("0", awaitRequest("post_list").param("page"));
		publish.finish();
		list.finish();
	}
}
