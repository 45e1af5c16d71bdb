/*
 * Drives the event questionnaire screens with Robolectric after signing in before each test.
 * EventSignUpActivity loads its questions for the event id through apply_questions, then checks
 * required answers on the device before it sends apply_questions_submit.
 * EventParticipationActivity shows or hides its submit block according to the SUBMIT_SHOW extra.
 * Both tests share the same launch extras and find the submit block the same way, as the last
 * child of the form inside the scroll view.
 */
package com.wx.icampus.ui.eventlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


public class EventSignUpActivityTest extends BackendTestCase {

	@Before
	public void logIn() {
		signIn();
	}

	/** The extras EventListDetailsActivity gives both questionnaires. */
	private static Intent extras() {
		// Callers add SUBMIT_SHOW themselves. The event id 701 set here is what the first test
		// expects to see sent as event_id.
		return new Intent().putExtra(EventSignUpActivity.ACTIVITY_TITLE, "Sign up").putExtra(EventSignUpActivity.EVENT_ID, "701")
				.putExtra(EventSignUpActivity.EVENT_TITLE, "Finance forum").putExtra(EventSignUpActivity.EVENT_DATE, "2014.06.21");
	}

	/** QuestionActivity's submit area: the last block of the questionnaire in the scroll view. */
	private static ViewGroup submitArea(Activity a) {
		// This assumes the scroll view holds a single form child whose last child is the submit
		// block. If another block were appended after it, both tests would check the wrong view.
		ViewGroup form = (ViewGroup) ((ViewGroup) a.findViewById(R.id.scrollView)).getChildAt(0);
		return (ViewGroup) form.getChildAt(form.getChildCount() - 1);
	}

	@Test
	public void checksTheRequiredAnswersThenSubmitsThem() throws Exception {
		final EventSignUpActivity a = Robolectric.buildActivity(EventSignUpActivity.class, extras()).setup().get();
		// the form's views take ids 0-3 (name, class, mobile, email) and 4 + question index
		idleUntil(() -> a.findViewById(6) != null);
		// setup() runs the activity through resume, and that is what sends the question request
		// with the event id from the extras.
		assertEquals("701", lastRequest("apply_questions").param("event_id"));
		View submit = submitArea(a).getChildAt(0);

		((EditText) a.findViewById(4)).setText("CFO");
		// Only the first question is answered, so the check stops on a later required one.
		submit.performClick();
		// The alert names item 3. That is question index 2, whose view id is 4 + 2 = 6, the
		// spinner left unanswered.
		assertEquals("请检查必填项, 第3项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(lastRequest("apply_questions_submit"));

		((Spinner) a.findViewById(6)).setSelection(2);
		// The condition is already true, so this only lets work queued by the selection run before
		// the next click.
		idleUntil(() -> true);
		submit.performClick();
		String results = awaitRequest("apply_questions_submit").param("question_results");
		// Answers go as <item> entries keyed by question id, here index + 1. View 4 (index 0) is
		// sent as id 1, and the spinner (index 2) as id 3.
		assertTrue(results, results.contains("<item><id>1</id><value>CFO</value></item>"));
		assertTrue(results, results.contains("<item><id>3</id><value>32</value></item>"));
	}

	@Test
	public void closedParticipationHidesTheSubmitAnOpenOrUnknownOneShowsIt() {
		// Only "0" closes participation. The loop below shows that "1", an empty string and a
		// missing extra all keep the submit block visible.
		Intent closed = extras().putExtra(EventParticipationActivity.SUBMIT_SHOW, "0");
		EventParticipationActivity a = Robolectric.buildActivity(EventParticipationActivity.class, closed).setup().get();
		assertEquals(View.GONE, submitArea(a).getVisibility());
		for (String show : new String[] { "1", "", null }) {
			Intent in = extras().putExtra(EventParticipationActivity.SUBMIT_SHOW, show);
			a = Robolectric.buildActivity(EventParticipationActivity.class, in).setup().get();
			assertEquals(View.VISIBLE, submitArea(a).getVisibility());
		}
	}
}
