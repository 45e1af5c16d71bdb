/*
 * Supplies fixed settings (page size, version, limits, type codes, enums) and a long set of static
 * methods that each return one server request address. Most methods rebuild their string on every
 * call by putting SessionApp.hostURL in front of a fixed action or page path. Whatever host the
 * session holds at that moment is used, and nothing is cached. A few addresses are static final
 * literals with a full host and never follow hostURL. No mutable state lives here; each builder
 * uses its own local StringBuffer, so concurrent calls share nothing.
 */
package com.wx.icampus.global;

/**
 * @Description:system configure
 */
public class Constants {
	
	/**
	 * Compile-time constant: javac copies 30 into every class that reads it, so a change here
	 * needs those classes recompiled too.
	 */
	public static final int page_size = 30;
	
	/**
	 * The same inlining applies to this and the other static final literals; only the method-built
	 * addresses are computed at run time.
	 */
	public static final String VERSION = "1.5.2";
	public static final String PAY_ACTION = "YOUR_PAY_ACTION";
	
	/**
	 * Fixed literal ending in a slash, separate from SessionApp.hostURL, which every builder below
	 * reads, so editing it does not redirect them.
	 */
	public static final String HOST_URL = "http://alumniapp.school.example:8080/alumni/";

	/**
	 * The only builder that ignores SessionApp.hostURL: it returns the same fixed address on every
	 * call, as a new String each time.
	 */
	public static String HOST_GET_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://vendor.example/alumni_url.php");
		return sb.toString();
	}
	/**
	 * A bare path with no host; whoever uses it must put a host in front of it.
	 */
	public static final String NO_PAGE_URL = "/wap/no_page.jsp";

	public static final String WEICHAT_PUBLIC = "http://weixin.qq.com/r/EXU6NX3Eg0P8h2xWnyA1";
	
	public static final String nearby_hostURL = "http://www.nearby.example";
	/**
	 * These request addresses carry their host in full, so they stay fixed even when
	 * SessionApp.hostURL changes during the session.
	 */
	public static final String ALUMNI_QUERY_REQ_URL = "http://interact.school.example/AlumniMobileWebService/getAlumniList.do";
	public static final String ALUMNI_LOGIN_REQ_URL = "http://interact.school.example/AlumniMobileWebService/login.do";
	public static final String ALUMNI_CLASS_REQ_URL = "http://interact.school.example/AlumniMobileWebService/getClassesForAlumni.do";
	public static final String ALUMNI_NATION_REQ_URL = "http://interact.school.example/AlumniMobileWebService/getNationsForAlumni.do";
	public static final String ALUMNI_INDUSTRY_REQ_URL = "http://interact.school.example/AlumniMobileWebService/getIndustriesForAlumni.do";
	public static final String ALUMNI_DETAIL_REQ_URL = "http://interact.school.example/AlumniMobileWebService/getAlumniDetailInfo.do";

	/**
	 * Pattern for all the builders that follow: hostURL is read at call time and the suffix is
	 * joined with no separator, so hostURL H gives Hphone_controller?action=home_events_v2; a null
	 * hostURL puts the text null in front, because that is how StringBuffer appends null.
	 */
	public static String HOME_MSG() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=home_events_v2");
		return sb.toString();
	}

	/**
	 * Despite the name, this requests action message_get, and no version parameter is appended
	 * here.
	 */
	public static String SOFT_VERSION_CHECK_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=message_get");
		return sb.toString();
	}

	/**
	 * The string ends right after the action value, so any further parameter must be joined with a
	 * leading ampersand.
	 */
	public static String LOGIN_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=signin_ceibs");
		return sb.toString();
	}

	/**
	 * Unlike the phone_controller builders, the suffix starts with a slash and ends with a
	 * question mark, so the first query parameter is appended directly without its own separator.
	 */
	public static String SIGNIN_HELP_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/wap/signin_help_list.jsp?");
		return sb.toString();
	}

	/**
	 * Ends with an ampersand, so a caller appending name=value gets
	 * phone_controller?action=get_reset_pwd&name=value with no extra separator.
	 */
	public static String RESET_PSWD_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_reset_pwd&");
		return sb.toString();
	}
	
	/**
	 * This and CEIBS_ACTIVITY_REPORT differ only in the action value, so a change to the shared
	 * path must be made in both.
	 */
	public static String CEIBS_ACTIVITY_NOTICE() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=ceibs_activity_notice");
		return sb.toString();
	}
	public static String GET_WX_NEWS() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_wx_news");
		return sb.toString();
	}
	
	public static String CEIBS_ACTIVITY_REPORT() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=ceibs_activity_report");
		return sb.toString();
	}
	
	/**
	 * Requests event_list_v2, whereas MY_ALUMNI_EVENT_REQ_URL below requests get_event; the two
	 * use separate action values.
	 */
	public static String ALUMNI_EVENT_REQ_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_list_v2");
		return sb.toString();
	}
	
	public static String MY_ALUMNI_EVENT_REQ_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_event");
		return sb.toString();
	}
	

	public static String EVENT_CITY_LIST_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_city_list");
		return sb.toString();
	}
	/**
	 * Asks for event_host_list, a different action from host_list_v2 in HOST_LIST_V2, although
	 * both names point at host lists.
	 */
	public static String EVENT_SPONSOR_LIST_URL(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_host_list");
		return sb.toString();
	}
	

	public static String HOST_LIST_V2(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_list_v2");
		return sb.toString();
	}
	public static String EVENT_DETAIL_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_detail");
		return sb.toString();
	}
	
	/**
	 * This and the apply and winner builders below all request _list actions, while
	 * EVENT_CHECK_IN_URL requests checkin2 despite its near-identical name.
	 */
	public static String EVENT_CHECKIN_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_checkin_list");
		return sb.toString();
	}
	
	public static String EVENT_APPLY_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_apply_list");
		return sb.toString();
	}
	
	public static String EVENT_WINNER_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_winner_list");
		return sb.toString();
	}
	public static String EVENT_CHECK_IN_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=checkin2");
		return sb.toString();
	}
	/**
	 * Page routes go through event?action=page_load with a page_name. This one prepends a slash,
	 * so the joined address keeps any trailing slash of hostURL plus this one; nothing normalises
	 * them.
	 */
	public static String EVENT_SIGNUP_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=wap_applies_load");
		return sb.toString();
	}
	public static String EVENT_SHARE_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=file_list");
		return sb.toString();
	}
	public static String EVENT_DESC_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=wap_active_detail");
		return sb.toString();
	}
	/**
	 * Requests event_host_detail; HOST_DETAIL_SIMPLE_URL below requests host_detail_simple, a
	 * separate action.
	 */
	public static String EVENT_SPONSOR_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_host_detail");
		return sb.toString();
	}
	
	public static String HOST_DETAIL_SIMPLE_URL(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_detail_simple");
		return sb.toString();
	}
	public static String SPONSOR_JOIN_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_join");
		return sb.toString();
	}

	/**
	 * This page route has no leading slash, unlike EVENT_SIGNUP_URL, so for hostURL H it gives
	 * Hevent?action=page_load&page_name=case_presentation.
	 */
	public static String CASE_PRESENTATION() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=case_presentation");
		return sb.toString();
	}
	
	/**
	 * SPONSOR_EXIT_URL and HOST_MEMBER_EXIT build the identical host_exit address, so changing one
	 * leaves the other as it was.
	 */
	public static String SPONSOR_EXIT_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_exit");
		return sb.toString();
	}
	public static String SPONSOR_ACTIVITY_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=event_list");
		return sb.toString();
	}

	/**
	 * Three alumni-detail sources exist: this one (alumnus_detail), ALUMNI_DETAIL_REQ_TEMP_URL
	 * (query_user_info) and the fixed-host ALUMNI_DETAIL_REQ_URL constant, each a different
	 * string.
	 */
	public static String ALUMNI_DETAIL_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=alumnus_detail");
		return sb.toString();
	}

	public static String ALUMNI_DETAIL_REQ_TEMP_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=query_user_info");
		return sb.toString();
	}

	/**
	 * SOFT_FEEDBACK_SUBMIT_URL sends to a different action, feed_back, rather than a variant of
	 * feedback_message.
	 */
	public static String SOFT_FEEDBACK_MSG_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=feedback_message");
		return sb.toString();
	}
	
	public static String SOFT_FEEDBACK_SUBMIT_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=feed_back");
		return sb.toString();
	}
	/**
	 * Loads the wap_user_info page through the slash-prefixed event route, like EVENT_SIGNUP_URL.
	 */
	public static String PERSON_SETTING_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=wap_user_info");
		return sb.toString();
	}
	/**
	 * Like the other static final literals, these are inlined at compile time, so a changed value
	 * reaches only recompiled classes.
	 */
	public static final String Encrypt_KEY = "YOUR_24_BYTE_ENCRYPT_KEY";
	public static final String Encrypt_KEY_IV = "YOUR_IV_";
	/**
	 * A constant true rather than a run-time setting; turning it off means editing this and
	 * recompiling every class that reads it.
	 */
	public static final boolean Encrypt_EFFECTIVE = true;
	
	/**
	 * Bare int limits, a minimum of 2 and a maximum of 65; this class performs no check with them.
	 */
	public static final int INPUT_MIN_LENGTH = 2;
	public static final int SMS_MAX_LENGTH = 65;

	public static final boolean EDIT_OK = true;
	/**
	 * Derived as the negation of EDIT_OK, so it is false, and flipping EDIT_OK flips both in step.
	 */
	public static final boolean EDIT_NO = !EDIT_OK;

	public static final String PLATFORM = "Android";

	/**
	 * The value 5 carries no unit in this class; the code that passes it to a connection decides
	 * what it means.
	 */
	public static final int NET_CONNECT_TIMEOUT = 5;

	/**
	 * A fixed string; nothing here checks that it matches the running package.
	 */
	public static final String PACKAGE_NAME = "com.wx.icampus.ui";
	
	/**
	 * Besides the action, it appends fixed appKey and appSecret query parameters from literals, so
	 * every caller sends the same pair; nothing here is escaped or encoded.
	 */
	public static String SURVEY_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=xindian_survey&appKey=").append("YOUR_APP_KEY").append("&appSecret=").append("YOUR_APP_SECRET");
		return sb.toString();
	}
	
	
	//商务合作
	public static String COOPRATION_SAMPLE_URL() {
		// Slash-prefixed page route; the coopration_sample spelling is sent exactly as the
		// page_name value.
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("/event?action=page_load&page_name=coopration_sample");
		return sb.toString();
	}
	
	public static String VIDEO_LIST_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_videos");
		return sb.toString();
	}
	/**
	 * Hard-codes locale=zh, unlike SHARE_TO_WEIXIN_CIRCLE, which takes the locale from
	 * SessionApp.languageCode at call time.
	 */
	public static String ALUMNI_CLASS_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=ceibs_class_list&locale=zh");
		return sb.toString();
	}
	public static String HOST_MEMBER_LIST(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_member_list");
		return sb.toString();
		
	}
	public static String QUERY_CEIBS_USER(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=query_ceibs_user");
		return sb.toString();
		
	}
	public static String HOST_MEMBER_EXIT() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_exit");
		return sb.toString();
	}
	/**
	 * Mobile and email updates use separate actions, update_ceibsuser_mobile here and
	 * update_ceibsuser_email further down.
	 */
	public static String UPDATE_CEIBSUSER_MOBILE() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=update_ceibsuser_mobile");
		return sb.toString();
	}
	
	public static String MEMBER_ALUMNI_DETAIL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=member_alumnus_detail");
		return sb.toString();
		
	}
	/**
	 * Post actions come in pairs, post_cool with post_cool_cancel and post_fav with
	 * post_fav_cancel; each reversal is its own address, not a flag.
	 */
	public static String POST_LIST_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_list");
		return sb.toString();
	}
	
	public static String MODIFY_HOST_APPROVE() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_approve");
		return sb.toString();
	}
	
	public static String POST_COMMENT_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_comment_list");
		return sb.toString();
	}
	public static String POST_COOL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_cool");
		return sb.toString();
	}
	public static String POST_COOL_CANCEL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_cool_cancel");
		return sb.toString();
	}
	/**
	 * SHAKE_IT_OFF calls the controller action, while SHAKE_IT_OFF_WAP loads a page of the same
	 * name.
	 */
	public static String SHAKE_IT_OFF() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=shake_it_off");
		return sb.toString();
	}
	
	/**
	 * Builds exactly the same string as PAGE_LOAD_SHAKE_RUL, so the two must be edited together to
	 * stay equal.
	 */
	public static String SHAKE_IT_OFF_WAP() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=shake_it_off_wap");
		return sb.toString();
	}
	
	public static String UPDATE_CEIBSUSER_EMAIL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=update_ceibsuser_email");
		return sb.toString();
	}
	/**
	 * post_cool_list is the read side of the post_cool and post_cool_cancel pair above.
	 */
	public static String POST_COOL_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_cool_list");
		return sb.toString();
	}
	
	public static String HOST_TYPE_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=host_type_list");
		return sb.toString();
	}

	public static String GET_SYSTEM_MESSAGES() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_system_messages");
		return sb.toString();
	}

	public static String SHAKE_WHERE_WHAT_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=shake_where_what_list");
		return sb.toString();
	}

	/**
	 * The PAR_ builders and SUBMIT_CHAT_MESSAGE all send pr_ actions (pr_message_list, submit_pr,
	 * pr_person_list); the method names do not match the action strings.
	 */
	public static String PAR_MESSAGE_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=pr_message_list");
		return sb.toString();
	}

	public static String SUBMIT_CHAT_MESSAGE() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=submit_pr");
		return sb.toString();
	}

	public static String PAR_PERSON_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=pr_person_list");
		return sb.toString();
	}

	public static String POST_TAG_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_tag_list");
		return sb.toString();
	}

	public static String POST_FAV() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_fav");
		return sb.toString();
	}

	public static String POST_FAV_CANCEL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=post_fav_cancel");
		return sb.toString();
	}

	public static String PLACE_LIST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=place_list");
		return sb.toString();
	}

	/**
	 * Requests admin_checkin, separate from checkin2 in EVENT_CHECK_IN_URL.
	 */
	public static String ADMIN_CHECKIN() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=admin_checkin");
		return sb.toString();
	}

	public static String CHECKIN_UPDATE_WAPUSER() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=checkin_update_wapuser");
		return sb.toString();
	}

	public static String VERSION_DOWNLOAD_SMS_INFORM() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=version_download_sms_inform");
		return sb.toString();
	}
	
	/**
	 * Deleting a post and deleting a comment are two actions, event_delete_post and
	 * event_delete_comment.
	 */
	public static String EVENT_DELETE_POST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_delete_post");
		return sb.toString();
	}
	
	public static String EVENT_DELETE_COMMENT() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_delete_comment");
		return sb.toString();
	}
	
	/**
	 * The four profile pages share the page_load route without a leading slash and differ only in
	 * page_name.
	 */
	public static String CEIBS_PERSONAL_BASIC_INFORMATION(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=ceibs_personal_basic_information");
		return sb.toString();
	} 
	
	public static String CEIBS_HOME_CONTACT(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=ceibs_home_contact");
		return sb.toString();
	}

	public static String CEIBS_COMPANY_CONTACT(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=ceibs_company_contact");
		return sb.toString();
	}

	/**
	 * The page_name sent is ceibs_more_accounts, not ceibs_more_contact as the method name would
	 * suggest.
	 */
	public static String CEIBS_MORE_CONTACT(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=ceibs_more_accounts");
		return sb.toString();
	}
	/**
	 * Requests all_new_pr_count, in the same pr_ family as the chat builders above.
	 */
	public static String ALL_NEW_PR_COUNT ()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=all_new_pr_count");
		return sb.toString();
	}
	/**
	 * These three call event?action=host_* directly and skip the page_load step that the other
	 * event routes use.
	 */
	public static String HOST_SERVICE_PLAN(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=host_service_plan");
		return sb.toString();
	}
	
	public static String HOST_ARTICLES(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=host_articles");
		return sb.toString();
	}
	public static String HOST_COUNCIL(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=host_council");
		return sb.toString();
	}
	
	/**
	 * Reads SessionApp.languageCode on each call and appends it after &locale=; a null code gives
	 * &locale=null, since StringBuffer writes null as text, and the code is not escaped.
	 */
	public static String SHARE_TO_WEIXIN_CIRCLE(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=alumni_app_download").append("&locale=").append(SessionApp.languageCode);
		return sb.toString();
	}
	
	/**
	 * Enum constants compare by identity, and their ordinals follow declaration order, so any
	 * stored ordinal would change meaning if entries were reordered.
	 */
	public enum USER_LIST_TYPE {
		QUERY, REGIST, CHECKIN, WINNER, COOLLIST, SHAKELIST, CHATADAPTER, CONTACTS, MANGEMENTLIST, QUERYLIST, EVENTDISCUSS, NEARBY, NEARBYCHECKIN, NOTIFICATION, USERLIST, SHAREDETAIL
	}
	/**
	 * The numbers in the comment below match each constant's ordinal(), so inserting or reordering
	 * constants would break that mapping.
	 */
	public enum CONTACTS_TYPE{
		// 0 - want to know the other; 1 - have knows with the other; 2 - together want know the other; 3 - together join in activity as participants
		WANTKNOW,HAVEKNOW,TOGETHERKNOW,PARTICIPATE
	}
	
	/**
	 * Field type codes start at 1, not 0, so an unset int field holding 0 matches none of them.
	 */
	public static final int DEFINE_TYPE_TEXT = 1;  //文本
	public static final int DEFINE_TYPE_AREA = 2;  //文本域
	public static final int DEFINE_TYPE_DROPDOWN = 3;  //下拉框
	
	/**
	 * Exact, case-sensitive strings: an equals check against female or FEMALE would fail.
	 */
	public static final String FEMALE = "Female";
	public static final String MALE = "Male";
	
	/**
	 * The service_ builders from here on follow the same hostURL-plus-action pattern; each is a
	 * distinct action with no parameters added.
	 */
	public static String SERVICE_CATEGORY_LIST(){
		//获取标签类别  
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_category_list");
		return sb.toString();
	}
	public static String SERVICE_LIST(){ 
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_list");
		return sb.toString();
	}
	public static String SERVICE_SINGLE_GET(){
		//获取单个标签
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_single_get");
		return sb.toString();
	}
	public static String SERVICE_COMMENT_LIST(){
		//获取标签评论列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_comment_list");
		return sb.toString();
	}
	public static String SERVICE_LIKE_LIST(){
		//获取标签喜欢列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_like_list");
		return sb.toString();
	}
	public static String SERVICE_PHOTO_LIST(){
		//获取标签图片列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_photo_list");
		return sb.toString();
	}
	public static String SERVICE_RECOMMEND_LIST(){
		//获取标签推荐列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_recommend_item_list");
		return sb.toString();
	}
	/**
	 * Requests service_recommend_item_like_list; SERVICE_RECOMLIKE_SUBMIT is the matching write
	 * action, service_recommend_item_like_submit.
	 */
	public static String SERVICE_RECOMLIKE_LIST(){
		//获取重复推荐标签信息
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_recommend_item_like_list");
		return sb.toString();
	}
	public static String SERVICE_FAVORITE_SUBMIT(){
		//添加 or 收藏按键
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_favorite_submit");
		return sb.toString();
	}
	/**
	 * Uses service_like_submit, which is distinct from the recommend-item like action in
	 * SERVICE_RECOMLIKE_SUBMIT below.
	 */
	public static String SERVICE_LIKE_SUBMIT(){
		//全部喜欢按键
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_like_submit");
		return sb.toString();
	}
	public static String SERVICE_RECOMLIKE_SUBMIT(){
		//重复喜欢按键
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_recommend_item_like_submit");
		return sb.toString();
	}
	/**
	 * The action is service_channel_alumni_list, which ties this list to the channel actions
	 * further down rather than to the other service_ lists.
	 */
	public static String SERVICE_ALUMNI_LIST(){
		//标签拥有者列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_channel_alumni_list");
		return sb.toString();
	}
	/**
	 * Submitting and listing use service_checkin_submit and service_checkin_list, strings
	 * unrelated to the event check-in actions.
	 */
	public static String SERVICE_CHECKIN_SUBMIT(){
		//submit邀请
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_checkin_submit");
		return sb.toString();
	}
	public static String SERVICE_CHECKIN_LIST(){
		//获取邀请信息
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_checkin_list");
		return sb.toString();
	}
	/**
	 * Channel list and channel detail differ only in their final action word.
	 */
	public static String SERVICE_CHANNEL_LIST(){
		//标签——尽在掌握
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_channel_list");
		return sb.toString();
	}
	public static String SERVICE_CHANNEL_DETAIL(){
		//标签详情
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=service_channel_detail");
		return sb.toString();
	}

	/**
	 * The vote builders send pool_ actions (pool_list, pool_detail, pool_submit), not vote_ ones.
	 */
	public static String EVENT_VOTE_LIST(){
		//投票列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=pool_list");
		return sb.toString();
	}
	public static String EVENT_VOTE_DETAIL(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=pool_detail");
		return sb.toString();
	}

	public static String EVENT_VOTE_SUBMIT(){
		//投票提交
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=pool_submit");
		return sb.toString();
	}

	/**
	 * The three person lists send already_konw_person_list, want_konw_person_list and
	 * unless_connect_list exactly as written; the action strings are sent verbatim, so changing
	 * their spelling changes the request.
	 */
	public static String ALEADY_KNOW_PERSON_LIST(){
//      已认识的人 
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=already_konw_person_list");
		return sb.toString();
	}
	public static String WANT_KNOW_PERSON_LIST(){
//		想认识的人
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=want_konw_person_list");
		return sb.toString();
	}
	public static String TOGETHER_KNOW_PERSON_LIST(){
//		共同想认识的人
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=unless_connect_list");
		return sb.toString();
	}
	/**
	 * No direction or target parameter is added here; any such value must be appended by the
	 * caller with an ampersand.
	 */
	public static String FAVORITE_STATUS_SWITCHING(){
//		想认识 / 认识  switching
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=favorites_status_switching");
		return sb.toString();
	}
	/**
	 * This action value is also spelled konw, as konw_counts.
	 */
	public static String KNOW_COUNTS(){
//		各界面数量 
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=konw_counts");
		return sb.toString();
	}
	public static String BUSSINESS_DISCUSS_LIST(){
//		活动提案列表
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=business_discuss_list");
		return sb.toString();
	}
	/**
	 * The video builders send get_video_filters_sort_option and update_video_clicks, alongside
	 * get_videos in VIDEO_LIST_URL.
	 */
	public static String VIDEO_FILTER_SORT_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_video_filters_sort_option");
		return sb.toString();
	}
	public static String UPDATE_VIDEO_CLICKS() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=update_video_clicks");
		return sb.toString();
	}
	public static String GET_APP_INFO() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_app_info");
		return sb.toString();
	}
	/**
	 * Builds the payment address from hostURL; the PAY_ACTION constant near the top is a separate
	 * value and is not appended here.
	 */
	public static String ONLINE_PAYMENT_BY_APP() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=online_payment_by_app");
		return sb.toString();
	}
	
	/**
	 * Question and survey flows are separate pairs: apply_questions with apply_questions_submit,
	 * and questionaire_detail with questionaire_submit.
	 */
	public static String QUESTION_DETAIL_URL() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=apply_questions");
		return sb.toString();
	}
	public static String SUBMIT_QUESTION_URL(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=apply_questions_submit");
		return sb.toString();
	}
	/**
	 * Requests questionaire_detail, unrelated to SURVEY_URL, which sends xindian_survey with its
	 * fixed app parameters.
	 */
	public static String SURVEY_DETAIL_URL(){
		 StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=questionaire_detail");
		return sb.toString();
	}
	public static String SUMBIT_SURVEY_URL(){
		
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=questionaire_submit");
		return sb.toString();
		
	}
	public static String EVENT_SHAKE_PRIZE(){
		
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_shake_prize");
		return sb.toString();
		
	}
	public static String PAGE_LOAD_SHAKE_RUL (){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=page_load&page_name=shake_it_off_wap");
		return sb.toString();
	}
	public static String GET_RECOMMEND_EVENT(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=get_recommend_event");
		return sb.toString();
	}
	
	
	/**
	 * Requests event_participation_list; the string ends after the action, so any event filter
	 * must follow as &name=value.
	 */
	public static String EVENT_PARTICIPATION_LIST(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=event_participation_list");
		return sb.toString();
		
	}
	/**
	 * Uses participation_questions and participation_questions_submit, a separate pair from the
	 * apply_questions actions.
	 */
	public static String PARTICIPATION_QUESTIONS() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=participation_questions");
		return sb.toString();
	}
	public static String SUBMIT_PARTICIPATION_QUESTIONS(){
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("phone_controller?action=participation_questions_submit");
		return sb.toString();
	}
	
	/**
	 * Like the host_ routes, this calls an event action directly without page_load.
	 */
	public static String VISIT_COOPERTION_SUGGEST() {
		StringBuffer sb = new StringBuffer();
		sb.append(SessionApp.hostURL).append("event?action=visit_coopertion_suggest");
		return sb.toString();
	}
	
}
