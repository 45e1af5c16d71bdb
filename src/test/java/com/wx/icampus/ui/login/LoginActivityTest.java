/*
 * Covers login. A user name and password already saved in the user_info preferences sign in as
 * soon as the activity starts. A start flagged with is_signout waits for typed input instead. A
 * successful signin_ceibs finishes the login, starts HomeTabHostActivity, sets SessionApp.personId
 * and saves the user name in lower case. An empty field is stopped by a toast before any request
 * is sent. A refusal shows the server's message with a retry button and a help button, and help
 * opens UIWebView at hostURL plus the help path from the reply.
 */
package com.wx.icampus.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login: saved or typed user and password open the home tabs; an empty field or a refused login stops there. */
public class LoginActivityTest extends BackendTestCase {

	/**
	 * With is_signout set, no sign-in request is sent at start, even if credentials are saved, as
	 * the second test checks right away.
	 */
	private LoginActivity signedOut() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("is_signout", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields and presses the login button, so each call is one login attempt.
	 */
	private void type(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.activity_login_et_username)).setText(user);
		((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
		login.findViewById(R.id.activity_login_bt_login).performClick();
	}

	@Test
	public void savedUserLogsInAtOnceAndOpensTheTabs() {
		// commit() writes the preferences synchronously, before the activity is built and reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("name", "zhangwei").putString("password", "secret").commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// Saved credentials are sent exactly as they were stored.
		StandInBackend.Request request = awaitRequest("signin_ceibs");
		assertEquals("zhangwei", request.param("user_name"));
		assertEquals("secret", request.param("password"));
		// A successful login finishes the activity, and the started intent then points to the home
		// tabs.
		idleUntil(() -> login.isFinishing());
		assertEquals(HomeTabHostActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The person id comes from the sign-in reply.
		assertEquals("10001", SessionApp.personId);
	}

	@Test
	public void typedUserLogsInAndAnEmptyFieldIsRefused() {
		final LoginActivity login = signedOut();
		assertNull(lastRequest("signin_ceibs"));

		// An empty password is refused with a toast, and no request is sent.
		type(login, "LiNa", "");
		assertEquals(login.getString(R.string.EnterUserNamePasswordMsg), ShadowToast.getTextOfLatestToast());
		assertNull(lastRequest("signin_ceibs"));

		type(login, "LiNa", "pw1");
		StandInBackend.Request request = awaitRequest("signin_ceibs");
		// The user name is lower-cased before it is sent, but the password is not.
		assertEquals("lina", request.param("user_name"));
		assertEquals("pw1", request.param("password"));
		idleUntil(() -> login.isFinishing());
		assertEquals(HomeTabHostActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// It is the lower-cased name that gets saved for the next automatic login.
		assertEquals("lina", login.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("name", null));
	}

	@Test
	public void refusedLoginShowsTheServersMessageWithRetryAndHelp() throws Exception {
		// Code 201 means a refusal. The reply carries the message to show and a relative path to
		// the help page.
		reply("signin_ceibs", "<root><code>201</code><desc>Wrong user name or password</desc>"
				+ "<signinHelpUrl>wap/signin_help_list.jsp</signinHelpUrl></root>");
		final LoginActivity login = signedOut();
		type(login, "lina", "wrong");
		// The reply is handled asynchronously, so the test waits for the dialog to appear.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wrong user name or password", shadowOf(dialog).getMessage().toString());
		// The positive button is the retry.
		assertEquals(login.getString(R.string.replay), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The login button is enabled again after a refusal, so the user can try again.
		assertTrue(login.findViewById(R.id.activity_login_bt_login).isEnabled());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The main looper is idled so the work posted by the help click runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(login).getNextStartedActivity();
		assertEquals(UIWebView.class.getName(), help.getComponent().getClassName());
		// The help URL is SessionApp.hostURL with the reply's relative path appended.
		assertEquals(SessionApp.hostURL + "wap/signin_help_list.jsp", help.getStringExtra("url"));
	}
}
