/*
 * Opens each screen that a service's details lead to, mostly from the exact intent the detail
 * screen gives. fromDetail opens a fresh detail screen through NearbyDetailActivityTest.open and
 * returns the intent its row click starts, so extras such as select_id, channel_id and coupon data
 * come from the app rather than from the test. The tests then check the first request each screen
 * sends, what it renders, and the follow-up requests and reloads after user actions, with ordering
 * checked by position in the backend's request list. Photo screens receive generated JPEG files,
 * and the taxi card check reads the map centre and its overlays.
 */
package com.wx.icampus.ui.nearby;

import static com.wx.icampus.ui.nearby.NearbyDetailActivityTest.click;
import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.melsanor.lib.ui.map.SingleOverlay;
import com.melsanor.lib.ui.widget.PhotoWall;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The screens a service's details open, each started with the extras its real caller gives.
 */
public class NearbyDetailScreensTest extends BackendTestCase {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// visible() attaches the window, so the views are measured and laid out before the tests
		// read or click them.
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** The intent the detail screen gives for the row that shows the text. */
	private static Intent fromDetail(int id, String text) {
		// Each call builds a new detail screen, so no test depends on a detail screen left over
		// from another test.
		return click(NearbyDetailActivityTest.open(), id, text);
	}

	@Test
	public void aServicesCommentsLoadAndASentOneReloadsThem() {
		Intent intent = fromDetail(R.id.nearby_detail_item_title, "评论");
		final NearbyCommentActivity comments = open(NearbyCommentActivity.class, intent);
		StandInBackend.Request list = awaitRequest("service_comment_list");
		// The comment list request takes select_id and comment_type from the intent the detail's
		// comments row gave.
		assertEquals("2001", list.param("select_id"));
		assertEquals("comment_type_service", list.param("comment_type"));
		idleUntil(() -> "Reviews(2)".equals(text(comments, R.id.comment_count)));

		EditText box = (EditText) comments.findViewById(R.id.comment_value);
		// Gives the activity a current focus on the box, as typing into it would.
		shadowOf(comments).setCurrentFocus(box);
		box.setText("Nice terrace");
		comments.findViewById(R.id.comment_send).performClick();
		StandInBackend.Request sent = awaitRequest("service_comment_submit");
		assertEquals("Nice terrace", sent.param("message"));
		assertEquals("2001", sent.param("service_id"));
		assertEquals("3001", sent.param("channel_id"));
		// The reload replaces the rows (header, 2 comments, footer).
		idleUntil(() -> backend.requests().indexOf(sent) < backend.requests().indexOf(lastRequest("service_comment_list")));
		// The count stays at 4 (header, 2 comments, footer) after the reload, so the rows are
		// replaced rather than appended.
		assertEquals(4, ((ListView) comments.findViewById(R.id.comment_listview)).getAdapter().getCount());
	}

	@Test
	public void aCouponShowsItsOfferCallsAndOpensTheDisclaimer() {
		NearbyCouponActivity coupon = open(NearbyCouponActivity.class, fromDetail(R.id.nearby_detail_coupon_value, "10% off for alumni"));
		assertEquals("10% off for alumni", text(coupon, R.id.activity_coupon_name));
		assertEquals("2014-12-31", text(coupon, R.id.activity_coupon_validity));
		assertEquals("http://campus-host.example:8080/app/wap/c1.jsp",
				click(coupon, R.id.nearby_detail_item_title, "网址").getStringExtra("url"));

		coupon.findViewById(R.id.call_button).performClick();
		// The call button sends the coupon's phone extra, which has no space after the comma.
		assertEquals("tel:021-58880001,021-58880002", shadowOf(coupon).getNextStartedActivity().getDataString());

		coupon.findViewById(R.id.coupon_disclaimera).performClick();
		Intent page = shadowOf(coupon).getNextStartedActivity();
		NearbyWebView web = open(NearbyWebView.class, page);
		ViewGroup layout = (ViewGroup) web.findViewById(R.id.web_layout);
		// The page is loaded into the first child of web_layout, and the URL it loads is exactly
		// the url extra.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
		assertTrue(page.getStringExtra("url").endsWith("phone_controller?action=disclaimer"));
	}

