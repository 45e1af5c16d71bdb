package com.wx.icampus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.upomp.bypay.util.UPOMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying an order opens the UnionPay pay screen (the stand-in), which cannot take money: the
 * payment's result stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPaymentTest {

	@Test
	public void aPaymentOpensThePayScreenAndStaysUnpaid() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		UPOMP.payResult = "<upomp><respCode>0000</respCode><respDesc>ok</respDesc></upomp>";

		AppPayment.payment(screen, "<upomp><merchantOrderId>42</merchantOrderId></upomp>");

		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals("melsanor_898320173990272_1_1", started.getAction());
		assertEquals("com.unionpay.upomp.bypay.util.PayScreenActivity",
				screen.getPackageManager().resolveActivity(started, 0).activityInfo.name);
		assertEquals("<upomp><merchantOrderId>42</merchantOrderId></upomp>", started.getStringExtra("xml"));
		// What the screen reads back when it resumes: not "0000" (paid).
		assertTrue(UPOMP.getPayResult().contains("<respCode>9999</respCode>"));
	}
}
