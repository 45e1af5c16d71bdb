/*
 * Feeds the app's push receiver an encrypted custom message by broadcast, then reads the resulting
 * notification from the shadow NotificationManager. push sends one message of a given type and
 * expects one notification in total. That holds after each of the three pushes, so each new
 * notification takes the place of the last. opens names the activity that the notification's
 * content intent starts, and the test launches one such activity to check the request it makes.
 */
package com.wx.icampus.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.community.CommunityListActivity2;
import com.wx.icampus.ui.eventlist.EventListActivity;
import com.wx.icampus.ui.shake.ChatRecordListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A JPush message, encrypted as the backend sends it, becomes a notification that opens the screen of its type. */
public class MyReceiverTest extends BackendTestCase {

	private Notification push(String type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The message is JSON with a title, a message and a type, and the type picks the screen to
		// open.
		String json = "{\"title\":\"Finance Club\",\"message\":\"A new post for you\",\"type\":\"" + type + "\"}";
		// as the JPush SDK broadcasts a custom message to the app's package
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, StandInBackend.encrypt(json));
		app.sendBroadcast(intent);
		// The broadcast is delivered through the main looper, so idling runs the receiver before
		// the notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	private String opens(Notification notification) {
		// The content intent is a PendingIntent, and its shadow keeps the Intent it wraps; that
		// Intent's component is the screen it opens.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void aPushMessageOpensTheScreenOfItsType() throws Exception {
		Notification notification = push("2");
		assertEquals("Finance Club", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new post for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(CommunityListActivity2.class.getName(), opens(notification));
		// the groups push opens the user's own groups
		Robolectric.buildActivity(CommunityListActivity2.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		StandInBackend.Request groups = awaitRequest("host_list_v2");
		// The screen asks only for the user's groups: only_mine is 1 and no target user is sent.
		assertEquals("1", groups.param("only_mine"));
		assertNull(groups.param("target_user_id"));
		// Type 1 opens the chat records and type 3 the event list.
		assertEquals(ChatRecordListActivity.class.getName(), opens(push("1")));
		assertEquals(EventListActivity.class.getName(), opens(push("3")));
	}
}
