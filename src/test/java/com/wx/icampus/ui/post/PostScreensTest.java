/*
 * Walks a sponsor's notices screen by screen, starting from a community group's page, to the
 * notice detail, the comment editor and the notice composer. openNotices builds each screen from
 * the intent the previous one recorded, and waits for the host detail request before tapping
 * "notices". openFirstNotice rewrites the post_list reply so the first post carries a web address,
 * checks the list and its compose button, then opens the first post and waits for its comment
 * list. pickPhoto and confirm are public static helpers for the photo menu and for an OK dialog.
 * The @Before sign-in gives every test the session whose user id appears in sent comments.
 */
package com.wx.icampus.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.community.CommunityScreensTest;
import com.wx.icampus.ui.community.GroupDynamicListActivity;
import com.wx.icampus.ui.eventlist.SponsorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** A host's notices, a post's detail with likes and comments, the comment editor and the notice editor. */
public class PostScreensTest extends BackendTestCase {

	@Before
	public void session() {
		// Every test needs a session; the user_id "10001" checked in a sent comment comes from it.
		signIn();
	}

	/** The notices of the Finance Club: business tab, the group's page, its details, "notices". */
	private NotificationListActivity openNotices() {
		// Reuses CommunityScreensTest's path to the group page rather than rebuilding it here.
		GroupDynamicListActivity group = CommunityScreensTest.openGroup();
		group.findViewById(R.id.group_dynamic_rl_view_detail).performClick();
		SponsorDetailActivity sponsor = Robolectric.buildActivity(SponsorDetailActivity.class,
				shadowOf(group).getNextStartedActivity()).setup().get();
		// Awaiting the host detail request lets the sponsor screen's load run before its notices
		// button is pressed.
		awaitRequest("event_host_detail");
		sponsor.findViewById(R.id.activity_sponsor_detail_bt_notification).performClick();
		return Robolectric.buildActivity(NotificationListActivity.class, shadowOf(sponsor).getNextStartedActivity())
				.setup().get();
	}

