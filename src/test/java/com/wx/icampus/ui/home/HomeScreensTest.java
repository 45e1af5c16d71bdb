/*
 * Opens each home-tab destination through the row the home tab offers, then checks the system
 * messages, the pay reminders and the news list. fromHomeTab signs in, waits for get_app_info so
 * the rows are ready, taps one and returns the intent that was started without launching it. The
 * pay test keeps the ActivityController so it can pause and resume the screen, which makes it read
 * UPOMP.payResult. Since that field is static, the test sets it back to UPOMP.UNPAID at the end.
 */
package com.wx.icampus.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.unionpay.upomp.bypay.util.UPOMP;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.ui.tabhome.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The home screens as the home tab opens them: system messages, pay reminders and the news list. */
@Config(shadows = { RealTabHost.Host.class, RealTabHost.Spec.class, RealTabHost.Tabs.class, RealTabHost.Group.class,
		RealTabHost.Manager.class })
public class HomeScreensTest extends BackendTestCase {

	/** Logs in, opens the home tabs, lets the home tab load get_app_info and taps its row. */
	private Intent fromHomeTab(int row) {
		signIn();
		HomeTabHostActivity host = Robolectric.buildActivity(HomeTabHostActivity.class).setup().get();
		Activity home = host.getCurrentActivity();
		// Tapping before get_app_info has been requested could act on a home tab that is not
		// loaded yet.
		awaitRequest("get_app_info");
		home.findViewById(row).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void messagesShowTheHomeMessages() {
		Intent intent = fromHomeTab(R.id.activity_newhome_rl_message);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("Your registration for the Finance forum is confirmed."));
		assertTrue(texts, texts.contains("Please update your company information."));
	}

	@Test
	public void anUnpaidOrderStaysAndAPaidOneIsRemoved() {
		Intent intent = fromHomeTab(R.id.activity_newhome_rl_pay);
		// The controller is kept because a pause followed by a resume makes the screen read the
		// payment result.
		ActivityController<PayRemindActivity> controller = Robolectric.buildActivity(PayRemindActivity.class, intent).setup();
		PayRemindActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.activity_payremind_lv_listview);
		assertTrue(ScreenTexts.of(activity).contains("Golf Club membership 2014: 500 RMB"));

		// the second order, after the list's header row
		shadowOf(list).performItemClick(2);
		// Position 2 is the second order after the header row, with order id 90012. Its payment
		// request comes before the payment intent is started.
		assertEquals("90012", awaitRequest("online_payment_by_app").param("order_id"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("melsanor_898320173990272_1_1", pay.getAction());
		assertTrue(pay.getStringExtra("xml").contains("<merchantId>898320173990272</merchantId>"));
		// back from the UnionPay stand-in, which answers unpaid
		controller.pause().resume();
		// An unpaid result produces a toast and keeps all 4 orders.
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(4, SessionApp.payRemindList.size());

		// Earlier requests are cleared so the payment request seen next belongs to the second tap.
		backend.clearRequests();
		shadowOf(list).performItemClick(2);
		awaitRequest("online_payment_by_app");
		// The count is saved so the test can show that a successful payment lowers it by exactly
		// one.
		int counts = SessionApp.pay_order_counts;
		// A respCode of 0000 marks a successful payment in this result.
		UPOMP.payResult = "<upomp><respCode>0000</respCode><respDesc>支付成功</respDesc></upomp>";
		controller.pause().resume();
		// The main looper is idled so the list refresh that the resume posted has run before the
		// screen texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		String texts = ScreenTexts.of(activity);
		assertFalse(texts, texts.contains("Golf Club membership 2014: 500 RMB"));
		assertTrue(texts, texts.contains("Finance Club membership 2014: 200 RMB"));
		// The paid order is gone and the other one stays, so the list drops from 4 to 3 and the
		// counter from counts to counts - 1.
		assertEquals(3, SessionApp.payRemindList.size());
		assertEquals(counts - 1, SessionApp.pay_order_counts);
		// the result of that payment is read once
		controller.pause().resume();
		assertEquals(3, SessionApp.payRemindList.size());
		// The static result is put back so later tests start with an unpaid result.
		UPOMP.payResult = UPOMP.UNPAID;
	}

	@Test
	public void newsListShowsTheNewsAndOpensOne() {
		Intent intent = fromHomeTab(R.id.activity_newhome_rl_reported);
		final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
		// News arrives asynchronously, so the test waits for one known title before reading the
		// rest.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenTexts.of(activity).contains("New alumni card benefits");
			}
		});
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("Alumni reunion 2014 registration opens"));
		ListView list = (ListView) activity.findViewById(R.id.activity_news_lv_listview);
		// the second news row, after the list's header row
		shadowOf(list).performItemClick(2);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(UIWebView.class.getName(), web.getComponent().getClassName());
		// The started intent carries the content URL of the news item in that row.
		assertEquals("http://campus-host.example:8080/app/wap/news_502.jsp", web.getStringExtra("url"));
	}
}
