/*
 * Covers the feedback screen. After sign-in it loads sample complaints and contact details from
 * the backend. The user ticks requirement rows and types a suggestion, and submitting sends
 * feed_back with the ticked rows' indexes and the trimmed text. A blank suggestion is stopped by
 * an alert shown on the device. Both tests start through open(), which returns only once the
 * samples are on screen.
 */
package com.wx.icampus.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class FeedBackActivityTest extends BackendTestCase {

	/**
	 * Both tests need the signed-in state and a fully loaded screen before they touch any control.
	 */
	private FeedBackActivity open() {
		signIn();
		// TabPersonalDetailsActivity starts it without extras
		final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// This waits for a sample line that only the backend reply supplies, so the assertions
		// that follow see the whole screen.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenTexts.of(activity).contains("I found a wrong company name");
			}
		});
		return activity;
	}

	@Test
	public void showsTheSamplesAndSendsTheSuggestionWithTheTickedOnes() {
		FeedBackActivity activity = open();
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("021-28905890"));
		assertTrue(texts, texts.contains("feedback@campus-host.example"));
		assertTrue(texts, texts.contains("The event list loads slowly"));

		// The first and third rows are ticked. They are sent as zero-based indexes, each followed
		// by a comma, which gives "0,2,".
		activity.findViewById(R.id.activity_feedback_rl_require1).performClick();
		activity.findViewById(R.id.activity_feedback_rl_require3).performClick();
		((EditText) activity.findViewById(R.id.activity_feedback_et_suggestion)).setText("  More events in Beijing ");
		activity.findViewById(R.id.activity_feedback_bt_submit).performClick();

		StandInBackend.Request sent = awaitRequest("feed_back");
		assertEquals("0,2,", sent.param("types"));
		// The suggestion loses its leading and trailing spaces before it is sent.
		assertEquals("More events in Beijing", sent.param("message"));
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for your feedback", shadowOf(reply).getMessage().toString());
	}

	@Test
	public void anEmptySuggestionIsRefused() {
		FeedBackActivity activity = open();
		((EditText) activity.findViewById(R.id.activity_feedback_et_suggestion)).setText("   ");
		activity.findViewById(R.id.activity_feedback_bt_submit).performClick();
		assertEquals(activity.getString(R.string.feedbackPromptTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Queued work is allowed to run first, so that a send arriving late would still show up
		// before the check that no feed_back went out.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		assertNull(lastRequest("feed_back"));
	}
}
