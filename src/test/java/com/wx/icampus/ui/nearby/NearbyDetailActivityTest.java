/*
 * Opens a service's detail screen for service 2001 and checks what it shows and what each row,
 * button and popup starts or sends. open(), find() and click() are package-visible because
 * NearbyDetailScreensTest reuses them to obtain the intents the detail screen gives. click() finds
 * a text view by id and text, climbs to the ancestor that handles clicks, clicks it and returns
 * the activity it started. Server-side actions are checked through the requests the backend
 * records, and the photo upload feeds the screen a real JPEG capture file.
 */
package com.wx.icampus.ui.nearby;

import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.lib.global.Constants;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.entity.NearbyDetailCoupon;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * A service's details (service_single_get) as NearbyActivity opens them: its rows and what each
 * opens, the like, favourite and check-in, and a photo upload.
 */
public class NearbyDetailActivityTest extends BackendTestCase {

	static NearbyDetailActivity open() {
		final NearbyDetailActivity detail = Robolectric.buildActivity(NearbyDetailActivity.class,
				new Intent().putExtra(NearbyDetailActivity.SERVICE_ID, "2001")).setup().visible().get();
		// The name is filled in only after the detail reply is parsed, so waiting on it makes
		// every field ready for the tests.
		idleUntil(() -> "Lujiazui Bistro".equals(text(detail, R.id.detail_name)));
		return detail;
	}

	/** The view with this id that shows the text. */
	static View find(View root, int id, String text) {
		// Any view with a matching id is cast to TextView, so id must belong to a text view; the
		// search is depth-first in child order and returns the first match.
		if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the loop at once and
		// the method returns null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), id, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row that shows the text and gives the screen it started. */
	static Intent click(Activity activity, int id, String text) {
		View row = find(activity.getWindow().getDecorView(), id, text);
		// Rows put the click listener on a container rather than on the title, so the loop climbs
		// parents until it reaches one; if nothing matched, row is null and this line throws.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so successive clicks
		// each return their own intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheServiceAndEachRowOpensItsScreen() {
		NearbyDetailActivity detail = open();
		assertEquals("150 RMB", text(detail, R.id.detail_param_value));
		assertEquals("Western, Brunch", text(detail, R.id.detail_tag_value));
		// The like count arrives separately from the name, so it needs its own wait.
		idleUntil(() -> "2".equals(text(detail, R.id.detail_like_count)));

		Intent call = click(detail, R.id.nearby_detail_item_title, "电话");
		// The dialled URI keeps the phone numbers exactly as the reply gives them, with ", "
		// between them; the coupon's phone extra below has no space.
		assertEquals("tel:021-58880001, 021-58880002", call.getDataString());
		Intent web = click(detail, R.id.nearby_detail_item_title, "网址");
		assertEquals("http://campus-host.example:8080/app/wap/s2001.jsp", web.getStringExtra("url"));
		assertEquals("Lujiazui Bistro", web.getStringExtra("title"));
		Intent map = click(detail, R.id.nearby_detail_item_title, "地址");
		assertEquals("31.2335", map.getStringExtra("latitude"));
		assertEquals("121.5058", map.getStringExtra("longitude"));
		assertEquals("4001", click(detail, R.id.nearby_detail_item_title, "Service Provider").getStringExtra("provider_id"));

		Intent comments = click(detail, R.id.nearby_detail_item_title, "评论");
		assertEquals("comment_type_service", comments.getStringExtra("comment_type"));
		assertEquals("2001", comments.getStringExtra("service_id"));
		assertEquals("3001", comments.getStringExtra("channel_id"));

		Intent recommendations = click(detail, R.id.nearby_detail_item_title, "Recommendations");
		assertEquals(NearbyRecommendActivity.class.getName(), recommendations.getComponent().getClassName());
		assertEquals("2001", recommendations.getStringExtra("select_id"));

		Intent coupon = click(detail, R.id.nearby_detail_coupon_value, "Free dessert");
		// The coupon travels as a Serializable inside a bundle, and both the bundle extra and the
		// key inside it are named "coupon_data".
		NearbyDetailCoupon second = (NearbyDetailCoupon) coupon.getBundleExtra("coupon_data").getSerializable("coupon_data");
		assertEquals("For tables of four or more", second.getDesc());
		assertEquals("021-58880001,021-58880002", coupon.getStringExtra("phone"));
		// The location extra is latitude and longitude joined by a comma, the same values the
		// address row passes separately.
		assertEquals("31.2335,121.5058", coupon.getStringExtra("location"));

		detail.findViewById(R.id.detail_photo_layout).performClick();
		assertEquals("photo_type_service", shadowOf(detail).getNextStartedActivity().getStringExtra("photo_type"));
		detail.findViewById(R.id.detail_avatar_layout).performClick();
		assertEquals("select_type_service", shadowOf(detail).getNextStartedActivity().getStringExtra("select_type"));
		detail.findViewById(R.id.sign_avatar_layout).performClick();
		assertEquals("2001", shadowOf(detail).getNextStartedActivity().getStringExtra("select_id"));
	}

	@Test
	public void likeFavouriteAndCheckInReachTheServer() {
		NearbyDetailActivity detail = open();
		detail.findViewById(R.id.detail_like_layout).performClick();
		// The first like from this screen sends is_like 1.
		assertEquals("1", awaitRequest("service_like_submit").param("is_like"));

		// The popup with the favourite button shows 200 ms after the screen.
		idleUntil(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null);
		View favourite = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popview1);
		favourite.performClick();
		assertEquals("1", awaitRequest("service_favorite_submit").param("is_favorite"));
		// A second tap reverses the favourite, so the wait ends when the latest favourite request
		// carries 0.
		favourite.performClick();
		idleUntil(() -> "0".equals(lastRequest("service_favorite_submit").param("is_favorite")));

		detail.findViewById(R.id.detail_sign_layout).performClick();
		assertEquals("2001", awaitRequest("service_checkin_submit").param("service_id"));
	}

	@Test
	public void aPhotoFromTheCameraIsUploaded() throws Exception {
		// Signing in supplies the person_id 10001 that the upload must carry.
		signIn();
		NearbyDetailActivity detail = open();
		detail.findViewById(R.id.activity_detail_rl_addphoto).performClick();
		Intent camera = shadowOf(detail).getNextStartedActivity();
		// The camera writes the capture file (on the SD card, which the camera start above, with
		// its file URI, could not have under Robolectric).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (FileOutputStream out = new FileOutputStream(Constants.getCaptureFile())) {
			// A small real JPEG, 40 by 30, gives the screen an image it can decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, so the screen must read the capture file written above and
		// show the photo panel.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.nearby_photo_layout).getVisibility());

		detail.findViewById(R.id.nearby_define_button).performClick();
		StandInBackend.Request upload = awaitRequest("service_photo_submit");
		// The photo goes up as a POST with the file under the "attach" part.
		assertEquals("POST", upload.method);
		assertEquals("2001", upload.param("service_id"));
		assertEquals("10001", upload.param("person_id"));
		assertTrue(upload.files.containsKey("attach"));
	}
}
