/*
 * Checks the profile screen that a list row opens. UserDetailActivity is built without an intent,
 * so which alumnus it shows comes from SessionApp.alumni, set up in @Before along with the list
 * type and the address switch. open builds the screen and waits until the name from
 * getAlumniDetailInfo is shown, and text reads views of that screen. The first test reads the
 * profile's counts and switches the favourite through the add-contact overlay. The second turns
 * the address on, sets the user's position, then follows every link from the avatar to saving a
 * phone contact.
 */
package com.wx.icampus.ui.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.MapCommonActivity;
import com.wx.icampus.ui.community.CommunityListActivity2;
import com.wx.icampus.ui.shake.ChatActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An alumnus's profile as a list row opens it: the decrypted detail, the favourite switch and its links. */
public class UserDetailTest extends BackendTestCase {

	/**
	 * Set by open; text reads from it, so it must be called after open.
	 */
	private UserDetailActivity detail;

	@Before
	public void openFromTheList() {
		signIn();
		// The address is hidden by default; the second test turns it on before open.
		SessionApp.isShowAddress = false;
		SessionApp.alumni = new Alumni();
		// This person id is what the detail request sends as target_user_id.
		SessionApp.alumni.setPersonId("10002");
		// USERLIST is the list type a row tap leaves in SessionApp.
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.USERLIST;
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private void open() {
		// No intent is given; the screen takes everything from SessionApp.
		detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		// Waiting on the name makes sure the detail reply has filled the screen before anything is
		// read.
		idleUntil(() -> "李娜".equals(text(R.id.activity_userdetail_tv_name)));
	}

	@Test
	public void profileShowsTheAlumnusAndSwitchesTheFavourite() {
		open();
		assertEquals("10002", lastRequest("getAlumniDetailInfo").param("target_user_id"));
		assertEquals("13800000002", text(R.id.activity_userdetail_tv_phone));
		assertEquals("3", text(R.id.view_userdetail_tv_together_counts));
		assertEquals("2", text(R.id.view_userdetail_tv_joingroups_counts));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.view_chat_button).getVisibility());
		// Before any switch the add-alumni label reads MayBeKnownAlumni.
		assertEquals(detail.getString(R.string.MayBeKnownAlumni), text(R.id.view_chat_tv_addalumni));

		// Opens the overlay; picking "already" and confirming sends favorite_status "3" for the
		// same target.
		detail.findViewById(R.id.view_ll_addContact).performClick();
		View overlay = detail.findViewById(R.id.activity_user_detail_ll_addToPhoneContact);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		detail.findViewById(R.id.activity_user_detail_rl_already).performClick();
		detail.findViewById(R.id.activity_user_detail_bt_confirm).performClick();
		assertEquals("3", awaitRequest("favorites_status_switching").param("favorite_status"));
		assertEquals("10002", lastRequest("favorites_status_switching").param("target_user_id"));
		// After the reply the label turns to HaveKnownAlumni and the overlay is hidden again.
		idleUntil(() -> detail.getString(R.string.HaveKnownAlumni).equals(text(R.id.view_chat_tv_addalumni)));
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void profileLinksToItsAvatarContactsGroupsChatMailPhoneAndMap() {
		// Address and position are set before open, because the screen reads them when it is
		// built.
		SessionApp.isShowAddress = true;
		SessionApp.currentUserLat = 31.2304;
		SessionApp.currentUserLon = 121.4737;
		open();
		// The avatar screen built below takes no intent, so the test waits for the shared avatar
		// bitmap to be set first.
		idleUntil(() -> SessionApp.avatarBitmap != null);

		detail.findViewById(R.id.activity_userdetail_iv_avatar).performClick();
		assertEquals(UserAvatarShowActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		UserAvatarShowActivity avatar = Robolectric.buildActivity(UserAvatarShowActivity.class).setup().get();
		avatar.findViewById(R.id.activity_user_avatar_rl).performClick();
		// Tapping the avatar layout finishes the screen.
		assertTrue(avatar.isFinishing());

		detail.findViewById(R.id.view_userdetail_rl_together).performClick();
		assertEquals(ContactsListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The together-known link hands its mode and target to ContactsListActivity through
		// SessionApp, not through extras.
		assertEquals(Constants.CONTACTS_TYPE.TOGETHERKNOW, SessionApp.contacts_type);
		assertEquals("10002", SessionApp.target_user_id);

		detail.findViewById(R.id.activity_userdetail_rl_email).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals("mailto:lina@alumni.example", mail.getDataString());

		detail.findViewById(R.id.activity_userdetail_rl_phone).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.view_userdetail_rl_joingroups).performClick();
		Intent groups = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommunityListActivity2.class.getName(), groups.getComponent().getClassName());
		assertEquals("10002", groups.getStringExtra("target_user_id"));
		detail.findViewById(R.id.view_ll_chat).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("10002", chat.getStringExtra("currentPersonId"));

		// The map link is tapped only once the loading view is gone.
		idleUntil(() -> detail.findViewById(R.id.view_loading_layout).getVisibility() == View.GONE);
		detail.findViewById(R.id.view_address_map_layout).performClick();
		assertEquals(MapCommonActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		detail.findViewById(R.id.activity_user_detail_bt_addContact).performClick();
		// The contact is saved as ContentProviderOperations on the contacts authority; the test
		// polls until they appear, then checks that their text holds the phone number and the
		// name.
		idleUntil(() -> !shadowOf(detail.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
		List<ContentProviderOperation> ops = shadowOf(detail.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
		assertNotNull(ops);
		assertTrue(ops.toString(), ops.toString().contains("13800000002") && ops.toString().contains("李娜"));
	}
}
