/*
 * Opens the survey screen with a questionnaire address in the qurl extra and waits until the last
 * question has been rendered. It then checks that submitting with a required answer missing shows
 * an alert and sends nothing. Once an answer is typed and a spinner item chosen, the submit sends
 * every answer as an item in the question_results XML.
 */
package com.wx.icampus.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class SurveyActivityTest extends BackendTestCase {

	@Test
	public void loadsTheCallersQuestionnaireChecksRequiredAnswersAndSubmits() {
		signIn();
		SessionApp.questionId = "12";
		// NotificationDetailActivity / ShareDetailActivity pass the post's questionnaire address
		Intent intent = new Intent().putExtra("qurl", SessionApp.hostURL + "phone_controller?action=questionaire_detail&questionaire_id=15");
		final SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
		// The third question's text is used as the sign that the whole questionnaire has been
		// rendered.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenTexts.of(activity).contains("3. How did you hear about us?");
			}
		});
		assertEquals("15", lastRequest("questionaire_detail").param("questionaire_id"));
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("1. Your current position"));
		assertTrue(texts, texts.contains("zhangwei@alumni.example"));

		// required question 1 is empty: refused, nothing sent
		ScreenTexts.find(activity, activity.getString(R.string.submitButTitle)).performClick();
		// The alert names the first required question left empty, and no submit request is
		// recorded.
		assertEquals("请检查必填项, 第1项", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(lastRequest("questionaire_submit"));

		((EditText) activity.findViewById(4)).setText("CFO");
		((Spinner) activity.findViewById(6)).setSelection(2);
		// Idling the main looper lets the spinner's selection be handled before the second submit.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ScreenTexts.find(activity, activity.getString(R.string.submitButTitle)).performClick();
		StandInBackend.Request sent = awaitRequest("questionaire_submit");
		String results = sent.param("question_results");
		assertTrue(results, results.contains("<item><id>1</id><value>CFO</value></item>"));
		// The spinner position chosen for question 3 is sent as the value 32, and the typed text
		// is sent for question 1.
		assertTrue(results, results.contains("<item><id>3</id><value>32</value></item>"));
		assertEquals(activity.getString(R.string.submitSuccess),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
