/*
 * Shows the details of the event whose id is held in SessionApp.eventId and sends the user on to
 * the event's related screens. Every onResume calls refreshData. Its reply comes back through
 * handleAction, is parsed into eventBean and drawn by showInfo, which in turn requests the photo
 * bytes; until eventBean exists, most clicks are ignored. Check-in first obtains a location, then
 * requests the check-in reply, whose result opens a detail screen. Payment fetches an order
 * document, hands it to AppPayment and reads the outcome in the next onResume through the
 * showPayment flag. Several target screens receive their input through static SessionApp fields
 * rather than intent extras.
 */
package com.wx.icampus.ui.eventlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.bypay.util.UPOMP;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.DataConversion;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.weixin.WeixinUtils;
import com.wx.icampus.entity.EventDetail;
import com.wx.icampus.entity.Signin;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.community.GroupDynamicListActivity;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.event.EventVoteListActivity;
import com.wx.icampus.ui.nearby.NearbyServiceMap;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.shake.ShakeActivity;
import com.wx.icampus.ui.signin.SigninDetailActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;
import com.wx.icampus.utils.AddEvent2Calendar;
import com.wx.icampus.utils.AppPayment;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.Calendar;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The base-class hooks (initWhat, initView, afterViewInit, handleAction) are filled in here. Every
 * clickable view shares this class's onClick, which picks a branch by comparing the clicked view
 * against the view fields.
 */
public class EventListDetailsActivity extends BaseActivity implements View.OnClickListener{
	LogUtil log = LogUtil.createInstance(TAG);
	private static final String TAG = "EventListDetailsActivity";
	
	/**
	 * Intent extra keys. The TITLE text goes into the header, and the EVENT_TYPE value "4"
	 * switches the screen to participation mode instead of registration and check-in.
	 */
	public static final String TITLE = "TITLE";
	public static final String EVENT_TYPE = "event_type";
	
	/**
	 * Order document from the last payment reply; it is only passed on to AppPayment.payment.
	 */
	private String xml;
	/**
	 * Set when the admin check-in screen returns RESULT_OK; the back key then reports RESULT_OK to
	 * whoever started this screen.
	 */
	private boolean isNeedRefresh = false;
	/**
	 * Set when a payment reply arrives, so that the next onResume reads the pay result once and
	 * clears the flag before refreshing.
	 */
	private boolean showPayment = false;
	//网络接口标识
	private int WHAT_GET_DETAIL_INFO;
	/**
	 * Besides being allocated like the message ids, this value serves as the request code for the
	 * admin check-in screen and is matched in onActivityResult.
	 */
	private int WHAT_REQUEST_CODE_SIGNIN;
	private int WHAT_GET_CHECK_INFO;
	private int WHAT_GET_PHOTO_URL;
	private int WAHT_GET_PAYMENT_XML;
	private ScrollView mScroll;//滚动视图
	private LinearLayout mLayStatusItem;//活动状态按钮区域
	private LinearLayout loadingLayout;//加载等待视图
	private RelativeLayout mLayBack;//返回视图
	private TextView mtvTitle;  //标题
	
	/******活动信息视图******/
	//活动名字
	private TextView mtvName;
	//主办方
	private TextView mtvHost;
	//主办方布局
	private RelativeLayout hostLayout;
	//日期
	private TextView mtvDate;
	//时间
	private TextView mtvTime;
	//联系人
	private TextView mtvComtact;
	//电话
	private TextView mtvTel;
	//添加活动到手机日历
	private LinearLayout mLayAdd2Calendar;
	// 摇摇签到
	private LinearLayout mLayShake;
	//电话图标布局
	private RelativeLayout mLayTel;
	//图像
	private ImageView mivPhoto;
	//报名人数
	private TextView mtvSignupNum;
	//签到人数
	private TextView mtvCheckinNum;
	//报名标题
	private TextView mtvRegistShow;
	private TextView mtvHaveRegistShow;
	//活动地址，到此可以查看地图
	private TextView mtvAddress;
	//查看地图图标布局
	private RelativeLayout mLayMapView;
	//描述信息
	private TextView mtvContent;
	//报名和签到布局，主要涉及到状态的改变
	private RelativeLayout mLayRegist;
	private RelativeLayout mLaySign;
	//在线支付
	private RelativeLayout mLayPayment;
	//更多按钮
	private LinearLayout mbtMore;
	//投票按钮
	private LinearLayout mbtVote;
	//讨论区按钮
	private LinearLayout mLayDiscuss;
	//管理员签到
	private RelativeLayout mLayAdminCheckIn;
	//签到列表
	private RelativeLayout mLayCheckInNum;
	//报名列表
	private RelativeLayout mLayRegistNum;
	//报名与签到布局
	private LinearLayout mLayRegistAndCheck;
	
