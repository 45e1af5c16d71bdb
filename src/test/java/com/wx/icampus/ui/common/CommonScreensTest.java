package com.wx.icampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
		MoreEmailSendActivity activity = Robolectric.buildActivity(MoreEmailSendActivity.class, intent).setup().get();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.activity_more_email_ll_mail);
		// two rows and the line between them
		assertEquals(3, list.getChildCount());
		TextView second = (TextView) list.getChildAt(2).findViewById(R.id.view_mail_item_text);
		assertEquals("b@alumni.example", second.getText().toString());

		list.getChildAt(2).findViewById(R.id.view_mail_item_layout).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:b@alumni.example", mail.getDataString());
	}
}