	@Test
	public void theProvidersTaxiCardLeadsToTheMap() {
		final NearbyProviderActivity provider = open(NearbyProviderActivity.class, fromDetail(R.id.nearby_detail_item_title, "Service Provider"));
		assertEquals("4001", awaitRequest("service_provider_get").param("provider_id"));
		idleUntil(() -> "Pudong Dining Group".equals(text(provider, R.id.detail_layout_name)));

		String mail = click(provider, R.id.nearby_detail_item_title, "邮箱").getStringExtra(Intent.EXTRA_TEXT);
		// The shared mail text includes a tel link with the provider's numbers.
		assertTrue(mail.contains("Tel: <a href=\"tel:021-58880000, 021-58880003\""));

		NearbyTaxiActivity taxi = open(NearbyTaxiActivity.class, click(provider, R.id.nearby_detail_item_title, "Taxi"));
		assertEquals("上海市浦东新区", text(taxi, R.id.detail_taxi_road1));
		assertEquals("金茂大厦1楼", text(taxi, R.id.detail_taxi_road3));
		taxi.findViewById(R.id.activity_header_rl_right).performClick();

		NearbyServiceMap map = open(NearbyServiceMap.class, shadowOf(taxi).getNextStartedActivity());
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The centre comes from the pixel at half the width and height; 31233500 is 31.2335 times
		// one million, the latitude the detail passed on.
		GeoPoint centre = view.getProjection().fromPixels(view.getWidth() / 2, view.getHeight() / 2);
		assertEquals(31233500, centre.getLatitudeE6());
		assertEquals(121505800, centre.getLongitudeE6());
		int single = 0;
		// Exactly one SingleOverlay must be present, so the single location is marked once.
		for (Overlay o : view.getOverlays()) {
			single += o instanceof SingleOverlay ? 1 : 0;
		}
		assertEquals(1, single);
	}

