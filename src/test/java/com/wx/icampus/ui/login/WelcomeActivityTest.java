/*
 * Tests WelcomeActivity under Robolectric against the scripted backend, with each test scripting
 * the "message_get" reply through reply() before the activity is built. Each test then waits with
 * idleUntil for the activity to finish or for a dialog to appear. One run uses the default replies
 * and lands on LoginActivity. Code 500 shows its desc as a toast and still goes to login. Code 220
 * shows an update offer: declining it goes on to login, while accepting it with a download that
 * fails closes the progress dialog and shows the offer again.
 */
package com.wx.icampus.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: host lookup and version check lead to the login screen; code 220 offers the update first. */
public class WelcomeActivityTest extends BackendTestCase {

	@Test
	public void hostLookupAndVersionCheckOpenLogin() {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The activity finishing marks the end of the welcome flow, so waiting on it lets the host
		// lookup and version check complete before anything is asserted.
		idleUntil(() -> welcome.isFinishing());

		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// SessionApp.hostURL is static state filled by the host lookup, so it must equal the
		// backend's HOST_URL afterwards.
		assertEquals(StandInBackend.HOST_URL, SessionApp.hostURL);
		assertNotNull(lastRequest("message_get"));
		// The default version-check reply is expected to leave its recommend text stored under
		// "recommend" in the private "save_info" preferences.
		assertEquals("Join the alumni app: http://campus-host.example:8080/app/download",
				welcome.getSharedPreferences("save_info", Context.MODE_PRIVATE).getString("recommend", null));
	}

	@Test
	public void aRefusedVersionCheckSaysWhyAndOpensLogin() throws Exception {
		// A code other than 220 with a desc counts as a refusal here: the desc becomes the toast
		// text and the flow still opens login.
		reply("message_get", "<root><code>500</code><desc>Server busy</desc></root>");
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idleUntil(() -> welcome.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedUpdateDownloadClosesItsDialogAndOffersTheUpdateAgain() throws Exception {
		// The update URL points at port 1 on localhost, where no server is expected to answer, so
		// the download started by the positive button fails.
		reply("message_get", "<root><code>220</code><desc>new version</desc>"
				+ "<url>http://localhost:1/iAlumni.apk</url><version>1.6.0</version>"
				+ "<message>Version 1.6.0 is out</message></root>");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends on a dialog that is neither the first offer nor a ProgressDialog, which
		// can only be the offer shown again after the failed download.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// A dismissed dialog stays in ShadowDialog's shown list, so the progress dialog is found
		// there and checked to be no longer showing.
		Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		assertFalse(progress.isShowing());
		assertEquals("Version 1.6.0 is out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void versionExpiredOffersUpdateAndNextTimeGoesOnToLogin() throws Exception {
		reply("message_get", "<root><code>220</code><desc>new version</desc>"
				+ "<url>http://campus-host.example:8080/app/iAlumni.apk</url><version>1.6.0</version>"
				+ "<message>Version 1.6.0 is out</message></root>");
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.6.0 is out", shadowOf(dialog).getMessage().toString());
		// While the offer is open the activity does not finish, so moving on to login waits for
		// the user's answer.
		assertFalse(welcome.isFinishing());

		// The negative button declines the update for now, and the flow continues to LoginActivity
		// as in the plain case.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> welcome.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
