/*
 * Drives two shared screens through Robolectric with the extras their callers pass. The e-mail
 * picker splits an address field on the full-width comma into clickable rows, and a row starts a
 * mailto send. The web page screen shows the passed title, loads the passed URL into a WebView
 * held in a container, hands tel: links to the dialer and closes on its close control. Each test
 * builds the activity with setup(), inspects its views, then reads the started intent from the
 * activity's shadow.
 */
package com.wx.icampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** UIWebView and MoreEmailSendActivity, started with their callers' extras. */
public class CommonScreensTest extends BackendTestCase {

	@Test
	public void moreEmailListsEachAddressAndMailsThePickedOne() {
		// UserDetailActivity hands over the whole "，"-separated e-mail field
		Intent intent = new Intent().putExtra("email", "a@alumni.example，b@alumni.example");
		// setup() takes the activity through create, start and resume, so the rows are already
		// built from the extra when the layout is looked up.
		MoreEmailSendActivity activity = Robolectric.buildActivity(MoreEmailSendActivity.class, intent).setup().get();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.activity_more_email_ll_mail);
		// two rows and the line between them
		assertEquals(3, list.getChildCount());
		// Child 0 is the first row and child 1 the separator, so the second address sits at child
		// 2.
		TextView second = (TextView) list.getChildAt(2).findViewById(R.id.view_mail_item_text);
		assertEquals("b@alumni.example", second.getText().toString());

		// The click goes to the row's view_mail_item_layout, not to its TextView; that inner
		// layout is the view the test relies on to carry the listener.
		list.getChildAt(2).findViewById(R.id.view_mail_item_layout).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mailto URI holds only the picked address, not the whole field that was passed in.
		assertEquals("mailto:b@alumni.example", mail.getDataString());
	}

	@Test
	public void webPageShowsItsTitleDialsTelLinksAndCloses() {
		// as TabPersonalDetailsActivity opens a profile page, with the close control
		Intent intent = new Intent().putExtra("url", "http://campus-host.example:8080/app/event?action=page_load&page_name=x")
				.putExtra("title", "Basic information").putExtra(UIWebView.IS_CLOSE_TYPE, true);
		UIWebView activity = Robolectric.buildActivity(UIWebView.class, intent).setup().get();
		assertEquals("Basic information", ((TextView) activity.findViewById(R.id.common_webview_tv_title)).getText().toString());
		// The WebView is reached as child 0 of the container rather than by id, so the screen has
		// to keep adding it at that index.
		WebView web = (WebView) ((LinearLayout) activity.findViewById(R.id.comon_webview_ll_webview)).getChildAt(0);
		// The URL is loaded exactly as passed, query string included.
		assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

		// Calling the installed WebViewClient directly stands for the page following a tel: link;
		// true means the WebView does not load it and the activity starts a dial intent instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:021-28905890"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-28905890", dial.getDataString());

		// With IS_CLOSE_TYPE set, the back control is gone and the close control finishes the
		// activity.
		assertEquals(View.GONE, activity.findViewById(R.id.comon_webview_rl_back).getVisibility());
		activity.findViewById(R.id.comon_webview_rl_close).performClick();
		assertTrue(activity.isFinishing());
	}
}
