/*
 * Checks the URLs and bodies URLUtil builds from its arguments and the SessionApp session statics.
 * Each URL is parsed back with Uri, so the decoded query values are compared and escaping is
 * covered. Actions picked from an argument, such as the like type or the check-in flag, are
 * checked as well.
 */
package com.wx.icampus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.wx.icampus.global.SessionApp;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.MultipartEntity;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLUtilTest {

	/**
	 * URLUtil reads these statics, so each test sets them again before it runs.
	 */
	@Before
	public void session() {
		SessionApp.hostURL = "http://campus-host.example:8080/app/";
		SessionApp.userId = "u1";
		SessionApp.personId = "p1";
		SessionApp.sessionId = "s1";
		SessionApp.languageCode = "zh";
	}

	/**
	 * Every action URL must carry these session values besides its own arguments.
	 */
	private static void assertSession(Uri uri) {
		assertEquals("u1", uri.getQueryParameter("user_id"));
		assertEquals("p1", uri.getQueryParameter("person_id"));
		assertEquals("s1", uri.getQueryParameter("sessionId"));
		assertEquals("zh", uri.getQueryParameter("locale"));
		assertEquals(SessionApp.plat, uri.getQueryParameter("plat"));
		assertEquals(SessionApp.version, uri.getQueryParameter("version"));
	}

	@Test
	public void actionUrlsCarryTheirArgumentsAndTheSession() {
		// Post 42, page 2, 30 per page; the path must be the controller under the host's /app/
		// path.
		Uri uri = Uri.parse(URLUtil.getPostCommentList("42", 2, 30));
		assertEquals("/app/phone_controller", uri.getPath());
		assertEquals("post_comment_list", uri.getQueryParameter("action"));
		assertEquals("42", uri.getQueryParameter("post_id"));
		assertEquals("2", uri.getQueryParameter("page"));
		assertSession(uri);

		// The space, ampersand and Chinese text come back equal after decoding, so the message is
		// encoded as one query value.
		uri = Uri.parse(URLUtil.submitChatMessage("p2", "1", "你好 & bye"));
		assertEquals("submit_pr", uri.getQueryParameter("action"));
		assertEquals("p2", uri.getQueryParameter("target_user_id"));
		assertEquals("你好 & bye", uri.getQueryParameter("message"));
		assertSession(uri);

		// shake_what and shake_where come from these statics, not from the arguments.
		SessionApp.doingWhat = "reading";
		SessionApp.doingWhere = "library";
		uri = Uri.parse(URLUtil.getShakeList("121.4", "31.2", "1", "2", "3", 0, 30, "0", "0"));
		assertEquals("shake_it_off", uri.getQueryParameter("action"));
		assertEquals("121.4", uri.getQueryParameter("longitude"));
		assertEquals("reading", uri.getQueryParameter("shake_what"));
		assertEquals("library", uri.getQueryParameter("shake_where"));

		// the recommend items have their own like actions
		assertEquals("service_recommend_item_like_submit", Uri.parse(
				URLUtil.updateLike("7", "select_type_recommend", "1")).getQueryParameter("action"));
		assertEquals("service_like_submit", Uri.parse(
				URLUtil.updateLike("7", "select_type_service", "1")).getQueryParameter("action"));
	}

	@Test
	public void queriesCarryTheirXml() throws Exception {
		// The common part starts with the session id, and the query's own elements are added to
		// it.
		Element root = URLUtil.getCommonPart();
		assertEquals("s1", root.getChildText("sessionId"));
		root.addContent(new Element("event_id").setText("9"));
		root.addContent(new Element("is_get_checkin").setText("1"));
		String xml = XMLUtils.xml2String(new Document(root));

		// is_get_checkin 1 picks event_checkin_list and 0 picks event_apply_list; the xml itself
		// is sent unchanged as the xml parameter.
		Uri uri = Uri.parse(URLUtil.getEventUserList(xml));
		assertEquals("event_checkin_list", uri.getQueryParameter("action"));
		assertEquals(xml, uri.getQueryParameter("xml"));
		assertEquals("event_apply_list", Uri.parse(URLUtil.getEventUserList(
				xml.replace("<is_get_checkin>1<", "<is_get_checkin>0<"))).getQueryParameter("action"));
	}

	@Test
	public void loginFormCarriesTheCredentials() throws Exception {
		// The multipart entity is written out and read as text to find each form field and its
		// value.
		MultipartEntity entity = URLUtil.getLoginUrl("alice", "secret");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		String body = out.toString("UTF-8");
		assertTrue(body.contains("name=\"user_name\"") && body.contains("alice"));
		assertTrue(body.contains("name=\"password\"") && body.contains("secret"));
	}
}
