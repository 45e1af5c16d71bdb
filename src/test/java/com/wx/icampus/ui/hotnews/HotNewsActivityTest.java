/*
 * Checks the WeChat news list. Its first load asks get_wx_news for page 0 with news_type 1, and
 * tapping a row opens UIWebView at that news item's content URL. A full page of 30 items adds a
 * footer that offers more, and clicking it asks for page 1 and appends the results.
 */
package com.wx.icampus.ui.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.wx.icampus.BackendTestCase;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.ScreenTexts;
import com.wx.icampus.ui.common.UIWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class HotNewsActivityTest extends BackendTestCase {

	@Test
	public void showsTheWeChatNewsAndOpensOne() {
		signIn();
		final HotNewsActivity activity = Robolectric.buildActivity(HotNewsActivity.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenTexts.of(activity).contains("Ten questions for the new dean");
			}
		});
		String texts = ScreenTexts.of(activity);
		assertTrue(texts, texts.contains("Alumni startup wins innovation award"));
		// the date without its empty time
		assertTrue(texts, texts.contains("2014-05-18 \n"));
		StandInBackend.Request request = lastRequest("get_wx_news");
		// Pages count from 0, so the first load asks for page 0.
		assertEquals("0", request.param("page"));
		assertEquals("1", request.param("news_type"));

		shadowOf((ListView) activity.findViewById(R.id.activity_hotnews_lv_listview)).performItemClick(1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(UIWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://campus-host.example:8080/app/wap/wx_801.jsp", web.getStringExtra("url"));
	}

	@Test
	public void aFullPageOffersMoreWhichLoadsTheNextPage() throws Exception {
		// Exactly 30 items make a full page, which is what brings the footer in. Each item gets
		// its own id, title and URL.
		StringBuilder xml = new StringBuilder("<root><code>200</code><desc>ok</desc><newsList>");
		for (int i = 0; i < 30; i++) {
			xml.append("<news><id>").append(i).append("</id><date>2014-05-01 00:00:00</date><title>News ").append(i)
					.append("</title><content_url>http://campus-host.example:8080/app/wap/").append(i)
					.append(".jsp</content_url><image_url></image_url></news>");
		}
		// The reply is set before the activity is built so its first load receives it. The next
		// page receives the same 30 items.
		reply("get_wx_news", xml.append("</newsList></root>").toString());
		signIn();
		final HotNewsActivity activity = Robolectric.buildActivity(HotNewsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.activity_hotnews_lv_listview);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count of 32 is the 30 news items plus two extra rows, and the last of those,
				// at position 31, is the footer.
				return list.getAdapter().getCount() == 32;
			}
		});
		// Requests are cleared so the page request seen below can only come from the footer click.
		backend.clearRequests();
		// the footer row after the 30 news offers more
		View footer = list.getAdapter().getView(31, null, list);
		assertEquals("更多", ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString());
		footer.performClick();
		// The footer asks for the next page, page 1.
		assertEquals("1", awaitRequest("get_wx_news").param("page"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 62 is 60 news items plus the same two extra rows, so the second page is added to
				// the first instead of replacing it.
				return list.getAdapter().getCount() == 62;
			}
		});
	}
}
