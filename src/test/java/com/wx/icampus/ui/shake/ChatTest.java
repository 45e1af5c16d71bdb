/*
 * Opens my conversations from the shake screen's record button, checks a conversation's unread
 * count and last message, and opens the chat with that person. In the chat it checks that the
 * newest page shows oldest first, that a sent message is trimmed, and that the newest page reloads
 * after sending. It then drags the list down with touch events to load messages older than the top
 * one. Rows are read through ScreenTexts.row and text. clearRequests before each step makes the
 * awaited request the one that step caused.
 */
package com.wx.icampus.ui.shake;

import static com.wx.icampus.ui.ScreenTexts.row;
import static com.wx.icampus.ui.ScreenTexts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My conversations, and the chat with one person. */
public class ChatTest extends BackendTestCase {

	@Test
	public void aConversationOpensTheChatWhereMessagesAreSentAndOlderOnesPulled() {
		signIn();
		// the shake screens' record button opens my conversations
		ExchangeCardsActivity shake = Robolectric.buildActivity(ExchangeCardsActivity.class).setup().get();
		shake.findViewById(R.id.activity_shake_ll_list).performClick();
		Intent records = shadowOf(shake).getNextStartedActivity();
		ChatRecordListActivity list = Robolectric.buildActivity(ChatRecordListActivity.class, records).setup().get();
		// The conversation list asks for page "0" first.
		assertEquals("0", awaitRequest("pr_person_list").param("page"));
		final ListView people = list.findViewById(R.id.activity_chatrecordlist_lv_listview);
		// Four rows, with the two conversations at positions 1 and 2.
		idleUntil(() -> people.getAdapter().getCount() == 4);
		View first = row(people, 1);
		assertEquals("1", text(first, R.id.listview_chatrecordlist_tv_notreadcount));
		// A conversation whose last message is the user's own shows it after the iSaid prefix.
		assertTrue(text(row(people, 2), R.id.listview_chatrecordlist_tv_message)
				.equals(list.getString(R.string.iSaid) + "Thanks for the ride!"));

		people.performItemClick(first, 1, 1);
		// The tap hides the row's unread count at once, before any reply.
		assertEquals(View.GONE, row(people, 1).findViewById(R.id.listview_chatrecordlist_tv_notreadcount).getVisibility());
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("10002", open.getStringExtra("currentPersonId"));

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		StandInBackend.Request newest = awaitRequest("pr_message_list");
		assertEquals("10002", newest.param("target_user_id"));
		// page_turning "0" asks for the newest page.
		assertEquals("0", newest.param("page_turning"));
		assertEquals("李娜", text(chat, R.id.activity_chat_tv_title));
		final ListView messages = chat.findViewById(R.id.activity_chat_lv_chat);
		// Three rows, with the two messages at positions 1 and 2.
		idleUntil(() -> messages.getAdapter().getCount() == 3);
		// oldest on top: theirs, then mine
		assertEquals("Coffee after the forum?", text(row(messages, 1), R.id.listview_item_chat_other));
		assertEquals("Sure, see you at 3pm.", text(row(messages, 2), R.id.listview_item_chat_myself));

		backend.clearRequests();
		((EditText) chat.findViewById(R.id.activity_chatpage_et_edit)).setText(" 3pm works ");
		// The text " 3pm works " is sent as "3pm works", with its outer spaces removed.
		chat.findViewById(R.id.activity_chatpage_bt_send).performClick();
		assertEquals("3pm works", awaitRequest("submit_pr").param("message"));
		// the newest page is loaded again after the send
		assertEquals("0", awaitRequest("pr_message_list").param("message_id"));

		// pulling the list down asks for the messages before the top one
		backend.clearRequests();
		// Laying out the list gives it a real size; without it a drag could not register as a
		// pull.
		messages.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 400, then up: a 390-pixel drag downwards from the top.
		messages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		messages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		messages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		StandInBackend.Request older = awaitRequest("pr_message_list");
		assertEquals("1", older.param("page_turning"));
		// The older page is asked with page_turning "1" and the id of the top message, "7301".
		assertEquals("7301", older.param("message_id"));
		// Five rows means the two older messages were added to the three already there.
		idleUntil(() -> messages.getAdapter().getCount() == 5);
	}
}