	//参与按钮
	private RelativeLayout mLayParticipate;
	//参与人数
	private TextView mtvParticipateNum;
	//提问按钮
	private RelativeLayout mLayQuestion;
	//加入讨论按钮
	private RelativeLayout mLayWantParticipate;
	//定位等待计时
	private long timeStart;
	/**
	 * Holds elapsed milliseconds since timeStart, computed only when the user cancels the locating
	 * dialog, and written to the session log.
	 */
	private long timeEnd;
	/**
	 * Read from the intent in afterViewInit and checked again in showInfo; it is also embedded in
	 * the data string shared through WeixinUtils.
	 */
	private String event_type;
	private LinearLayout mLayTab;//底部TAB
	//参与与加入讨论的切换
	private LinearLayout mLayParticipateAndQuestion;
	
	/**
	 * Null until the first detail reply parses. A later reply that fails to parse leaves the
	 * previous value in place, so the screen is redrawn from it.
	 */
	private EventDetail eventBean;
	/**
	 * Last decoded event photo, shown enlarged when the photo is tapped; it is reset to null
	 * whenever new photo bytes arrive.
	 */
	private Bitmap bitmap;
	/**
	 * Locating dialog from submitCheckin. It is kept in a field so the cancel button, the location
	 * callback and removeCover can all dismiss it.
	 */
	private Dialog dialog;
	/**
	 * The share dialog; its buttons cancel it before acting.
	 */
	private Dialog moreDialog;
	/**
	 * Description cut to at most 100 characters plus "..." in showInfo; when sharing, it is cut
	 * again to 32 characters plus "..." and stored back here.
	 */
	private String weiXinContent;
	/**
	 * "0" shows the join button and "1" shows the question button in participation mode;
	 * participation_is_write is forwarded unchanged as SUBMIT_SHOW.
	 */
	private String is_participationtd;
	private String participation_is_write;
	