	@Test
	public void theProviderTakesACommentAndAPhoto() throws Exception {
		signIn();
		// Opened directly with PROVIDER_ID, so the intent carries no channel and the comment below
		// sends an empty channel_id.
		final NearbyProviderActivity provider = open(NearbyProviderActivity.class,
				new Intent().putExtra(NearbyProviderActivity.PROVIDER_ID, "4001"));
		// The comment count starts at 6; the accepted comment must raise it to 7.
		idleUntil(() -> "6".equals(text(provider, R.id.detail_layout_count2)));

		provider.findViewById(R.id.provider_comment_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Friendly staff");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandInBackend.Request comment = awaitRequest("service_provider_comment_submit");
		assertEquals("4001", comment.param("service_provider_id"));
		assertEquals("", comment.param("channel_id"));
		idleUntil(() -> "7".equals(text(provider, R.id.detail_layout_count2)));

		provider.findViewById(R.id.provider_camer_layout).performClick();
		Intent pick = shadowOf(provider).getNextStartedActivity();
		// The picked photo is a real JPEG file created in the test's temporary folder.
		File photo = folder.newFile("pick.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result intent carries the file URI, as a picker would return it.
		shadowOf(provider).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandInBackend.Request upload = awaitRequest("service_provider_photo_submit");
		assertEquals("4001", upload.param("provider_id"));
		// The session parameter must be the one signIn stored in SessionApp.sessionId.
		assertEquals(SessionApp.sessionId, upload.param("session"));
		assertTrue(upload.files.containsKey("attach"));
	}

	@Test
	public void photosLikesCheckInsAndAlumniAreListed() {
		NearbyPhotoActivity photos = open(NearbyPhotoActivity.class, new Intent()
				.putExtra("select_id", "2001").putExtra("photo_type", "photo_type_service"));
		final PhotoWall wall = (PhotoWall) photos.findViewById(R.id.activity_photo_list_layout);
		assertEquals("photo_type_service", awaitRequest("service_photo_list").param("photo_type"));
		// Two photos in the reply mean two tiles on the wall.
		idleUntil(() -> wall.getChildCount() == 2);

		final NearbyLikeActivity likes = open(NearbyLikeActivity.class, new Intent()
				.putExtra("select_id", "2001").putExtra("select_type", "select_type_service"));
		idleUntil(() -> likes.findViewById(R.id.lile_username) != null);
		assertEquals("李娜 | ", text(likes, R.id.lile_username));

		// Setting the static personId makes the check-in list treat that entry as the current
		// user.
		SessionApp.personId = "10004"; // signed in as 陈杰
		final NearbyCheckinActivity checkins = open(NearbyCheckinActivity.class, new Intent().putExtra("select_id", "2001"));
		final LinearLayout rows = (LinearLayout) checkins.findViewById(R.id.activity_nearby_checkin_layout);
		// Each check-in row is followed by a divider, so the rows are at children 0 and 2.
		idleUntil(() -> rows.getChildCount() == 4); // two rows, each with its divider
		assertEquals("共签到3次", text(checkins, R.id.checkin_count));
		// No chat with oneself.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.listview_userlist_iv_chat).getVisibility());
		// The header's right button submits a check-in, and the list must reload after it, as the
		// wait below checks by request order.
		checkins.findViewById(R.id.activity_header_rl_right).performClick();
		assertEquals("2001", awaitRequest("service_checkin_submit").param("service_id"));
		idleUntil(() -> backend.requests().indexOf(lastRequest("service_checkin_submit"))
				< backend.requests().indexOf(lastRequest("service_checkin_list")));

		// The alumni list request takes its channel from the intent's channel_id.
		final NearbyAlumniActivity alumni = open(NearbyAlumniActivity.class, new Intent().putExtra("channel_id", "3001"));
		assertEquals("3001", awaitRequest("service_channel_alumni_list").param("channel_id"));
		idleUntil(() -> alumni.findViewById(R.id.checkin_username) != null);
		assertEquals("李娜", text(alumni, R.id.checkin_username));
	}

	@Test
	public void recommendationsOpenAnItemWithItsLikers() throws Exception {
		NearbyRecommendActivity list = open(NearbyRecommendActivity.class, fromDetail(R.id.nearby_detail_item_title, "Recommendations"));
		assertEquals("2001", awaitRequest("service_recommend_item_list").param("service_id"));
		final PhotoWall wall = (PhotoWall) list.findViewById(R.id.nearby_recommend_list_layout);
		idleUntil(() -> wall.getChildCount() == 2);
		// Child 1 is the second recommended item, whose select_id 5002 the detail then sends.
		wall.getChildAt(1).performClick();
		Intent item = shadowOf(list).getNextStartedActivity();

		// Likers 17 and 7 are two people: 7 is not taken for a repeat of 17.
		reply("service_recommend_item_like_list", "<root><code>200</code><users>"
				+ "<user><person_id>17</person_id></user><user><person_id>7</person_id></user>"
				+ "<user><person_id>17</person_id></user></users></root>");
		final NearbyRecomDetailActivity detail = open(NearbyRecomDetailActivity.class, item);
		assertEquals("Beef burger", text(detail, R.id.detail_name));
		assertEquals("5002", awaitRequest("service_recommend_item_like_list").param("select_id"));
		idleUntil(() -> "2".equals(text(detail, R.id.detail_like_count)));

		detail.findViewById(R.id.detail_like_layout).performClick();
		StandInBackend.Request like = awaitRequest("service_recommend_item_like_submit");
		// Unlike the service like earlier, this like request sends is_like 0, together with
		// select_type_recommend.
		assertEquals("0", like.param("is_like"));
		assertEquals("select_type_recommend", like.param("select_type"));
	}
}
