/*
 * Builds SettingActivity without extras, as the home tab does, and checks that the WebView inside
 * its layout loaded the person setting URL from URLUtil. It then calls the view's WebViewClient
 * directly. A finished page whose URL carries a "#" fragment swaps the header's menu button for
 * the back text. A page start on no_page.jsp shows a dialog whose OK button opens LoginActivity
 * and finishes the screen.
 */
package com.wx.icampus.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.login.LoginActivity;
import com.wx.icampus.utils.URLUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends BackendTestCase {

	@Test
	public void showsThePersonSettingPageAndSendsAnExpiredSessionToLogin() {
		signIn();
		// the home tab starts it without extras
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The WebView is added at runtime as child 0 of this layout, so it is taken by position.
		WebView web = (WebView) ((LinearLayout) activity.findViewById(R.id.activity_setting_ll_webview)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(URLUtil.getPersonSettingUrl(), url);
		assertTrue(url, url.contains("page_name=wap_user_info"));

		// a page inside the settings (with "#") shows the back text instead of the menu button
		shadowOf(web).getWebViewClient().onPageFinished(web, url + "#mobile");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_setting_tv_back).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_setting_rl_back).getVisibility());

		// Starting to load no_page.jsp is what makes the screen treat the session as expired.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://campus-host.example:8080/app/no_page.jsp", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the OK button posts before the started intent and finishing are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