	/** Picks a photo in the gallery that the screen opened, as the user does. */
	public static void pickPhoto(Activity activity, File folder) throws Exception {
		// Writes a real 40x30 PNG into the given folder so the screen has a decodable file behind
		// the URI it receives.
		File photo = new File(folder, "photo.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		int item = 0;
		// Searches the menu for the "choose existing photo" label rather than assuming its
		// position, because the entries change; once a photo is attached, "delete photo" comes
		// first.
		while (!activity.getString(R.string.chooseExistingPhotoTitle).equals(menu.getListView().getItemAtPosition(item))) {
			item++;
		}
		shadowOf(menu).clickOnItem(item);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		// The menu item must have started a content picker before a result can be returned to it.
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Hands back RESULT_OK with the photo's file URI as the data, the way a gallery answers.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Presses OK in the dialog that the screen shows next. */
	public static void confirm() {
		// Polls because the dialog may only appear after a background reply; it must be showing
		// and have a positive button before it is pressed.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button posts, such as finishing the screen, before the caller
		// checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationDetailActivity openFirstNotice() throws Exception {
		// the first post's text carries a link
		String posts = data("post_list");
		// Replaces the first post's text with one that holds a bare web address, which the detail
		// screen must turn into a link.
		reply("post_list", posts.replace("Let's share a car.", "Details: www.campus-host.example/tour"));
		NotificationListActivity list = openNotices();
		ListView rows = (ListView) list.findViewById(R.id.activity_notificationlist_lv_listview);
		// Waits for three rows; row 1 is the first post.
		CommunityScreensTest.idleUntilRows(rows, 3);
		// "301" is the host whose notices were opened.
		assertEquals("301", lastRequest("post_list").param("host_id"));
		assertEquals("王芳", ScreenTexts.text(rows.getAdapter().getView(1, null, rows), R.id.listview_notification_tv_name));

		list.findViewById(R.id.activity_notificationlist_rl_post).performClick();
		Intent compose = shadowOf(list).getNextStartedActivity();
		assertEquals(SendSMSActivity.class.getName(), compose.getComponent().getClassName());
		// FROM_WHERE 1 tells the composer it was opened from this list; the default 0 would show
		// the extra was missing.
		assertEquals(1, compose.getIntExtra(SendSMSActivity.FROM_WHERE, 0));

		CommunityScreensTest.tapRow(rows, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
		NotificationDetailActivity activity = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
		// Returns only after the detail's own comment list request, so callers start from a loaded
		// screen.
		awaitRequest("post_comment_list");
		return activity;
	}

	@Test
	public void noticeDetailShowsThePostLikesItAndSendsAComment() throws Exception {
		NotificationDetailActivity detail = openFirstNotice();
		// "9001" is the id of the first post, the one tapped.
		assertEquals("9001", lastRequest("post_comment_list").param("post_id"));
		TextView message = (TextView) detail.findViewById(R.id.activity_notifidetail_tv_message);
		ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(message);
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(UIWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.campus-host.example/tour", web.getStringExtra("url"));

		ListView comments = (ListView) detail.findViewById(R.id.activity_notifidetail_lv_listview);
		CommunityScreensTest.idleUntilRows(comments, 3);
		assertEquals("陈杰", ScreenTexts.text(comments.getAdapter().getView(1, null, comments),
				R.id.listview_comment_item_tv_user_name));

		// Liking sends post_cool for the post, after which the like count reads "4".
		detail.findViewById(R.id.activity_notifidetail_rl_like).performClick();
		assertEquals("9001", awaitRequest("post_cool").param("post_id"));
		assertEquals("4", ((TextView) detail.findViewById(R.id.activity_notifidetail_tv_like_num)).getText().toString());

		// Tapping the placeholder comes first and shows the real comment field that then gets the
		// text.
		detail.findViewById(R.id.activity_notification_et_comment_show).performClick();
		((TextView) detail.findViewById(R.id.activity_notification_et_comment)).setText("Count me in");
		detail.findViewById(R.id.activity_notification_bt_send).performClick();
		StandInBackend.Request sent = awaitRequest("submit_post_comment");
		assertEquals("9001", sent.param("post_id"));
		assertEquals("10001", sent.param("user_id"));
		assertEquals("Count me in", sent.param("message"));
	}

	@Test
	public void newCommentUploadsThePickedPhoto() throws Exception {
		NotificationDetailActivity detail = openFirstNotice();
		detail.findViewById(R.id.activity_notifidetail_rl_comment).performClick();
		Intent editor = shadowOf(detail).getNextStartedActivity();
		// The editor is built from the intent the detail started, so the same intent can later
		// carry the editor's result back to the detail.
		NewCommentActivity comment = Robolectric.buildActivity(NewCommentActivity.class, editor).setup().get();

		comment.findViewById(R.id.activity_newcomment_iv_addphoto).performClick();
		pickPhoto(comment, folder.getRoot());
		((TextView) comment.findViewById(R.id.activity_newcomment_et_content)).setText("Photo of the car");
		comment.findViewById(R.id.activity_newcomment_rl_send).performClick();
		StandInBackend.Request sent = awaitRequest("submit_post_comment");
		assertEquals("Photo of the car", sent.param("message"));
		// The picked photo travels as the "attach" file part of the comment request.
		assertNotNull(sent.files.get("attach"));

		confirm();
		// Pressing OK on the success dialog finishes the editor with RESULT_OK.
		assertTrue(comment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		// Clearing first ensures the post_comment_list awaited next is the reload caused by the
		// result, not the one from opening.
		backend.clearRequests();
		// Delivering the editor's result makes the detail reload the comments of post 9001.
		shadowOf(detail).receiveResult(editor, Activity.RESULT_OK, null);
		assertEquals("9001", awaitRequest("post_comment_list").param("post_id"));
	}

	@Test
	public void noticeToTheHostSendsThePhotoUntilTheUserDeletesIt() throws Exception {
		NotificationListActivity list = openNotices();
		list.findViewById(R.id.activity_notificationlist_rl_post).performClick();
		SendSMSActivity compose = Robolectric.buildActivity(SendSMSActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		TextView content = (TextView) compose.findViewById(R.id.activity_sendsms_et_content);
		content.setText("Dinner on Friday");
		assertEquals("1", ((TextView) compose.findViewById(R.id.activity_sendsms_tv_sendnum)).getText().toString());
		// back with text asks first and keeps the screen open
		compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(compose.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		compose.findViewById(R.id.activity_sendsms_rl_addphoto).performClick();
		pickPhoto(compose, folder.getRoot());
		compose.findViewById(R.id.nearby_define_button).performClick();
		// Ticking the checkbox makes the request send is_sms_inform "1".
		compose.findViewById(R.id.activity_sendsms_checkbox).performClick();
		compose.findViewById(R.id.activity_sendsms_rl_send).performClick();
		StandInBackend.Request sent = awaitRequest("submit_post");
		assertEquals("301", sent.param("host_id"));
		assertEquals("1", sent.param("is_sms_inform"));
		assertEquals("Dinner on Friday", sent.param("message"));
		assertNotNull(sent.files.get("attach"));
		// Dismisses the dialog the send left open, so the next add-photo menu is the latest
		// dialog.
		ShadowDialog.getLatestDialog().dismiss();

		// "delete photo" is the first entry once a photo is there
		compose.findViewById(R.id.activity_sendsms_rl_addphoto).performClick();
		// With a photo attached, item 0 of the menu is "delete photo".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Clearing makes the awaited submit_post the second send, which must have no attach part.
		backend.clearRequests();
		compose.findViewById(R.id.activity_sendsms_rl_send).performClick();
		assertNull(awaitRequest("submit_post").files.get("attach"));
		// The second send ends with the same OK dialog, after which the composer's result is
		// RESULT_OK.
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
	}
}
