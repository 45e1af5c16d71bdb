/*
 * Types text into the Weixin demo, clicks share, and reads the request the demo sent from
 * WXAPIFactory.SENT_REQUESTS, a static list of sent requests.
 */
package com.melsanor.lib.demo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.melsanor.lib.ui.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinUseDemoActivityTest {

	@Test
	public void sharesTheTypedTextWithWeixin() {
		WeixinUseDemoActivity activity = Robolectric.buildActivity(WeixinUseDemoActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_text)).setText("see you at the reunion");
		// The list is static and may already hold requests from other tests, so the new request is
		// found at index before.
		int before = WXAPIFactory.SENT_REQUESTS.size();

		activity.findViewById(R.id.button).performClick();

		assertEquals(before + 1, WXAPIFactory.SENT_REQUESTS.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(before);
		assertEquals("iAlumin", req.message.title);
		assertEquals("see you at the reunion", req.message.description);
		assertEquals(0, req.scene);
	}
}
