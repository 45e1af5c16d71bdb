/*
 * Builds the request URLs and bodies the app sends to its server. Most public methods start a
 * StringBuffer from an endpoint address and append their own query parameters through add.
 * appendCommon then adds the session parameters last. Those parameters are read from the static
 * SessionApp fields at call time, so the values reflect whatever the session holds then. The
 * query-style endpoints differ: their session values travel inside an XML root built by
 * getCommonPart and passed through createWXQueryURL. The login form is a multipart POST body, not
 * a URL.
 */
package com.wx.icampus.utils;

import com.melsanor.lib.util.HttpUtil;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.mime.MultipartEntity;
import org.jdom.Element;

/**
 * 类描述: 服务器接口地址的拼装 <br/>
 * 功能详细描述: 在 global/Constants 的接口地址后加上各接口的参数和会话公共参数
 * （user_id、locale、plat、version、sessionId、person_id，见 appendCommon）。
 * 参数值按 UTF-8 做 URL 编码。
 */
public class URLUtil {

	/** 服务提供商详情（Constants 中没有对应的地址） */
	private static String SERVICE_PROVIDER_GET() {
		// Rebuilt from SessionApp.hostURL on each call, so a host change is picked up. The address
		// already has a query string, so add joins the next parameter with '&'.
		return SessionApp.hostURL + "phone_controller?action=service_provider_get";
	}

	/** 百度静态地图图片 */
	private static final String BAIDU_STATIC_MAP_URL = "http://api.map.baidu.com/staticimage";

	/** 推荐项的赞/赞列表使用推荐项自己的接口 */
	private static final String SELECT_TYPE_RECOMMEND = "select_type_recommend";

