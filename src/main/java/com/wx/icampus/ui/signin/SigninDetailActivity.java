/*
 * Shows the outcome of an event check-in from a Signin bean passed in the intent, together with
 * the current user's picture, name and class from SessionApp. initData reads the event id and
 * bean, initView binds the views and click handlers, and afterViewInit fills the fields, hides the
 * fee row and code when they are null or "0", and shows a toast chosen by the numeric check-in
 * code. The alumni row stores query XML in SessionApp and opens UserListActivity, the discuss row
 * opens EventDiscussActivity for the same event, and the know button closes the page. handleAction
 * is empty, so no network replies are handled here.
 */
package com.wx.icampus.ui.signin;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.Signin;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.event.EventDiscussActivity;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtils;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 签到结果页面
 */
public class SigninDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra keys; EVENT_BEAN carries a serialized Signin.
	 */
	public static String	EVENT_ID		= "event_id";
	public static String	EVENT_BEAN		= "event_bean";
	private String			eventId;
	/**
	 * Stays null if the extra is absent, in which case afterViewInit leaves every result field
	 * unset.
	 */
	public Signin			sign;
	LogUtil					log				= LogUtil.createInstance(SigninDetailActivity.class);
	
	private ImageView		signin_userimage;
	private TextView		signin_username;
	private TextView		signin_classname;
	private TextView		signin_applied;
	private TextView		signin_alumni_count;
	private TextView		signin_level;
	private TextView		signin_fee_pay;
	private TextView		signin_fee_paid;
	private TextView		signin_checkin_code;
	private TextView		signin_desc;
	private RelativeLayout	signin_alumni_layout;
	private RelativeLayout	signin_pirce_layout;
	private RelativeLayout	signin_know_button;
	private RelativeLayout	signin_discuss_layout;
	
	/**
	 * No message codes are drawn because no replies are handled.
	 */
	@Override
	protected void initWhat() {
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_signin;
	}
	
	@Override
	protected int getTitleType() {
		return 1;
	}
	
	@Override
	protected int getTitleLayout() {
		return 0;
	}
	
	@Override
	protected void initData() {
		eventId = getIntent().getStringExtra(EVENT_ID);
		sign = (Signin) getIntent().getSerializableExtra(EVENT_BEAN);
	}
	
	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, getString(R.string.backBtnTitle), "签到状态", "", null);
		// 控件绑定
		signin_alumni_layout = (RelativeLayout) findViewById(R.id.signin_alumni_layout);
		signin_pirce_layout = (RelativeLayout) findViewById(R.id.signin_pirce_layout);
		signin_know_button = (RelativeLayout) findViewById(R.id.signin_know_button);
		signin_discuss_layout = (RelativeLayout) findViewById(R.id.signin_discuss_layout);
		signin_userimage = (ImageView) findViewById(R.id.signin_userimage);
		signin_username = (TextView) findViewById(R.id.signin_username);
		signin_classname = (TextView) findViewById(R.id.signin_classname);
		signin_applied = (TextView) findViewById(R.id.signin_applied);
		signin_alumni_count = (TextView) findViewById(R.id.signin_alumni_count);
		signin_level = (TextView) findViewById(R.id.signin_level);
		signin_fee_pay = (TextView) findViewById(R.id.signin_fee_pay);
		signin_fee_paid = (TextView) findViewById(R.id.signin_fee_paid);
		signin_checkin_code = (TextView) findViewById(R.id.signin_checkin_code);
		signin_desc = (TextView) findViewById(R.id.signin_desc);
		// 完成头像等基础参数设值
		ImageManager.from(this, true).displayImage(signin_userimage, SessionApp.imageUrl, R.drawable.default_user);
		signin_username.setText(SessionApp.userName);
		signin_classname.setText(SessionApp.classGroupId);
		
		// 点击事件
		signin_alumni_layout.setOnClickListener(this);
		signin_know_button.setOnClickListener(this);
		signin_discuss_layout.setOnClickListener(this);
	}
	
	@Override
	protected void afterViewInit() {
		if (sign != null) {
			signin_alumni_count.setText(sign.getCheckin_count());
			// Each "0" becomes 未报名 and each "1" becomes 已报名, so "1" shows 已报名; any other
			// characters are left as they are.
			signin_applied.setText(sign.getHas_applied().replace("0", "未报名").replace("1", "已报名"));
			signin_level.setText("(" + sign.getMember_level() + ")");
			signin_fee_pay.setText(sign.getFee_to_pay());
			signin_fee_paid.setText(sign.getFee_paid());
			signin_checkin_code.setText(sign.getCheckin_code());
			signin_desc.setText(sign.getDesc());
			
			// 如果活动费用为空或0，则隐藏费用的布局
			if (sign.getFee_to_pay() == null || sign.getFee_to_pay().equals("0")) {
				signin_pirce_layout.setVisibility(View.GONE);
			}
			// A code of "0" only hides the text; it still reaches the switch below, where 0 falls
			// to default and shows no toast.
			if (sign.getCheckin_code() == null || sign.getCheckin_code().equals("0")) {
				signin_checkin_code.setVisibility(View.GONE);
			}
			// checkin_code 200表示 签到成功
			// 210表示 签到失败 已经签到过，不能重复签到
			// 211表示 签到失败 离活动现场太远了
			// 212表示 签到失败 活动已经结束
			// 213表示 签到失败 活动没有开始
			// 214表示 签到状态未定，因为可能未缴纳活动费用
			if (sign.getCheckin_code() != null && !sign.getCheckin_code().equals("")) {
				// Only non-empty codes are parsed; Integer.parseInt throws NumberFormatException
				// on text that is not a whole number.
				int code = Integer.parseInt(sign.getCheckin_code());
				log.makeLogText(code + "");
				switch (code) {
					case 200:
						Toast.makeText(this, getString(R.string.adminCheckInSuccess), Toast.LENGTH_SHORT).show();
						break;
					case 210:
						Toast.makeText(this, "签到失败，不可重复签到", Toast.LENGTH_SHORT).show();
						break;
					case 211:
						Toast.makeText(this, "签到失败，离活动现场太远", Toast.LENGTH_SHORT).show();
						break;
					case 212:
						Toast.makeText(this, "签到失败，活动已经结束", Toast.LENGTH_SHORT).show();
						break;
					case 213:
						Toast.makeText(this, "签到失败，活动没有开始", Toast.LENGTH_SHORT).show();
						break;
					case 214:
						// Null or empty fee strings count as 0. With fee_to_pay "50" and fee_paid
						// "20", 50 > 20 gives the unpaid toast; with "50" and "50" it shows the
						// go-to-desk message.
						int fee_pay = 0; // 需要缴纳的费用
						int fee_paid = 0; // 已经缴纳的费用
						if (sign.getFee_to_pay() == null || sign.getFee_to_pay().equals("")) {
							fee_pay = 0;
						} else {
							fee_pay = Integer.parseInt(sign.getFee_to_pay());
						}
						if (sign.getFee_paid() == null || sign.getFee_paid().equals("")) {
							fee_paid = 0;
						} else {
							fee_paid = Integer.parseInt(sign.getFee_paid());
						}
						if (fee_pay > fee_paid) {
							Toast.makeText(this, "签到失败，您可能未缴活动费用", Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(this, "签到成功，" + "请您至签到台确认", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
	}
	
	@Override
	public void handleAction(Message msg) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	// 事件监听
	public void onClick(View v) {
		// Clicks are matched against the three bound layouts by equals; any other view is ignored.
		if (signin_alumni_layout.equals(v)) {
			getUserList();
		} else if (signin_know_button.equals(v)) {
			finish();
		} else if (signin_discuss_layout.equals(v)) {
			Intent intent = new Intent(this, EventDiscussActivity.class);
			intent.putExtra(EventDiscussActivity.EVENT_ID, eventId);
			intent.putExtra("isPopup", true);
			startActivity(intent);
		}
	}
	
	/**
	 * 查看已签到的校友：组装查询参数（event_id、page_size、page、is_get_checkin）后打开校友列表
	 */
	public void getUserList() {
		// Asks for the first page, page 0 with 30 rows, and is_get_checkin 1, on top of the common
		// request part.
		Element xml = URLUtil.getCommonPart();
		xml.addContent(new Element("event_id").setText(eventId));
		xml.addContent(new Element("page_size").setText("30"));
		xml.addContent(new Element("page").setText("0"));
		xml.addContent(new Element("is_get_checkin").setText("1"));
		Document document = new Document(xml);
		// The request body and list type pass through SessionApp fields; the intent itself carries
		// only isPopup and event_id.
		SessionApp.query_url_parm = XMLUtils.xml2String(document);
		SessionApp.query_user_type = Constants.USER_LIST_TYPE.CHECKIN;
		// 下一步，跳转到UserListActivity中
		Intent intent = new Intent(this, UserListActivity.class);
		intent.putExtra("isPopup", true);
		intent.putExtra("event_id", eventId);
		// The value of RESULT_OK is used as the request code.
		startActivityForResult(intent, RESULT_OK);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the base class's location behaviour whenever this page is paused.
		locationBehavior.stopLocation();
	}
}