	@Override
	protected void initWhat() {
		// Each call to nextWhat hands out a separate id, so handleAction can tell the replies
		// apart by msg.what alone.
		WHAT_GET_DETAIL_INFO = baseBehavior.nextWhat();
		WHAT_REQUEST_CODE_SIGNIN = baseBehavior.nextWhat();
		WHAT_GET_CHECK_INFO = baseBehavior.nextWhat();
		WHAT_GET_PHOTO_URL = baseBehavior.nextWhat();
		WAHT_GET_PAYMENT_XML = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	/**
	 * Nothing is loaded here; the detail request is made from onResume through refreshData.
	 */
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_back);
		mLayBack.setOnClickListener(this);
		//管理员签到
		mLayAdminCheckIn = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_checkin);
		// Hidden until showInfo sees is_admin equal to "1".
		mLayAdminCheckIn.setVisibility(View.GONE);
		mLayAdminCheckIn.setOnClickListener(this);
		mScroll = (ScrollView) findViewById(R.id.activity_eventlist_detail_scroll);
		mScroll.setVerticalScrollBarEnabled(false);
		mLayStatusItem = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_item);
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
		
		mtvName = (TextView) findViewById(R.id.activity_eventlist_detail_tv_name);
		mtvHost = (TextView) findViewById(R.id.activity_eventlist_detail_tv_host);
		mtvDate = (TextView) findViewById(R.id.activity_eventlist_detail_tv_date);
		mtvTime = (TextView) findViewById(R.id.activity_eventlist_detail_tv_time);
		mtvComtact = (TextView) findViewById(R.id.activity_eventlist_detail_tv_contact);
		mtvTel = (TextView) findViewById(R.id.activity_eventlist_detail_tv_telephone);
		mLayTel = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_telephone);
		mLayAdd2Calendar = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_add2calendar);
		mLayShake = (LinearLayout) findViewById(R.id.activity_eventlist_detail_bt_shake);
		mivPhoto = (ImageView) findViewById(R.id.activity_eventlist_detail_iv_photo);
		mtvRegistShow = (TextView) findViewById(R.id.activity_eventlist_detail_bt_registration_tv);
		mtvHaveRegistShow = (TextView) findViewById(R.id.activity_eventlist_detail_rl_registration_tv);
		mtvTitle = (TextView) findViewById(R.id.activity_eventlist_detail_tv_title);
		mLayTab = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_tab);
		// The bottom tab stays hidden until the first successful showInfo, so it never appears
		// over the loading view.
		mLayTab.setVisibility(View.GONE);
		mivPhoto.setOnClickListener(this);
		mLayShake.setOnClickListener(this);
		mLayAdd2Calendar.setOnClickListener(this);
		mLayTel.setOnClickListener(this);
		mtvTel.setOnClickListener(this);
		mLayMapView = (RelativeLayout) findViewById(R.id.activity_eventlist_rl_map_address);
		mLayMapView.setOnClickListener(this);
		mLayDiscuss = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_discuss);
		mLayDiscuss.setOnClickListener(this);
		mtvAddress = (TextView) findViewById(R.id.activity_eventlist_detail_tv_address);
		mtvContent = (TextView) findViewById(R.id.activity_eventlist_detail_tv_content);

		mLayRegist = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_bt_registration);
		mLaySign = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_bt_sign);
		//在线支付
		mLayPayment = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_bt_payment);
		mLayPayment.setOnClickListener(this);
		mbtVote = (LinearLayout) findViewById(R.id.activity_eventlist_detail_bt_vote);
		mbtMore = (LinearLayout) findViewById(R.id.activity_eventlist_detail_bt_more);
		hostLayout = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_tv_host_layout);
		mtvSignupNum = (TextView) findViewById(R.id.activity_eventlist_detail_tv_registration_num);
		mtvCheckinNum = (TextView) findViewById(R.id.activity_eventlist_detail_tv_sign_num);
		mLayRegistNum = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_registration);
		mLayCheckInNum = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_sign);
		hostLayout.setOnClickListener(this);
		mtvTel.setOnClickListener(this);
		mLayRegist.setOnClickListener(this);
		mLaySign.setOnClickListener(this);
		mbtVote.setOnClickListener(this);
		mbtMore.setOnClickListener(this);
		mLayRegistNum.setOnClickListener(this);
		mLayCheckInNum.setOnClickListener(this);
		mLayRegistAndCheck = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_registandcheckin);
		mLayParticipateAndQuestion = (LinearLayout) findViewById(R.id.activity_eventlist_detail_ll_participate);
		//参与按钮
		mLayParticipate = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_rl_Participate);
		mLayParticipate.setOnClickListener(this);
		//参与人数
		mtvParticipateNum = (TextView) findViewById(R.id.activity_eventlist_detail_tv_Participate_num);
		//提问按钮
		mLayQuestion = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_bt_question);
		mLayQuestion.setOnClickListener(this);
		//加入讨论按钮
		mLayWantParticipate = (RelativeLayout) findViewById(R.id.activity_eventlist_detail_bt_WantToParticipate);
		mLayWantParticipate.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		// The type chosen by the caller decides which pair of button areas is visible before any
		// data arrives.
		event_type = getIntent().getStringExtra(EVENT_TYPE);
		mtvTitle.setText(getIntent().getStringExtra(TITLE));
		//判断是活动还是参与
		if ("4".equals(event_type)) {
			mLayRegistAndCheck.setVisibility(View.GONE);
			mLayParticipateAndQuestion.setVisibility(View.VISIBLE);
		} else {	
			mLayRegistAndCheck.setVisibility(View.VISIBLE);	
			mLayParticipateAndQuestion.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		// Replies are dispatched by their msg.what id; the reply payload is a String for XML
		// replies and a byte[] for the photo.
		if(what == WHAT_GET_DETAIL_INFO) {
			String text = (String)msg.obj;
			try {
				// If parsing throws, eventBean keeps its earlier value. On a first load nothing is
				// drawn and the loading view stays visible, because only showInfo hides it.
				eventBean = XMLUtils.parseEventsDetailMsg(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
			if(eventBean != null) {
				showInfo();
			}
		} else if(what == WHAT_GET_CHECK_INFO) {
			String text = (String)msg.obj;
			try {
				// The check-in reply is only requested from submitCheckin, which runs from a click
				// that passed the eventBean guard, so eventBean is set here.
				Signin sign = XMLUtil.parseSigninDetail(text);
				if(sign != null) {
					//跳到签到详情画面
					Intent intent = new Intent(this, SigninDetailActivity.class);
					intent.putExtra(SigninDetailActivity.EVENT_ID, eventBean.getEventId());
					intent.putExtra(SigninDetailActivity.EVENT_BEAN, sign);
					startActivity(intent);
				} else {
					Toast.makeText(this, "抱歉！数据获得异常！", Toast.LENGTH_SHORT).show();
				}
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
		} else if (what == WHAT_GET_PHOTO_URL) {
			byte[] data = (byte[]) msg.obj;
			// Cleared first, so a reply with no data or undecodable bytes leaves bitmap null and
			// the old image stays in the ImageView.
			bitmap = null;
			if (data != null) {
				try {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				mivPhoto.setImageBitmap(bitmap);
			}
		} else if (what == WAHT_GET_PAYMENT_XML) {
			String text = (String)msg.obj;
			// The flag is set even when the document is empty, so the following onResume still
			// tries to read a pay result.
			showPayment = true;
			xml = text;
			// Closes the progress dialog opened by the payment click before either branch runs.
			DialogUtils.cancelProgressDialog();
			//调用支付接口
			if (xml != null && !"".equals(xml)) {
				AppPayment.payment(this, xml);
			} else {
				//网络数据不正常
				ToastUtil.showToast(this, "提交订单失败", Toast.LENGTH_SHORT);
			}
		}
	}

	private void refreshData() {
		loadingLayout.setVisibility(View.VISIBLE);
		// The event comes from the shared SessionApp.eventId, so whoever opens this screen must
		// set it first.
		String url = URLUtil.getEventDetail(SessionApp.eventId);
		netBehavior.startGet4String(url, WHAT_GET_DETAIL_INFO);
	}
	
	private void showInfo() {
		
		// In participation mode the shake and status strip are hidden and the participant count is
		// shown instead.
		if ("4".equals(event_type)) {
			mLayTab.setBackgroundResource(R.drawable.blackbg3);
			mLayShake.setVisibility(View.GONE);
			mtvParticipateNum.setText(eventBean.getParticipation_count());
			is_participationtd = eventBean.getIs_participationtd();
			participation_is_write = eventBean.getParticipation_is_write();
			
			// Any value other than "0" or "1" leaves both buttons as the layout defined them.
			if("0".equals(is_participationtd)) {
				mLayQuestion.setVisibility(View.GONE);
				mLayWantParticipate.setVisibility(View.VISIBLE);
			} else if("1".equals(is_participationtd)) {
				mLayQuestion.setVisibility(View.VISIBLE);
				mLayWantParticipate.setVisibility(View.GONE);
			}
			
			mLayStatusItem.setVisibility(View.GONE);
		} else {
			//显示活动item
			log.makeLogText("Button_type = " + eventBean.getButton_type());
			//根据按钮类型分别显示
			if("0".equals(eventBean.getButton_type())) {
				// The button type shows at most one action: 0 hides the strip, 1 shows
				// registration, 2 payment and 3 check-in. Any other value leaves the strip as an
				// earlier refresh set it.
				mLayStatusItem.setVisibility(View.GONE);
			} else if("1".equals(eventBean.getButton_type())) {
				mLayStatusItem.setVisibility(View.VISIBLE);
				mLayRegist.setVisibility(View.VISIBLE);
				mLayPayment.setVisibility(View.GONE);
				mLaySign.setVisibility(View.GONE);
			} else if("2".equals(eventBean.getButton_type())) {
				mLayStatusItem.setVisibility(View.VISIBLE);
				mLayPayment.setVisibility(View.VISIBLE);
				mLayRegist.setVisibility(View.GONE);
				mLaySign.setVisibility(View.GONE);
			} else if("3".equals(eventBean.getButton_type())) {
				mLayStatusItem.setVisibility(View.VISIBLE);
				mLaySign.setVisibility(View.VISIBLE);
				mLayPayment.setVisibility(View.GONE);
				mLayRegist.setVisibility(View.GONE);
			} 
		}
		// The content is now shown and the loading view hidden, and the photo bytes are then
		// requested; their reply decodes into mivPhoto under WHAT_GET_PHOTO_URL.
		mLayTab.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		//获取图片
		netBehavior.startGet4Byte(eventBean.getImage_url(),
				WHAT_GET_PHOTO_URL);
		//设置值
		//主办方
		mtvHost.setText(eventBean.getHostName());
		//根据是否为管理员设置是否显示后台签到
		if("1".equals(eventBean.getIs_admin())) {
			// Only administrators see the admin check-in entry; it is re-evaluated on every
			// refresh.
			mLayAdminCheckIn.setVisibility(View.VISIBLE);
		} else {
			mLayAdminCheckIn.setVisibility(View.GONE);
		}
		//日期
		mtvDate.setText(eventBean.getTime());
		//时间
		mtvTime.setText(eventBean.getTimeStr());
		// An empty contact or phone hides its view instead of showing blank text.
		if(eventBean.getContact() != null
				&& !"".equals(eventBean.getContact())) {
			//联系人
			mtvComtact.setText(eventBean.getContact());
		} else {
			mtvComtact.setVisibility(View.GONE);
		}
		if(eventBean.getTel() != null
				&& !"".equals(eventBean.getTel())) {
			//电话号码
			mtvTel.setText(eventBean.getTel().trim());
		} else {
			mtvTel.setVisibility(View.GONE);
		}
		//地址
		mtvAddress.setText(eventBean.getAddress());
		// Only the share text is shortened; the full description is still shown below. For
		// example, 150 characters become the first 100 plus "...", which is 103 characters.
		String desc = eventBean.getDesc();
		if (desc != null && !desc.equals("")) {
			log.makeLogText("desc size = " + desc.length());
			if(desc.length() > 100) {
				desc = desc.substring(0, 100) + "...";
			}
		}
		// A null description becomes "" so that the length check in the WeixinUtils share button
		// cannot hit null.
		weiXinContent = desc != null ? desc : "";
		//描述
		mtvContent.setText(eventBean.getDesc());
		//签到人数
		mtvCheckinNum.setText(eventBean.getCheckinCount());
		//报名人数
		mtvSignupNum.setText(eventBean.getSingupCount());
		mtvName.setText(eventBean.getTitle());
	}
	
	@Override
	public void onClick(View v) {
		// Most branches below read eventBean. They depend on the detail reply having been parsed,
		// because the clickable views are reachable before then, so those clicks are ignored until then.
		if (eventBean == null && !v.equals(mLayBack) && !v.equals(mLayParticipate)) {
			return;
		}
		if (v.equals(mLayBack)) {
			finish();
		} else if (v.equals(hostLayout)) {//查看主办方
			Intent in = new Intent(this, GroupDynamicListActivity.class);
			in.putExtra("id", eventBean.getHostId());
			startActivity(in);
		} else if (v.equals(mLayTel) || v.equals(mtvTel)) {
			//拨打电话
			new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(getString(R.string.callActionSheetTitle))
					.setPositiveButton(R.string.callTitle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still has to place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + eventBean.getTel()));
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			
		} else if (v.equals(mbtVote)) {
			//投票
			Intent intent = new Intent(this, EventVoteListActivity.class);
			intent.putExtra("event_id", eventBean.getEventId());
			startActivity(intent);
		} else if (v.equals(mbtMore)) {
			//显示更多内容
			moreDialog = DialogUtils.showDialog(this,
					getResources().getString(R.string.cancelTitle),
					new DialogInterface.OnClickListener() {
						// The only button just cancels; the share actions live in the view built
						// by getMoreView.
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, "", null, getMoreView());
		} else if (v.equals(mLayRegist)) {
			//活动报名
			Intent intent = new Intent(this, EventSignUpActivity.class);
			// The server's button text becomes the title of the registration screen.
			intent.putExtra(EventSignUpActivity.ACTIVITY_TITLE, eventBean.getButton_text());
			intent.putExtra(EventSignUpActivity.EVENT_ID, eventBean.getEventId());
			intent.putExtra(EventSignUpActivity.EVENT_TITLE, eventBean.getTitle());
			intent.putExtra(EventSignUpActivity.EVENT_DATE, eventBean.getTime());
			startActivity(intent);
		} else if (v.equals(mLaySign)) {
			//签到
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHECKIN;
			// These SessionApp fields describe a check-in user list; they are set before locating
			// starts.
			SessionApp.alumniListTitle = getString(R.string.checkInButTitle);
			SessionApp.alumniListIfAdmin = eventBean.getIs_admin();
			SessionApp.alumniListId = eventBean.getHostId();
			submitCheckin();
		} else if (v.equals(mLayRegistNum)) {
			//查看报名列表
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.REGIST;
			// "0" requests the registration list, while the check-in branch below passes "1".
			SessionApp.alumniListTitle = getString(R.string.signUpButTitle);
			SessionApp.alumniListIfAdmin = eventBean.getIs_admin();
			SessionApp.alumniListId = eventBean.getHostId();
			getUserList("0");
		} else if (v.equals(mLayCheckInNum)) {
			//查看签到列表
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHECKIN;
			SessionApp.alumniListTitle = getString(R.string.checkInButTitle);
			SessionApp.alumniListIfAdmin = eventBean.getIs_admin();
			SessionApp.alumniListId = eventBean.getHostId();
			getUserList("1");
		} else if (v.equals(mLayPayment)) {
			//在线支付
			String url = URLUtil.getOnlinePaymentUrl(eventBean.getOrder_id());
			netBehavior.startGet4String(url, WAHT_GET_PAYMENT_XML);
			DialogUtils.showProgressDialog(this,
					getString(R.string.progressDialogMessage));
		} else if (v.equals(mivPhoto)) {
			//查看图片
			if (bitmap != null) {
				// Tapping does nothing until a photo has been decoded.
				ImageView photoImage = new ImageView(this);
				photoImage.setImageBitmap(bitmap);
				DialogUtils.showDialog(EventListDetailsActivity.this,
						getString(R.string.closeTitle), null, null, null,photoImage);
			}
		} else if (v.equals(mLayMapView)) {
			//活动地点
			SessionApp.currentUserLat = eventBean.getLatitude();
			SessionApp.currentUserLon = eventBean.getLongitude();
			Intent intent = new Intent(this,NearbyServiceMap.class);
			intent.putExtra("latitude", "" + eventBean.getLatitude());
			intent.putExtra("longitude", "" + eventBean.getLongitude());
			startActivity(intent);
		} else if (v.equals(mLayDiscuss)) {
			//讨论区
			Intent intent = new Intent(this, EventDiscussActivity.class);
			intent.putExtra(EventDiscussActivity.EVENT_ID, eventBean.getEventId());
			startActivity(intent);
		} else if (v.equals(mLayAdd2Calendar)) {//添加到日历中
			new AlertDialog.Builder(EventListDetailsActivity.this)
				.setTitle(R.string.noteTitle)
				.setMessage(R.string.addToCalendar)
				.setPositiveButton(R.string.sureTitle, new AlertDialog.OnClickListener() {
					
							
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Today's date is the fallback whenever the event gives no date or a part
						// is missing.
						Calendar cal = Calendar.getInstance();
						int default_year = cal.get(Calendar.YEAR);
						//需要注意的是，后面调用的方法Month是从0开始的，所以要加1
						int default_month = cal.get(Calendar.MONTH) + 1;
						int default_day = cal.get(Calendar.DAY_OF_MONTH);
						
						int year;
						int month;
						int day;
						int staHour;//开始时间
						int endHour;//结束时间
						
						// Hour rules: an empty time gives 9 to 12. "14:00-16:30" gives 14 to 16.
						// "19:30" gives 19 to 21. "14-" splits into one part, so time[1] throws,
						// the failure toast is shown and nothing is added.
						if(eventBean.getTimeStr() == null 
								|| "".equals(eventBean.getTimeStr())) {
							staHour = 9;
							endHour = 12;
						} else if(eventBean.getTimeStr().indexOf("-") != -1) {
							try {
								String[] time = eventBean.getTimeStr().split("-");
								staHour = DataConversion.parseInt(time[0].split(":")[0], 0);
								endHour = DataConversion.parseInt(time[1].split(":")[0], 0);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										EventListDetailsActivity.this,
										getResources().getString(R.string.addEventToCalendarFailure),
										Toast.LENGTH_LONG).show();
								return;
							}
						} else {
							staHour = DataConversion.parseInt(eventBean.getTimeStr().split(":")[0], 0);
							endHour = staHour + 2;
						} 
						// Date rules: only the text before the first '-' is used, its dots become
						// dashes and it is split into year, month and day. Too few parts throw an
						// index exception, which is caught, shown as a failure toast and ends the
						// click.
						if (eventBean.getTime() == null
								|| "".equals(eventBean.getTime())) {
							year = default_year;
							month = default_month;
							day = default_day;
						} else if (eventBean.getTime().indexOf("-") != -1) {
							String[] dates = eventBean.getTime().split("-");
							String dateNew = dates[0].replace(".", "-");
							dates = dateNew.split("-");
							try {
								year = DataConversion.parseInt(dates[0], default_year);
								month = DataConversion.parseInt(dates[1], default_month);
								day = DataConversion.parseInt(dates[2], default_day);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										EventListDetailsActivity.this,
										getResources().getString(R.string.addEventToCalendarFailure),
										Toast.LENGTH_LONG).show();
								return;
							}
						} else {
							// A single date without a range goes through the same dot-to-dash
							// split.
							String dateNew = eventBean.getTime().replace(".", "-");
							String[] dates = dateNew.split("-");
							try {
								year = DataConversion.parseInt(dates[0], default_year);
								month = DataConversion.parseInt(dates[1], default_month);
								day = DataConversion.parseInt(dates[2], default_day);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										EventListDetailsActivity.this,
										getResources().getString(R.string.addEventToCalendarFailure),
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						
						//添加到日历中
						AddEvent2Calendar.getInstance().addEvent2Calendar(
								EventListDetailsActivity.this,
								eventBean.getTitle(),
								eventBean.getTitle(),
								year,
								month,
								day,
								staHour,
								endHour);
					}
				})
				.setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener() {
					
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
		} else if (v.equals(mLayAdminCheckIn)) {//管理员签到
			// The result comes back to onActivityResult under this request code.
			Intent intent = new Intent(this, SignInQueryActivity.class);
			startActivityForResult(intent, WHAT_REQUEST_CODE_SIGNIN);
		} else if (v.equals(mLayShake)) {//进入摇摇签到
			Intent intent = new Intent(this, ShakeActivity.class);
			intent.putExtra("event_id", eventBean.getEventId());
			startActivity(intent);
		} else if (v.equals(mLayQuestion)) {
			//提出问题
			Intent intent = new Intent(this, EventParticipationActivity.class);
			intent.putExtra(EventParticipationActivity.ACTIVITY_TITLE, getString(R.string.questionTitle));
			intent.putExtra(EventParticipationActivity.EVENT_ID, eventBean.getEventId());
			intent.putExtra(EventParticipationActivity.EVENT_TITLE, eventBean.getTitle());
			intent.putExtra(EventParticipationActivity.EVENT_DATE, eventBean.getTime());
			intent.putExtra(EventParticipationActivity.SUBMIT_SHOW, participation_is_write);
			startActivity(intent);
		} else if (v.equals(mLayWantParticipate)) {
			//加入讨论
			Intent intent = new Intent(this, EventParticipationActivity.class);
			intent.putExtra(EventParticipationActivity.ACTIVITY_TITLE, getString(R.string.questionTitle));
			intent.putExtra(EventParticipationActivity.EVENT_ID, eventBean.getEventId());
			intent.putExtra(EventParticipationActivity.EVENT_TITLE, eventBean.getTitle());
			intent.putExtra(EventParticipationActivity.EVENT_DATE, eventBean.getTime());
			intent.putExtra(EventParticipationActivity.SUBMIT_SHOW, participation_is_write);
			startActivity(intent);
		} else if (v.equals(mLayParticipate)) {
			//参与列表，跳转到联系人
			SessionApp.contacts_type = Constants.CONTACTS_TYPE.PARTICIPATE;
			// Which list ContactsListActivity shows is passed through SessionApp.contacts_type,
			// not through the intent.
			Intent intent = new Intent(this, ContactsListActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful admin check-in shows the loading view and marks the caller for refresh. The
		// reload itself happens in the onResume that follows.
		if (requestCode == WHAT_REQUEST_CODE_SIGNIN) {
			if (resultCode == RESULT_OK) {
				SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHECKIN;
				//显示loading等待视图
				loadingLayout.setVisibility(View.VISIBLE);
				//标记需要刷新
				isNeedRefresh = true;
			}
		}
	}

	private View getMoreView() {
		LinearLayout moreLayout = new LinearLayout(this);
		// The share text strings together the title, date, time, address, contact and phone with
		// fixed labels; it is final so the click listeners below can read it.
		final String content = new StringBuffer(eventBean.getTitle()).append(getString(R.string.eventNotifications))
				.append(",").append(getString(R.string.timeTitle))
				.append(eventBean.getTime()).append(" ")
				.append(eventBean.getTimeStr()).append(";")
				.append(getString(R.string.addressTitle))
				.append(eventBean.getAddress()).append(";")
				.append(getString(R.string.contactTitle))
				.append(eventBean.getContact()).append(" ")
				.append(eventBean.getTel()).append(";")
				.append(getString(R.string.moreDetails)).append(",")
				.append(getString(R.string.pleaseDownload))
				.append("iAlumni App,iOS：http://t.cn/zlzpgaH，Android：http://t.cn/zlz049l")
				.toString();
		
		if(null != eventBean) {
			moreLayout.setOrientation(LinearLayout.VERTICAL);
			Button share = new Button(this);
			share.setText(getResources().getString(R.string.shareBySMS));
			//发送短信
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The share dialog is closed before sending, so it does not stay on screen
					// behind the SMS screen.
					if (moreDialog != null) {
						moreDialog.cancel();
					}
					try {
						// Any exception from sending shows a short failure toast instead of ending
						// the screen.
						mmBehavior.sendSMS(content);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(EventListDetailsActivity.this,
								R.string.couldNotSendEmail, Toast.LENGTH_SHORT).show();
					}
				}
			});
			//微信分享按钮
			Button weixin = new Button(this);
			weixin.setText(getResources().getString(R.string.shareByWeixin));
			weixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(moreDialog != null) {
						moreDialog.cancel();
					}
					String title = eventBean.getTitle();
					// Titles over 60 characters are cut to 60 plus "...".
					if(title.length() > 60) {
						title = title.substring(0,60) + "...";
					}
					// The result is written back to the field. A second share finds 35 characters,
					// cuts again and gets the same text, so repeated shares stay stable.
					if(weiXinContent.length() > 32) {
						weiXinContent = weiXinContent.substring(0, 32) + "...";
					}
					// The data string is built from key/value pairs: an event id of 12 with type 4
					// gives "event_id||12^^event_type||4".
					String dataStr = "event_id||" + eventBean.getEventId()
							+ "^^event_type||" + event_type;
					Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
					WeixinUtils.sendAppDataToWeixin(EventListDetailsActivity.this, 
							title, weiXinContent, dataStr, thumb);
				}
			});
			moreLayout.addView(share);
			moreLayout.addView(weixin);
		}
		return moreLayout;
	}
	
	/**
	 * 签到
	 */
	public void submitCheckin() {
		// Start time for the wait duration that is logged if the user cancels.
		timeStart = System.currentTimeMillis();
		// If neither network nor GPS location is allowed, the method does nothing and shows no
		// message.
		if(CommonUtils.isNetworkLocationAllow(this) || CommonUtils.isGPSLocationAllow(this)) {
			dialog = DialogUtils.showDialog(this,getResources().getString(R.string.cancelTitle),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Cancelling stops location updates, records how long the user waited
							// and sends the log file.
							locationBehavior.stopLocation();
							timeEnd = System.currentTimeMillis() - timeStart;
							SessionApp.appendLogString("in Locate of ShakeAcitivity,User for a long time failure to locate and then click Cancel");
							SessionApp.appendLogString("user wait for " + timeEnd);
							CrashHandler.getInstance().sendLogFile(EventListDetailsActivity.this);
						}
					}, getString(R.string.locating),null, null);
			// If startLocation reports failure, an error toast is shown and the locating dialog is
			// closed right away.
			if(!locationBehavior.startLocation(new CurrentLocationListener() {

				@Override
				public void dealCurrentLocation(Location location) {
					// Updates stop after the first callback. A null location leaves the dialog
					// open until the user cancels.
					locationBehavior.stopLocation();
					if(location != null) {
						String signUrl = URLUtil.getEventCheckin(eventBean.getEventId(), 
								location.getLongitude(), location.getLatitude());
						log.makeLogText("签到时当前坐标：" + location.getLongitude() + "," + location.getLatitude());
						log.makeLogText(signUrl);
						//开始请求签到信息
						netBehavior.startGet4String(signUrl, WHAT_GET_CHECK_INFO);
						dialog.dismiss();
					}
				}
			}, 0)) {
				Toast.makeText(this, R.string.locationErrorMsg, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Builds the request document from the common part plus event id, list kind ("0"
	 * registrations, "1" check-ins) and the first page of 30 entries. The result goes into
	 * SessionApp.query_url_parm, not into the intent.
	 */
	public void getUserList(String is_get_checkin) {
		Element root = URLUtil.getCommonPart();
		root.addContent(new Element("event_id").setText(eventBean.getEventId()));
		root.addContent(new Element("is_get_checkin").setText(is_get_checkin));
		root.addContent(new Element("page_size").setText("30"));
		root.addContent(new Element("page").setText("0"));
		Document doc = new Document(root);
		SessionApp.query_url_parm = XMLUtils.xml2String(doc);
		Intent intent = new Intent(this, UserListActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		log.makeLogText("onStart");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		log.makeLogText("onRestart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		log.makeLogText("onStop");
	}
	
	@Override
	protected void onResume() {
		// Any pending pay result is handled first; the details are then reloaded on every resume,
		// for example after returning from registration.
		super.onResume();
		//判断是否为支付操作跳转
		if (showPayment) {
			showPayment = false;
			String result = UPOMP.getPayResult();
			UPOMP.getPayResult();
			Log.e("result", String.valueOf(UPOMP.payResult));
			String[] res = null;
			try {
				// A parse failure leaves res null, so no message is shown and the payment button
				// stays enabled.
				res = XMLUtils.parsePaymentResult(result);
			} catch (WXNetResponseException e1) {
				e1.printStackTrace();
			}
			if (res != null) {
				// Code "0000" in the first element disables the payment button; the second element
				// is always shown as the message.
				if ("0000".equals(res[0])) {
					mLayPayment.setEnabled(false);
				}
				ToastUtil.showToast(this, res[1], Toast.LENGTH_SHORT);
			}
		}
		//刷新数据
		refreshData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		log.makeLogText("onPause");
		// Stops image loading work while the screen is in the background.
		ImageManager.from(this).stop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.makeLogText("onDestroy");
		// Clears the coordinates that the map click wrote into the shared session.
		SessionApp.currentUserLat = 0;
		SessionApp.currentUserLon = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the hardware back key reports RESULT_OK after an admin check-in; the on-screen back
		// view finishes without setting a result.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (isNeedRefresh) {
				setResult(RESULT_OK);
			}
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		return false;
	}
	
	@Override
	public void removeCover() {
		// Closes the locating dialog if it is still on screen.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	};
}