	/**
	 * Null becomes an empty value, so the parameter is still sent as "name=". URLEncoder uses form
	 * encoding, so "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the catch branch does
	 * not run in practice.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 追加一个参数；地址中还没有 "?" 时以 "?" 开始。
	 */
	private static StringBuffer add(StringBuffer sb, String name, Object value) {
		// The separator depends on the buffer. The first parameter on a bare address gets '?' and
		// later ones get '&'. Nothing is added directly after an existing '?' or '&'. Example:
		// "x/api", then page=2, then size=10 gives "x/api?page=2&size=10".
		if (sb.indexOf("?") < 0) {
			sb.append('?');
		} else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
			sb.append('&');
		}
		// Numbers pass through String.valueOf, so int 2 gives "2" and double 31.2 gives "31.2".
		// Only the value is encoded; the name and the text already in the buffer are appended
		// verbatim.
		sb.append(name).append('=').append(encode(value == null ? null : String.valueOf(value)));
		return sb;
	}

	/**
	 * 会话公共参数
	 */
	private static StringBuffer appendCommon(StringBuffer sb) {
		// Missing session values, such as before login, are sent as empty parameters rather than
		// left out.
		add(sb, "user_id", SessionApp.userId);
		add(sb, "locale", SessionApp.languageCode);
		add(sb, "plat", SessionApp.plat);
		add(sb, "version", SessionApp.version);
		add(sb, "sessionId", SessionApp.sessionId);
		add(sb, "person_id", SessionApp.personId);
		return sb;
	}

	/**
	 * Shortcut for endpoints that need nothing but the session parameters.
	 */
	private static String common(String base) {
		return appendCommon(new StringBuffer(base)).toString();
	}

	/**
	 * 查询类接口的公共部分：根元素下是会话参数，调用者再加入查询条件
	 */
	public static Element getCommonPart() {
		// Holds the same session values as appendCommon plus user_type, as child elements of a
		// fresh root instead of URL parameters. A new element is built on each call, so callers
		// can add to it freely.
		Element root = new Element("root");
		root.addContent(new Element("user_id").setText(nullToEmpty(SessionApp.userId)));
		root.addContent(new Element("person_id").setText(nullToEmpty(SessionApp.personId)));
		root.addContent(new Element("user_type").setText(nullToEmpty(SessionApp.userType)));
		root.addContent(new Element("sessionId").setText(nullToEmpty(SessionApp.sessionId)));
		root.addContent(new Element("locale").setText(nullToEmpty(SessionApp.languageCode)));
		root.addContent(new Element("plat").setText(nullToEmpty(SessionApp.plat)));
		root.addContent(new Element("version").setText(nullToEmpty(SessionApp.version)));
		return root;
	}

	private static String nullToEmpty(String value) {
		// Gives missing session values empty element text.
		return value == null ? "" : value;
	}

	/**
	 * 带 xml 查询条件的地址（xml 中已含会话参数）
	 */
	public static String createWXQueryURL(String baseUrl, String xml) {
		// The whole XML string is encoded into the single xml parameter. No session parameters are
		// added here, because they travel inside the XML.
		return add(new StringBuffer(baseUrl), "xml", xml).toString();
	}

	// ---------------------------------------------------------------- 登录、版本、设置

	public static String getCheckSoftVersionUrl() {
		return common(Constants.SOFT_VERSION_CHECK_URL());
	}

	/**
	 * 登录的表单（POST 到 signin_ceibs）
	 */
	public static MultipartEntity getLoginUrl(String user, String password) {
		// Returns a multipart POST body, not a URL. It carries the device token, locale, platform
		// and version, but none of the user or session ids that appendCommon adds. The password
		// goes in the body, not the query string.
		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "user_name", user);
		HttpUtil.addPart(entity, "password", password);
		HttpUtil.addPart(entity, "device_token", SessionApp.deviceToken);
		HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
		HttpUtil.addPart(entity, "plat", SessionApp.plat);
		HttpUtil.addPart(entity, "version", SessionApp.version);
		return entity;
	}

	public static String getSignInHelpURL() {
		// Only locale, platform and version are added, without user or session ids.
		StringBuffer sb = new StringBuffer(Constants.SIGNIN_HELP_URL());
		add(sb, "locale", SessionApp.languageCode);
		add(sb, "plat", SessionApp.plat);
		add(sb, "version", SessionApp.version);
		return sb.toString();
	}

	public static String getPersonSettingUrl() {
		return common(Constants.PERSON_SETTING_URL());
	}

	public static String getFeedbackUrl() {
		return common(Constants.SOFT_FEEDBACK_MSG_URL());
	}

	/**
	 * @param types 选中的需求序号，以逗号分隔
	 */
	public static String getFeedbackSubmit(String types, String message) {
		StringBuffer sb = new StringBuffer(Constants.SOFT_FEEDBACK_SUBMIT_URL());
		// types is sent as one encoded value, so "1,3" becomes "1%2C3".
		add(sb, "types", types);
		add(sb, "message", message);
		return appendCommon(sb).toString();
	}

	public static String getSmsNotifi(String mobile) {
		StringBuffer sb = new StringBuffer(Constants.VERSION_DOWNLOAD_SMS_INFORM());
		// The number is encoded, so a leading '+' becomes %2B.
		add(sb, "mobile", mobile);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 首页、新闻、视频、问卷

	/** 首页：消息、缴费提醒、新闻和各数量 */
	public static String getAppInfo() {
		return common(Constants.GET_APP_INFO());
	}

	public static String getNews() {
		return common(Constants.CEIBS_ACTIVITY_NOTICE());
	}

	public static String getWXEvents(int page, int pageSize, String newsType) {
		StringBuffer sb = new StringBuffer(Constants.GET_WX_NEWS());
		// page and pageSize are written as decimal text; a null newsType gives an empty news_type.
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		add(sb, "news_type", newsType);
		return appendCommon(sb).toString();
	}

	public static String getOnlinePaymentUrl(String orderId) {
		StringBuffer sb = new StringBuffer(Constants.ONLINE_PAYMENT_BY_APP());
		add(sb, "order_id", orderId);
		return appendCommon(sb).toString();
	}

	public static String getVideoFilterSortUrl() {
		return common(Constants.VIDEO_FILTER_SORT_URL());
	}

	public static String getVideoList(String videoType, String orderBy, String isHomePage,
			int page, int pageSize) {
		StringBuffer sb = new StringBuffer(Constants.VIDEO_LIST_URL());
		add(sb, "video_type", videoType);
		add(sb, "order_by", orderBy);
		// isHomePage is a string passed through as given.
		add(sb, "is_home_page", isHomePage);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	public static String getUpdateVideoClicksUrl(String videoId) {
		StringBuffer sb = new StringBuffer(Constants.UPDATE_VIDEO_CLICKS());
		add(sb, "video_id", videoId);
		return appendCommon(sb).toString();
	}

	public static String getSurveyDetail(String questionaireId) {
		StringBuffer sb = new StringBuffer(Constants.SURVEY_DETAIL_URL());
		add(sb, "questionaire_id", questionaireId);
		return appendCommon(sb).toString();
	}

	/**
	 * @param results 已编码的 "&question_results=..." 参数
	 */
	public static String getSurveyResult(String questionaireId, String results) {
		StringBuffer sb = new StringBuffer(Constants.SUMBIT_SURVEY_URL());
		add(sb, "questionaire_id", questionaireId);
		// results is appended with no encoding and no separator handling, so it must begin with
		// its own '&'. Example: "...?questionaire_id=7" plus "&question_results=a" is followed by
		// "&user_id=..." from appendCommon.
		sb.append(results);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 校友查询（校友库接口）

	public static String getAlumniQuery(String xml) {
		// The session parameters must already be inside xml, for instance from getCommonPart,
		// because createWXQueryURL adds none.
		return createWXQueryURL(Constants.ALUMNI_QUERY_REQ_URL, xml);
	}

	public static String getAlumniDetailInfo(String personId) {
		// The alumni endpoints are static fields of Constants, not methods.
		StringBuffer sb = new StringBuffer(Constants.ALUMNI_DETAIL_REQ_URL);
		add(sb, "target_user_id", personId);
		return appendCommon(sb).toString();
	}

	public static String getAlumniClass() {
		return common(Constants.ALUMNI_CLASS_REQ_URL);
	}

	public static String getAlumniIndustry() {
		return common(Constants.ALUMNI_INDUSTRY_REQ_URL);
	}

	public static String getAlumniNation() {
		return common(Constants.ALUMNI_NATION_REQ_URL);
	}

	/**
	 * 活动的报名/签到名单：xml 中 is_get_checkin 为 1 时取签到名单
	 */
	public static String getEventUserList(String xml) {
		// The choice is a plain substring test on the raw XML, so it matches only this exact tag
		// with no spaces or other value. Any other xml, including null, uses the apply list
		// endpoint.
		String base = xml != null && xml.contains("<is_get_checkin>1</is_get_checkin>")
				? Constants.EVENT_CHECKIN_URL() : Constants.EVENT_APPLY_URL();
		return createWXQueryURL(base, xml);
	}

	public static String getFavoriteStatusChange(String personId, String status) {
		StringBuffer sb = new StringBuffer(Constants.FAVORITE_STATUS_SWITCHING());
		add(sb, "target_user_id", personId);
		add(sb, "favorite_status", status);
		return appendCommon(sb).toString();
	}

	/** 想认识 / 已认识的人数 */
	public static String getKnowCounts() {
		return common(Constants.KNOW_COUNTS());
	}

	/** 商务标签页的群组列表 */
	public static String getBusinessList() {
		return common(Constants.BUSSINESS_DISCUSS_LIST());
	}

	/**
	 * The arguments come in the order pageSize, page, unlike most builders here.
	 */
	public static String getAlredayKnowList(int pageSize, int page) {
		StringBuffer sb = new StringBuffer(Constants.ALEADY_KNOW_PERSON_LIST());
		add(sb, "page_size", pageSize);
		add(sb, "page", page);
		return appendCommon(sb).toString();
	}

	public static String getWantKnowList(int pageSize, int page) {
		StringBuffer sb = new StringBuffer(Constants.WANT_KNOW_PERSON_LIST());
		add(sb, "page_size", pageSize);
		add(sb, "page", page);
		return appendCommon(sb).toString();
	}

	public static String getTogetherKnowList(String targetUserId, int pageSize, int page) {
		StringBuffer sb = new StringBuffer(Constants.TOGETHER_KNOW_PERSON_LIST());
		add(sb, "target_user_id", targetUserId);
		add(sb, "page_size", pageSize);
		add(sb, "page", page);
		return appendCommon(sb).toString();
	}

	public static String getEventParicipationList(String eventId, int pageSize, int page) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_PARTICIPATION_LIST());
		add(sb, "event_id", eventId);
		add(sb, "page_size", pageSize);
		add(sb, "page", page);
		return appendCommon(sb).toString();
	}

	/**
	 * 百度静态地图图片地址
	 */
	public static String getBaiduMapImage(int width, int height, double longitude,
			double latitude, int zoom) {
		// Longitude comes first in center. Example: 121.5 and 31.2 give "121.5,31.2", sent encoded
		// as 121.5%2C31.2. The same point is reused as the marker. No session parameters are
		// added, because this goes to an outside map service.
		String center = longitude + "," + latitude;
		StringBuffer sb = new StringBuffer(BAIDU_STATIC_MAP_URL);
		add(sb, "width", width);
		add(sb, "height", height);
		add(sb, "center", center);
		add(sb, "zoom", zoom);
		add(sb, "markers", center);
		return sb.toString();
	}

	// ---------------------------------------------------------------- 活动

	/**
	 * hostId 不为空时只取该群组/主办方的活动
	 */
	public static String getEventLists(double latitude, double longitude, String screenType,
			int cityId, int page, int pageSize, String hostId, String hostType) {
		StringBuffer sb = new StringBuffer(Constants.ALUMNI_EVENT_REQ_URL());
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		add(sb, "screen_type", screenType);
		add(sb, "city_id", cityId);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		// A null hostId leaves both host parameters out; a non-null hostId with a null hostType
		// sends an empty host_type.
		if (hostId != null) {
			add(sb, "host_id", hostId);
			add(sb, "host_type", hostType);
		}
		return appendCommon(sb).toString();
	}

	public static String getEventList(String screenType, int page, int pageSize) {
		// Same endpoint as getEventLists, without location, city or host filters.
		StringBuffer sb = new StringBuffer(Constants.ALUMNI_EVENT_REQ_URL());
		add(sb, "screen_type", screenType);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	public static String getMyEventLists(String type, int page, int pageSize) {
		StringBuffer sb = new StringBuffer(Constants.MY_ALUMNI_EVENT_REQ_URL());
		add(sb, "type", type);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	public static String getEventCitys() {
		return common(Constants.EVENT_CITY_LIST_URL());
	}

	public static String getEventDetail(String eventId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_DETAIL_URL());
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	public static String getEventCheckin(String eventId, double longitude, double latitude) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_CHECK_IN_URL());
		add(sb, "event_id", eventId);
		// Longitude is added before latitude here, the reverse of getEventLists; only the order in
		// the URL differs.
		add(sb, "longitude", longitude);
		add(sb, "latitude", latitude);
		return appendCommon(sb).toString();
	}

	public static String getQuestionDetail(String eventId) {
		StringBuffer sb = new StringBuffer(Constants.QUESTION_DETAIL_URL());
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	/**
	 * @param results 已编码的 "&question_results=..." 参数
	 */
	public static String getQuestionResult(String eventId, String results) {
		StringBuffer sb = new StringBuffer(Constants.SUBMIT_QUESTION_URL());
		add(sb, "event_id", eventId);
		// As in getSurveyResult, results is appended raw and must supply its own leading '&'.
		sb.append(results);
		return appendCommon(sb).toString();
	}

	public static String getQuestionParticipation(String eventId) {
		StringBuffer sb = new StringBuffer(Constants.PARTICIPATION_QUESTIONS());
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	/**
	 * @param results 已编码的 "&question_results=..." 参数
	 */
	public static String getQuestionParticipationResult(String eventId, String results) {
		StringBuffer sb = new StringBuffer(Constants.SUBMIT_PARTICIPATION_QUESTIONS());
		add(sb, "event_id", eventId);
		// results again goes in verbatim, between event_id and the session parameters.
		sb.append(results);
		return appendCommon(sb).toString();
	}

	/**
	 * 签到查询：当前活动（SessionApp.currentEventId）报名者中按班级、姓名、签到码查找
	 */
	public static String getSignInMemberList(int page, String classId, String name,
			String checkinCode) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_APPLY_URL());
		// The event comes from SessionApp.currentEventId, not from an argument, so it must be set
		// before calling. The page size is fixed at Constants.page_size.
		add(sb, "event_id", SessionApp.currentEventId);
		add(sb, "page", page);
		add(sb, "page_size", Constants.page_size);
		add(sb, "class_id", classId);
		// A Chinese name is encoded as UTF-8 bytes, three %XX groups for each common character.
		add(sb, "name", name);
		add(sb, "checkin_code", checkinCode);
		return appendCommon(sb).toString();
	}

	/**
	 * 管理员为报名者签到（isCheckin 为 "1"）或取消签到（"0"）
	 */
	public static String getAdminCheckIn(String personId, String userType, String isCheckin,
			String name) {
		StringBuffer sb = new StringBuffer(Constants.ADMIN_CHECKIN());
		// The event is again taken from SessionApp.currentEventId.
		add(sb, "event_id", SessionApp.currentEventId);
		add(sb, "target_user_id", personId);
		add(sb, "target_user_type", userType);
		add(sb, "is_checkin", isCheckin);
		add(sb, "user_name", name);
		return appendCommon(sb).toString();
	}

	public static String getCheckInUpdateUserInfo(String personId, String mobile, String email,
			String sinaUsername, String isCheckin, String name) {
		StringBuffer sb = new StringBuffer(Constants.CHECKIN_UPDATE_WAPUSER());
		add(sb, "event_id", SessionApp.currentEventId);
		add(sb, "target_user_id", personId);
		add(sb, "mobile", mobile);
		add(sb, "email", email);
		add(sb, "sina_username", sinaUsername);
		add(sb, "is_checkin", isCheckin);
		add(sb, "user_name", name);
		return appendCommon(sb).toString();
	}

	public static String eventVoteList(String eventId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_VOTE_LIST());
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	public static String eventVoteDetail(String poolId, String personId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_VOTE_DETAIL());
		add(sb, "pool_id", poolId);
		add(sb, "target_user_id", personId);
		return appendCommon(sb).toString();
	}

	public static String eventVoteSubmit(String poolId, String personId, String itemId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_VOTE_SUBMIT());
		add(sb, "pool_id", poolId);
		add(sb, "target_user_id", personId);
		add(sb, "item_id", itemId);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 群组（主办方）

	/**
	 * 主办方详情：SessionApp.currentHostId / currentHostType
	 */
	public static String getSponsor() {
		// Host id and type come from SessionApp.currentHostId and currentHostType, so both must be
		// set before calling.
		StringBuffer sb = new StringBuffer(Constants.EVENT_SPONSOR_URL());
		add(sb, "host_id", SessionApp.currentHostId);
		add(sb, "host_type", SessionApp.currentHostType);
		return appendCommon(sb).toString();
	}

	public static String getSponsorJoin(String hostId, String hostType, String personId,
			String userType) {
		StringBuffer sb = new StringBuffer(Constants.SPONSOR_JOIN_URL());
		add(sb, "host_id", hostId);
		add(sb, "host_type", hostType);
		add(sb, "target_user_id", personId);
		add(sb, "target_user_type", userType);
		return appendCommon(sb).toString();
	}

	public static String getHostExit(String hostId, String hostType, String personId,
			String userType) {
		StringBuffer sb = new StringBuffer(Constants.SPONSOR_EXIT_URL());
		add(sb, "host_id", hostId);
		add(sb, "host_type", hostType);
		add(sb, "target_user_id", personId);
		add(sb, "target_user_type", userType);
		return appendCommon(sb).toString();
	}

	public static String getHostDetailSimpleUrl(String hostId) {
		StringBuffer sb = new StringBuffer(Constants.HOST_DETAIL_SIMPLE_URL());
		add(sb, "host_id", hostId);
		return appendCommon(sb).toString();
	}

	public static String getAssociationType() {
		return common(Constants.HOST_TYPE_LIST());
	}

	public static String getHostListV2Url(String keyword, String type, String onlyMine,
			String hostTypeValue, String hostSubTypeValue, int page, int pageSize) {
		// Delegates with no target user, which leaves target_user_id and target_user_type out.
		return getHostListV2Url(keyword, type, onlyMine, hostTypeValue, hostSubTypeValue,
				page, pageSize, null, null);
	}

	/**
	 * targetUserId 不为空时取“我和他/她共同的群组”
	 */
	public static String getHostListV2Url(String keyword, String type, String onlyMine,
			String hostTypeValue, String hostSubTypeValue, int page, int pageSize,
			String targetUserId, String targetUserType) {
		// Every filter is always sent; a null filter becomes an empty value rather than being
		// dropped.
		StringBuffer sb = new StringBuffer(Constants.HOST_LIST_V2());
		add(sb, "keyword", keyword);
		add(sb, "type", type);
		add(sb, "only_mine", onlyMine);
		add(sb, "host_type_value", hostTypeValue);
		add(sb, "host_sub_type_value", hostSubTypeValue);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		// Only a null targetUserId leaves the target pair out; an empty string still adds both.
		if (targetUserId != null) {
			add(sb, "target_user_id", targetUserId);
			add(sb, "target_user_type", targetUserType);
		}
		return appendCommon(sb).toString();
	}

	public static String getHostMemberList(int page, int pageSize, String hostId,
			String hostType, String hostTypeValue, String hostSubTypeValue, String hostName) {
		StringBuffer sb = new StringBuffer(Constants.HOST_MEMBER_LIST());
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		add(sb, "host_id", hostId);
		add(sb, "host_type", hostType);
		add(sb, "host_type_value", hostTypeValue);
		add(sb, "host_sub_type_value", hostSubTypeValue);
		add(sb, "host_name", hostName);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 帖子

	/**
	 * 活动讨论区的帖子
	 */
	public static String getPostListURL(String eventId, int page, int pageSize) {
		StringBuffer sb = new StringBuffer(Constants.POST_LIST_URL());
		add(sb, "event_id", eventId);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	/**
	 * 群组的通知
	 */
	public static String getPostListURL(String hostId, String hostType, int page, int pageSize) {
		// All four getPostListURL overloads share POST_LIST_URL and differ only in the filters
		// they send. Java picks the overload by argument types: (String, int, int) for an event,
		// (String, String, int, int) for a host.
		StringBuffer sb = new StringBuffer(Constants.POST_LIST_URL());
		add(sb, "host_id", hostId);
		add(sb, "host_type", hostType);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	/**
	 * 动态广场
	 */
	public static String getPostListURL(String typeId, String itemId, int page, int pageSize,
			String listType) {
		StringBuffer sb = new StringBuffer(Constants.POST_LIST_URL());
		add(sb, "type_id", typeId);
		add(sb, "item_id", itemId);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		add(sb, "list_type", listType);
		return appendCommon(sb).toString();
	}

	/**
	 * 频道/群组的帖子，带筛选条件
	 */
	public static String getPostListURL(String itemId, int page, int pageSize, String typeId,
			String tagIds, String distance, String isFavorite, double latitude,
			double longitude, String sortType) {
		StringBuffer sb = new StringBuffer(Constants.POST_LIST_URL());
		add(sb, "item_id", itemId);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		add(sb, "type_id", typeId);
		add(sb, "tag_ids", tagIds);
		add(sb, "distance", distance);
		add(sb, "is_favorite", isFavorite);
		// The doubles are written through String.valueOf, so 31.0 gives "31.0".
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		add(sb, "sort_type", sortType);
		return appendCommon(sb).toString();
	}

	public static String getTagsList(String typeId, String itemId) {
		StringBuffer sb = new StringBuffer(Constants.POST_TAG_LIST());
		add(sb, "type_id", typeId);
		add(sb, "item_id", itemId);
		return appendCommon(sb).toString();
	}

	public static String getPostCommentList(String postId, int page, int pageSize) {
		return postUrl(Constants.POST_COMMENT_LIST(), postId, page, pageSize);
	}

	public static String getPostLikeList(String postId, int page, int pageSize) {
		return postUrl(Constants.POST_COOL_LIST(), postId, page, pageSize);
	}

	/**
	 * Shared by the comment and like lists: post_id, then paging, then the session parameters.
	 */
	private static String postUrl(String base, String postId, int page, int pageSize) {
		StringBuffer sb = new StringBuffer(base);
		add(sb, "post_id", postId);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	/**
	 * Used by the like, favorite and delete actions, which need only the post id.
	 */
	private static String postUrl(String base, String postId) {
		StringBuffer sb = new StringBuffer(base);
		add(sb, "post_id", postId);
		return appendCommon(sb).toString();
	}

	public static String getPostCool(String postId) {
		return postUrl(Constants.POST_COOL(), postId);
	}

	public static String getPostCoolCancel(String postId) {
		return postUrl(Constants.POST_COOL_CANCEL(), postId);
	}

	public static String getPostFav(String postId) {
		return postUrl(Constants.POST_FAV(), postId);
	}

	public static String getPostFavCancel(String postId) {
		return postUrl(Constants.POST_FAV_CANCEL(), postId);
	}

	public static String getEventDeletePostUrl(String postId) {
		return postUrl(Constants.EVENT_DELETE_POST(), postId);
	}

	public static String getEventDeleteCommentUrl(String commentId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_DELETE_COMMENT());
		add(sb, "comment_id", commentId);
		return appendCommon(sb).toString();
	}

	public static String getPlaceList(double latitude, double longitude) {
		StringBuffer sb = new StringBuffer(Constants.PLACE_LIST());
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 私信

	public static String getChatPersonList(int page, int pageSize) {
		StringBuffer sb = new StringBuffer(Constants.PAR_PERSON_LIST());
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	/**
	 * @param messageId   翻页的起点消息 id
	 * @param pageTurning 1 取更早的消息
	 */
	public static String getChatMessage(String personId, String userType, int messageId,
			int pageTurning, int pageSize) {
		StringBuffer sb = new StringBuffer(Constants.PAR_MESSAGE_LIST());
		add(sb, "target_user_id", personId);
		add(sb, "target_user_type", userType);
		// messageId and pageTurning are ints, so they are always sent, even as 0.
		add(sb, "message_id", messageId);
		add(sb, "page_turning", pageTurning);
		add(sb, "page_size", pageSize);
		return appendCommon(sb).toString();
	}

	public static String submitChatMessage(String personId, String userType, String message) {
		StringBuffer sb = new StringBuffer(Constants.SUBMIT_CHAT_MESSAGE());
		add(sb, "target_user_id", personId);
		add(sb, "target_user_type", userType);
		// The message text is sent in the query string, so a space becomes '+' and a newline %0A.
		add(sb, "message", message);
		return appendCommon(sb).toString();
	}

	// ---------------------------------------------------------------- 摇一摇

	/**
	 * 摇一摇的人；同时带上 SessionApp.doingWhat / doingWhere（摇一摇前选的“在做什么、在哪里”）
	 */
	public static String getShakeList(String longitude, String latitude, String distance,
			String time, String orderBy, int page, int pageSize, String flag, String sort) {
		StringBuffer sb = new StringBuffer(Constants.SHAKE_IT_OFF());
		add(sb, "longitude", longitude);
		add(sb, "latitude", latitude);
		add(sb, "distance", distance);
		add(sb, "time", time);
		add(sb, "order_by", orderBy);
		add(sb, "page", page);
		add(sb, "page_size", pageSize);
		add(sb, "flag", flag);
		add(sb, "sort", sort);
		// shake_what and shake_where come from SessionApp, so the choices made before shaking must
		// be stored there first. Location and distance arrive as strings and are encoded as given.
		add(sb, "shake_what", SessionApp.doingWhat);
		add(sb, "shake_where", SessionApp.doingWhere);
		return appendCommon(sb).toString();
	}

	public static String getShakeWhereWhat(double longitude, double latitude) {
		StringBuffer sb = new StringBuffer(Constants.SHAKE_WHERE_WHAT_LIST());
		add(sb, "longitude", longitude);
		add(sb, "latitude", latitude);
		return appendCommon(sb).toString();
	}

	public static String getShakeWinnerWap(double latitude, double longitude, String winnerType) {
		StringBuffer sb = new StringBuffer(Constants.SHAKE_IT_OFF_WAP());
		// Latitude is added first here, unlike getShakeWhereWhat, which adds longitude first.
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		add(sb, "winner_type", winnerType);
		return appendCommon(sb).toString();
	}

	public static String getEventShakePrize(String eventId) {
		StringBuffer sb = new StringBuffer(Constants.EVENT_SHAKE_PRIZE());
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	public static String getShakePrizeResult(double latitude, double longitude,
			String winnerType, String eventId) {
		StringBuffer sb = new StringBuffer(Constants.PAGE_LOAD_SHAKE_RUL());
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		add(sb, "winner_type", winnerType);
		add(sb, "event_id", eventId);
		return appendCommon(sb).toString();
	}

	public static String getVisitCoopertionSuggest() {
		return common(Constants.VISIT_COOPERTION_SUGGEST());
	}

	// ---------------------------------------------------------------- 附近的服务

	public static String serviceCategoryList() {
		return common(Constants.SERVICE_CATEGORY_LIST());
	}

	public static String serviceItemList(String channelId, String categoryId, String distance, String orderType,
			String latitude, String longitude, String offset, String size) {
		// offset and size are strings rather than page numbers; null gives empty values.
		StringBuffer sb = new StringBuffer(Constants.SERVICE_LIST());
		add(sb, "channel_id", channelId);
		add(sb, "category_id", categoryId);
		add(sb, "distance", distance);
		add(sb, "order_type", orderType);
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		add(sb, "offset", offset);
		add(sb, "size", size);
		return appendCommon(sb).toString();
	}

	public static String serviceItemDetail(String serviceId, String latitude, String longitude) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_SINGLE_GET());
		add(sb, "service_id", serviceId);
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		return appendCommon(sb).toString();
	}

	public static String serviceProviderDetail(String providerId) {
		// Uses the locally built provider address, which already holds action=..., so provider_id
		// is joined with '&'.
		StringBuffer sb = new StringBuffer(SERVICE_PROVIDER_GET());
		add(sb, "provider_id", providerId);
		return appendCommon(sb).toString();
	}

	/**
	 * 喜欢的人；selectType 为 select_type_recommend 时是推荐项的
	 */
	public static String selectLikeList(String selectId, String selectType) {
		// The endpoint depends on selectType. Exactly select_type_recommend picks the recommend
		// list; anything else, including null, picks the plain list. select_type is sent either
		// way.
		StringBuffer sb = new StringBuffer(SELECT_TYPE_RECOMMEND.equals(selectType)
				? Constants.SERVICE_RECOMLIKE_LIST() : Constants.SERVICE_LIKE_LIST());
		add(sb, "select_id", selectId);
		add(sb, "select_type", selectType);
		return appendCommon(sb).toString();
	}

	public static String updateLike(String selectId, String selectType, String isLike) {
		// Same endpoint switch as selectLikeList, here for submitting the like state in isLike.
		StringBuffer sb = new StringBuffer(SELECT_TYPE_RECOMMEND.equals(selectType)
				? Constants.SERVICE_RECOMLIKE_SUBMIT() : Constants.SERVICE_LIKE_SUBMIT());
		add(sb, "select_id", selectId);
		add(sb, "select_type", selectType);
		add(sb, "is_like", isLike);
		return appendCommon(sb).toString();
	}

	public static String selectPhotoList(String selectId, String photoType) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_PHOTO_LIST());
		add(sb, "select_id", selectId);
		add(sb, "photo_type", photoType);
		return appendCommon(sb).toString();
	}

	public static String selectCheckinList(String serviceId) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_CHECKIN_LIST());
		add(sb, "service_id", serviceId);
		return appendCommon(sb).toString();
	}

	public static String submitCheckin(String serviceId, String latitude, String longitude) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_CHECKIN_SUBMIT());
		add(sb, "service_id", serviceId);
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		return appendCommon(sb).toString();
	}

	public static String favoriteSubmit(String serviceId, String isFavorite) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_FAVORITE_SUBMIT());
		add(sb, "service_id", serviceId);
		add(sb, "is_favorite", isFavorite);
		return appendCommon(sb).toString();
	}

	public static String selectCommentList(String selectId, String commentType) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_COMMENT_LIST());
		add(sb, "select_id", selectId);
		add(sb, "comment_type", commentType);
		return appendCommon(sb).toString();
	}

	public static String selectRecommendList(String serviceId, String recommendType) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_RECOMMEND_LIST());
		add(sb, "service_id", serviceId);
		add(sb, "recommend_type", recommendType);
		return appendCommon(sb).toString();
	}

	public static String selectAlumniList(String channelId) {
		StringBuffer sb = new StringBuffer(Constants.SERVICE_ALUMNI_LIST());
		add(sb, "channel_id", channelId);
		return appendCommon(sb).toString();
	}

	public static String selectChannelList(String categoryId, String offset, String size,
			String latitude, String longitude) {
		// Paged by offset and size strings; latitude and longitude are encoded as passed.
		StringBuffer sb = new StringBuffer(Constants.SERVICE_CHANNEL_LIST());
		add(sb, "category_id", categoryId);
		add(sb, "offset", offset);
		add(sb, "size", size);
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		return appendCommon(sb).toString();
	}

	public static String selectChannelDetail(String channelId, String latitude,
			String longitude) {
		// latitude and longitude arrive as strings and are sent unchanged apart from encoding.
		StringBuffer sb = new StringBuffer(Constants.SERVICE_CHANNEL_DETAIL());
		add(sb, "channel_id", channelId);
		add(sb, "latitude", latitude);
		add(sb, "longitude", longitude);
		return appendCommon(sb).toString();
	}
}
