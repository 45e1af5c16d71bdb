/*
 * Android application object that holds the app's session as public static fields shared by every
 * screen: login identity, server settings, the current event or host context, filter selections
 * and cached lists. Android builds it once per process, so the constructor runs first and prepares
 * the file system. onCreate then records the instance, installs crash reporting, turns log output
 * off and starts JPush. Screens write and read the static fields directly, with no locking and no
 * saving, so values last only as long as the process and start from their defaults after a
 * restart.
 */
package com.wx.icampus.global;

import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.FileUtils;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.Association;
import com.wx.icampus.entity.Member;
import com.wx.icampus.entity.MessageBean;
import com.wx.icampus.entity.PayRemind;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.entity.Question;
import com.wx.icampus.entity.QuestionOption;
import com.wx.icampus.entity.Sponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionApp extends com.melsanor.lib.global.SessionApp {

	/**
	 * Stays null until onCreate runs, so both getInstance methods return null before Android has
	 * finished creating the application.
	 */
	private static SessionApp instance;
	/**
	 * Like every static below, this is written by one screen and read by another, so the reader
	 * depends on the writer having run earlier in the same process.
	 */
	public static Constants.CONTACTS_TYPE contacts_type;
	
	public static String counts;//每页显示条数
	
	public static String deviceToken = "abcdef";
	public static String hostURL = "http://campus-host.example:8080/app/";
	public static String plat = "Android";
	public static String version = "1.5.2";//当前版本号
	public static String sessionId;
	public static String personId;//登录用户的person id
	public static String eventId;
	public static String softCheckCode;//0成功，1错误
	public static String softCheckDesc;//更新描述
	public static String downloadApkUrl;//下载链接
	public static String upgradeMessage;//升级提示信息
	
	public static String eventType = "1";
	public static double currentLatitude = 0;
	public static double currentLongitude = 0;
	public static boolean isShowAddress = false;
	public static String userType;
	public static String doingWhat = "";
	public static String doingWhere = "";
	public static String Winner_type;//摇一摇中奖类型
	public static String Winner_text;//摇一摇中奖提示
	
	public static String industry_name;
	public static String valid;//0成功，1错误
	public static String updateEmail;
	public static String updatePhoneNum;
	public static String updateSina;
	
	//chat 
	public static List<MessageBean> messageList;//消息列表
	
	public static String signNumTotal;
	public static String allow_sms;//0表示允许获取短信；1表示不允许；为空允许获取短信
	
	public static List<Member> mangerListData;
	public static int mangerPosition;
	
	public static String currentHostType;//自己所发的群活动的本地持有此活动的类型
	public static String currentPersonType;
	public static String currentHostId;//自己所发的群活动的本地持有此活动的id
	public static String currentPersonId;
	public static double currentUserLat;//用户当前所在位置纬度
	public static double currentUserLon;
	public static String currentIsAdmin;
	public static String currentEventId;
	public static String currentHost_type_value;
	
	public static String classGroupId;//class页面的列表分类
	
	public static List<Question> questionList;
	public static List<ArrayList<QuestionOption>> questionOptionList;
	public static Sponsor sponsor;//活动界面主办方详情
	public static Association association;//社团详情Activity的对象
	public static Alumni alumni;
	
	public static String tags_name_filter;//存放用户当前选择的所有频道名字
	public static String tags_id_filter;//存放用户当前选择的所有频道id
	
	public static float distance;
	public static String place = "";
	public static String questionId;
	
	public static String filter_sort_type = "1";//评论，人气,时间，等等
	public static String filter_tag_ids = "";//srcType=3时，(多选，英文逗号风格)
	public static String filter_distance = "";//距离
	public static String filter_is_favorite = "0";//我的关注， 0是关注的频道, 1是关注的人, 2是关注的帖子（可选,默认为0)
	
	public static int sortCheckedLable = 0;
	public static int disCheckedLable = 0;
	public static int favCheckedLable = 0;
	/**
	 * Null until a screen assigns it, so readers must check for null before indexing; the other
	 * checked-label arrays below follow the same rule.
	 */
	public static int[] tagCheckedLable = null;
	
	public static int[] pubTagCheckedLable = null;
	
	public static String sort_text;
	public static String filter_text;//存放筛选标准如时间的名字
	
	public static int[] FilterTagsCheckedLable = null;
	public static int industryCheckedLable = 0;
	
	public static String tags_id;//存放用户当前选择的所有频道id
	public static String tags_name;//存放用户当前选择的所有频道名字
	public static String industry_id;//用户职业的id（传到服务器）
	
	public static PostBean postBean;
	public static int academic_forum_counts = 0;
	public static int unplayed_event_counts = 0;
	public static String is_have_shakewhere_history;
	
	public static Constants.USER_LIST_TYPE query_user_type;//查询的好友列表的类型
	public static String query_url_parm;
	
	public static String parseDesc;
	
	public static int all_new_pr_count = 0;
	public static String postId;
	
	public static List<PayRemind> payRemindList;
	public static int pay_order_counts = 0;
	
	public static String jpushAlias;
	public static HashMap<String,String> questionOptionMap;
	
	public static String alumniListTitle;
	public static String alumniListId;
	public static String alumniVersion;
	public static String alumniListIfAdmin;
	
	public static String target_user_id;//系统推送的消息 通过该id进入聊天界面
	
	public static String imageUrl;
		
	public static String sponsorTitle;
	
	public static String email;
	public static String password;
	public static String userId;
	public static String userName;
	public static List<Map<String, String>> list_map_sorts;//群活动排序
	public static List<Map<String, String>> list_map_distance;//群活动距离筛选
	public static List<Map<String, String>> list_map_time;//群活动时间筛选
	
	public static String classHostSubType;
	public static String userMobile;
	public static Bitmap avatarBitmap;
	
	public static String classHostId;//本地的class的活动id
	public static String classHostType;//class中最前面的type，1:群活动2:频道帖子3:活动4:我的关注5:我的发布6:我的好友7:我的评论
	public static String classHostTypeValue;//class中最前面的type第二个参数
	
	public static String signinHelpUrl;
	public static String queryClubMember;
	
	public static int learning_tour_counts = 0;
	
	public static String userDoingWhat;
	public static String userDoingWhere;
	/**
	 * Android calls this before onCreate, so the file system is ready before crash reporting or
	 * push start.
	 */
	public SessionApp() {
		FileUtils.initialFileSystem();
	}
	
	/**
	 * Being static, this hides the base class method rather than overriding it: only calls made
	 * through this class reach it, and it returns the same object as getInstance_2, typed as the
	 * base class.
	 */
	public static com.melsanor.lib.global.SessionApp getInstance() {
		return getInstance_2();
	}
	
	/**
	 * Returns the concrete type, so callers get the static fields and subclass methods without a
	 * cast.
	 */
	public static SessionApp getInstance_2(){
		return instance;
	}
	
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate so that the crash handler, logging and push set-up below,
		// and anything they call back into, can already reach the instance.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Reports go to a fixed upload endpoint, tagged with the "release" mode string.
		crashHandler.init(getApplicationContext(),"http://crash-report.example/error_upload.php?type=iAlumni&plat=a","release");
		
		//关闭调试log
		LogUtil.createInstance().setShowLogInfo(false);
		// Starts JPush with this application; its broadcasts are delivered to MyReceiver.
		JPushInterface.init(this);
	}

	/**
	 * languageCode comes from the base class; the literal is on the left, so a null code gives
	 * false, and only the exact lowercase value "en" gives true.
	 */
	public static boolean localeisEn() {
		return "en".equals(languageCode);
	}	
}
