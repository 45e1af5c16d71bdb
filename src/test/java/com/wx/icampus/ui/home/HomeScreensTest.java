package com.wx.icampus.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.unionpay.upomp.bypay.util.UPOMP;
import com.wx.icampus.BackendTestCase;
import com.wx.icampus.entity.HomeBean;
import com.wx.icampus.entity.PayRemind;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.utils.XMLUtil;
import com.wx.icampus.utils.XMLUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The home screens: system messages and pay reminders, with the home data of get_app_info. */
public class HomeScreensTest extends BackendTestCase {

	private String appInfo;

	@Before
	public void homeData() throws Exception {
		appInfo = new String(Files.readAllBytes(Paths.get("stubs/backend/data/get_app_info.xml")), StandardCharsets.UTF_8);
	}

	@Test
	public void messagesShowTheHomeMessages() throws Exception {
		HomeBean home = XMLUtils.parseAppInfo(appInfo);
		SessionApp.messageList = home.getMessage();
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("Your registration for the Finance forum is confirmed."));
		assertTrue(texts, texts.contains("Please update your company information."));
	}

	@Test
	public void anUnpaidOrderStaysAndAPaidOneIsRemoved() throws Exception {
		XMLUtils.parseAppInfo(appInfo);
		List<PayRemind> orders = new ArrayList<PayRemind>(XMLUtil.parseList(appInfo, "host_orders", "order", PayRemind.class));
		orders.addAll(XMLUtil.parseList(appInfo, "event_orders", "order", PayRemind.class));
		SessionApp.payRemindList = orders;
		ActivityController<PayRemindActivity> controller = Robolectric.buildActivity(PayRemindActivity.class).setup();
		PayRemindActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.activity_payremind_lv_listview);
		assertTrue(ScreenTexts.of(activity).contains("Golf Club membership 2014: 500 RMB"));

		// the second order, after the list's header row
		shadowOf(list).performItemClick(2);
		assertEquals("90012", awaitRequest("online_payment_by_app").param("order_id"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("melsanor_898320173990272_1_1", pay.getAction());
		assertTrue(pay.getStringExtra("xml").contains("<merchantId>898320173990272</merchantId>"));
		// back from the UnionPay stand-in, which answers unpaid
		controller.pause().resume();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(4, orders.size());

		backend.clearRequests();
		shadowOf(list).performItemClick(2);
		awaitRequest("online_payment_by_app");
		int counts = SessionApp.pay_order_counts;
		UPOMP.payResult = "<upomp><respCode>0000</respCode><respDesc>支付成功</respDesc></upomp>";
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		String texts = ScreenTexts.of(activity);
		assertFalse(texts, texts.contains("Golf Club membership 2014: 500 RMB"));
		assertTrue(texts, texts.contains("Finance Club membership 2014: 200 RMB"));
		assertEquals(3, orders.size());
		assertEquals(counts - 1, SessionApp.pay_order_counts);
		// the result of that payment is read once
		controller.pause().resume();
		assertEquals(3, orders.size());
		UPOMP.payResult = UPOMP.UNPAID;
	}
}
