/*
 * Drives the "more" tab inside a real HomeTabHostActivity against the test backend. It checks the
 * signed-in user's name, class and avatar, the profile page intent, and the logout confirmation
 * leading to LoginActivity.
 */
package com.wx.icampus.ui.tabhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "more" tab: the user's name, class and avatar; the profile pages in UIWebView; logout back to login. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class TabPersonalDetailsActivityTest extends BackendTestCase {

	@Test
	public void showsTheUserOpensProfilePagesAndLogsOut() {
		signIn();
		// setup() runs the host through create, start and resume, so with the RealTabHost shadows
		// its tabs' activities are really started.
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		host.findViewById(R.id.activity_tab_rl_more).performClick();
		// The tab click reaches Manager.startActivity, so getCurrentActivity is the started more
		// tab's activity.
		final Activity more = host.getCurrentActivity();

		assertEquals("张伟", ((TextView) more.findViewById(R.id.activity_personaldetails_tv_name)).getText().toString());
		assertEquals("EMBA 2010", ((TextView) more.findViewById(R.id.activity_personaldetails_tv_class)).getText().toString());
		// The small progress view going away marks the end of the avatar load, after which its
		// request and any dialog can be checked.
		idleUntil(() -> more.findViewById(R.id.progress_small).getVisibility() == View.GONE);
		// the avatar of the login's imageUrl is shown (a failed one shows the session dialog instead)
		assertTrue(backend.requests().stream().anyMatch(r -> r.url.endsWith("/img/10001.jpg")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ImageView avatar = (ImageView) more.findViewById(R.id.activity_personaldetails_iv_image);
		assertEquals(View.VISIBLE, avatar.getVisibility());

		more.findViewById(R.id.activity_personaldetails_rl_personaldetails).performClick();
		// Started activities are only recorded by the shadow, so the profile page is checked
		// through its intent.
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(UIWebView.class.getName(), page.getComponent().getClassName());
		// The URL is also the failure message, so a mismatch shows the whole URL.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("&person_id=10001"));

		more.findViewById(R.id.activity_personaldetails_rl_logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted before the recorded
		// login intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("is_signout", false));
	}
}
