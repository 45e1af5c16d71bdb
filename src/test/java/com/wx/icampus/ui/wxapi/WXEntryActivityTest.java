/*
 * Opens WXEntryActivity with the ext-info string WeChat passes and checks that it finishes and
 * starts WelcomeActivity carrying the event or brand id.
 */
package com.wx.icampus.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What WeChat hands in when a shared event or brand is opened from it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/**
	 * Returns the intent that the activity started before finishing; it must finish during setup.
	 */
	private Intent open(String extInfo) {
		Intent fromWeChat = new Intent().putExtra(WXAPIFactory.EXTRA_EXT_INFO, extInfo);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aSharedEventOrBrandOpensTheAppWithItsId() {
		// From "event_id||77^^Alumni forum^^4" the event id 77 goes into the intent and 4 into
		// SessionApp.eventType.
		Intent welcome = open("event_id||77^^Alumni forum^^4");
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("77", welcome.getStringExtra("event_id"));
		assertEquals("4", SessionApp.eventType);

		welcome = open("brand_id||305");
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("305", welcome.getStringExtra("brand_id"));
		// A brand link must not bring an event id along.
		assertNull(welcome.getStringExtra("event_id"));
	}
}
