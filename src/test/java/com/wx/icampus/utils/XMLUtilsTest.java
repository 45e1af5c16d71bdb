/*
 * Runs XMLUtils' parsers on the reply text that data(action) returns for each action name and
 * checks what they give. List parsers must return two or more items with a key field set.
 * Single-reply parsers must fill their fields, and error codes inside a reply must raise their
 * exceptions. Several parsers read or write static SessionApp fields (personId, sessionId,
 * query_user_type, questionList, downloadApkUrl, upgradeMessage, parseDesc), so the tests set or
 * clear those fields before calling them. Replies that the parsers decrypt are first wrapped with
 * StandInBackend.encrypt.
 */
package com.wx.icampus.utils;

import static com.wx.icampus.BackendTestCase.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.melsanor.lib.exception.WXNetResponseException;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.EventDetail;
import com.wx.icampus.entity.Sponsor;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.exception.VersionExpiredException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * XMLUtils on the stand-in backend's data files (stubs/backend/data/ACTION.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class XMLUtilsTest {

	/**
	 * Like Function, but parse may throw any checked exception, so the XMLUtils parsers fit as
	 * lambdas and method references without wrapping.
	 */
	interface Parser<T> {
		List<T> parse(String xml) throws Exception;
	}

	/** The list has two or more items and each has its key field. */
	private static <T> void assertList(String action, Parser<T> parser, Function<T, ?> key)
			throws Exception {
		// The action name is the message of every assertion, so a failure names the reply that
		// broke; two items is the least that shows the parser goes past the first element.
		List<T> list = parser.parse(data(action));
		assertNotNull(action, list);
		assertTrue(action + ": " + list.size() + " items", list.size() >= 2);
		for (T item : list) {
			assertNotNull(action + ": key field", key.apply(item));
		}
	}

	@Test
	public void listRepliesGiveTheirItems() throws Exception {
		// Only the parsers whose signatures take a context get this activity; Robolectric builds
		// it through its create, start and resume steps.
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertList("getClassesForAlumni", x -> XMLUtils.parseClassList(x, activity), c -> c.getClassId());
		assertList("ceibs_class_list", x -> XMLUtils.parseClassList2(x, activity), c -> c.getClassname());
		// getIndustriesForAlumni goes through two parsers, each checked by a different field, so
		// both must read the same reply.
		assertList("getIndustriesForAlumni", x -> XMLUtils.parseIndustryList(x, activity), c -> c.getIndustryId());
		assertList("getIndustriesForAlumni", x -> XMLUtils.parseFavoriteIndustryList(x, activity), c -> c.getCnName());
		assertList("getNationsForAlumni", x -> XMLUtils.parseCountryList(x, activity), c -> c.getCountryId());
		assertList("event_city_list", XMLUtils::parseCityList, c -> c.getCnName());
		assertList("get_wx_news", XMLUtils::parseWXEventsMsg, e -> e.getTitle());
		assertList("ceibs_activity_notice", XMLUtils::parseNewsList, n -> n.getTitle());
		assertList("event_list_v2", XMLUtils::parseEventsListMsg, e -> e.getEventId());
		assertList("get_event", XMLUtils::parseEventsListMsg, e -> e.getEventId());
		// Apply, check-in and like lists share one element parser keyed by person id;
		// post_cool_list is also read by parsePostLikeList for names, and event_apply_list by
		// parseSignInMemberList.
		assertList("event_apply_list", XMLUtils::parseEventDetailAlumniListMsg, a -> a.getPersonId());
		assertList("event_checkin_list", XMLUtils::parseEventDetailAlumniListMsg, a -> a.getPersonId());
		assertList("post_cool_list", XMLUtils::parseEventDetailAlumniListMsg, a -> a.getPersonId());
		assertList("post_cool_list", XMLUtils::parsePostLikeList, a -> a.getName());
		assertList("event_apply_list", XMLUtils::parseSignInMemberList, a -> a.getPersonId());
		assertList("host_type_list", XMLUtils::parseAssociationType, h -> h.getType_name());
		assertList("host_member_list", XMLUtils::parseHostMemberList, m -> m.getUser_id());
		assertList("query_ceibs_user", XMLUtils::parseHostMemberList, m -> m.getUser_id());
		assertList("post_list", XMLUtils::parsePostList, p -> p.getId());
		assertList("post_comment_list", XMLUtils::parseCommentList, c -> c.getMessage());
		assertList("shake_it_off", XMLUtils::parseShakeMemberList, s -> s.getPersonid());
		assertList("pr_message_list", XMLUtils::parseChatMessageList, c -> c.getMessage());
		assertList("pr_person_list", XMLUtils::parseChatRecordList, c -> c.getPersonId());
		assertList("post_tag_list", XMLUtils::parseTagsList, t -> t.getName());
		assertList("post_tag_list", XMLUtils::parseTagsList2, t -> t.getName());
		assertList("place_list", XMLUtils::parsePlaceList, p -> p.getName());
		assertList("host_list_v2", XMLUtils::parseCommunityList, c -> c.getHost_name());
		// Four person lists share parseConstantsList, keyed by personid.
		assertList("already_konw_person_list", XMLUtils::parseConstantsList, c -> c.getPersonid());
		assertList("want_konw_person_list", XMLUtils::parseConstantsList, c -> c.getPersonid());
		assertList("unless_connect_list", XMLUtils::parseConstantsList, c -> c.getPersonid());
		assertList("event_participation_list", XMLUtils::parseConstantsList, c -> c.getPersonid());
	}

	@Test
	public void placesAreSortedByDistance() throws Exception {
		// Passes only when the parsed order equals its ascending sort: distances 0.4, 1.5, 3.0
		// pass, while 1.5, 0.4 fail.
		List<Double> distances = new ArrayList<Double>();
		for (com.wx.icampus.entity.PlaceBean p : XMLUtils.parsePlaceList(data("place_list"))) {
			distances.add(p.getDistance());
		}
		List<Double> sorted = new ArrayList<Double>(distances);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, distances);
	}

	@Test
	public void loginDecryptsTheReplyAndFillsTheSession() throws Exception {
		// Cleared first so that the non-null checks below prove this parse filled them.
		SessionApp.personId = null;
		SessionApp.sessionId = null;
		// The login reply is encrypted before parsing, because parseUserMsg decrypts it.
		assertTrue(XMLUtils.parseUserMsg(StandInBackend.encrypt(data("signin_ceibs"))));
		assertNotNull(SessionApp.personId);
		assertNotNull(SessionApp.sessionId);
		// a reply that is not encrypted is refused
		assertFalse(XMLUtils.parseUserMsg(data("signin_ceibs")));
	}

	@Test
	public void alumniSearchIsDecryptedOnlyForTheQueryList() throws Exception {
		// With QUERY the parser decrypts the reply; with USERLIST below it reads the same data as
		// plain text, and equal counts show both paths read the whole list. The field is left at
		// USERLIST afterwards.
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERY;
		List<Alumni> list = XMLUtils.parseAlumniListMsg(StandInBackend.encrypt(data("getAlumniList")));
		assertTrue(list.size() >= 2);
		assertNotNull(list.get(0).getName());
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.USERLIST;
		assertEquals(list.size(), XMLUtils.parseAlumniListMsg(data("getAlumniList")).size());

		// Given encrypted text while query_user_type is USERLIST, so this parser decrypts whatever
		// that field holds.
		Alumni detail = XMLUtils.parseAlumniDetail(StandInBackend.encrypt(data("getAlumniDetailInfo")));
		assertNotNull(detail.getPersonId());
	}

	@Test
	public void singleRepliesGiveTheirFields() throws Exception {
		// String.split drops trailing empty strings, so a reply whose last field is empty, such as
		// a#b#c#, counts 3 and fails.
		String contact = XMLUtils.parseLoginInfo(data("message_get"));
		assertEquals(4, contact.split("#").length);

		EventDetail event = XMLUtils.parseEventsDetailMsg(data("event_detail"));
		assertNotNull(event.getEventId());
		assertNotNull(event.getTitle());

		Sponsor sponsor = XMLUtils.parseSponsorMsg(data("event_host_detail"));
		assertNotNull(sponsor.getName());

		assertNotNull(XMLUtils.parseHostDetailSimple(data("host_detail_simple")).getName());
		assertNotNull(XMLUtils.parseFeedback(data("feedback_message")).getSampleMsg());

		// A missing key gives null from get, so the length check would fail with a
		// NullPointerException rather than an assertion.
		Map<String, String[][]> shake = XMLUtils.parseShakeWhereWhatList(data("shake_where_what_list"));
		assertTrue(shake.get("places").length >= 2);
		assertTrue(shake.get("things").length >= 2);

		Map<String, String[][]> videoSort = XMLUtils.parseVideoFilterSort(data("get_video_filters_sort_option"));
		assertTrue(videoSort.get("video_types").length >= 2);

		// Reset so that the size check proves parseQuestionDetailMsg stored the questions in
		// SessionApp.questionList.
		SessionApp.questionList = null;
		assertTrue(XMLUtils.parseQuestionDetailMsg(data("apply_questions")));
		assertTrue(SessionApp.questionList.size() >= 2);
		assertTrue(XMLUtils.parseQuestionResultMsg(data("apply_questions_submit")));

		assertTrue(XMLUtils.parseCheckValid(data("post_cool")));
		assertTrue(XMLUtils.parseSignInCheckValid(data("admin_checkin")));
		assertNotNull(XMLUtils.parseEventShakePrize(data("event_shake_prize")));
	}

	@Test
	public void upgradeCodeKeepsTheDownloadForTheDialog() throws Exception {
		try {
			// Code 220 must throw VersionExpiredException, and the catch checks that the URL and
			// message were stored before the throw. fail() raises an AssertionError, which this
			// catch does not take, so a parse that returns fails the test.
			XMLUtils.parseLoginInfo("<root><code>220</code><desc>new</desc><url>http://h/a.apk</url>"
					+ "<version>2.0</version><message>please upgrade</message></root>");
			fail();
		} catch (VersionExpiredException e) {
			assertEquals("http://h/a.apk", SessionApp.downloadApkUrl);
			assertEquals("please upgrade", SessionApp.upgradeMessage);
		}
	}

	@Test
	public void errorCodesRaiseTheirExceptions() throws Exception {
		// Code 500 must give WXNetResponseException with its desc kept in SessionApp.parseDesc,
		// and code 206 must give SessionInvalidException.
		String other = "<root><code>500</code><desc>server busy</desc></root>";
		String invalid = "<root><code>206</code><desc>session invalid</desc></root>";
		try {
			XMLUtils.parsePostList(other);
			fail();
		} catch (WXNetResponseException e) {
			assertEquals("server busy", SessionApp.parseDesc);
		}
		try {
			XMLUtils.parsePostList(invalid);
			fail();
		} catch (SessionInvalidException expected) {
		}
		// the event detail checks the session before the code, like the other parsers
		try {
			XMLUtils.parseEventsDetailMsg(invalid);
			fail();
		} catch (SessionInvalidException expected) {
		}
	}
}
