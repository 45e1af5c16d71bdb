/*
 * Home tab screen that loads app info once after the views are set up and spreads it over the
 * screen and shared session state. handleAction parses the reply and stores the message list, plus
 * a merged list of host and event unpaid orders, in SessionApp for the message and payment
 * screens. It then shows the first message, the pending-order count and one headline per news item
 * in a flipper, and updates the parent's event badge. onResume shows the pending count again once
 * the orders are known, and one onClick maps every clickable view id to its screen.
 */
package com.wx.icampus.ui.tabhome;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.entity.HomeBean;
import com.wx.icampus.entity.NewsList;
import com.wx.icampus.entity.PayRemind;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.home.MessageActivity;
import com.wx.icampus.ui.home.NewsListActivity;
import com.wx.icampus.ui.home.PayRemindActivity;
import com.wx.icampus.ui.hotnews.HotNewsActivity;
import com.wx.icampus.ui.media.VideoListActivity;
import com.wx.icampus.ui.nearby.NearbyHomeActivity;
import com.wx.icampus.ui.query.QueryActivity;
import com.wx.icampus.ui.setting.SettingActivity;
import com.wx.icampus.ui.survey.SurveyActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;

/**
 * 首页标签：get_app_info 的系统消息、缴费提醒和新闻，以及各功能入口
 */
public class TabHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code from baseBehavior.nextWhat, used to match the app-info reply in handleAction.
	 */
	private int WHAT_GET_APP_INFO;

	private ViewFlipper mNews;
	private TextView mtvMessage;
	private TextView mtvPay;

	@Override
	protected void initWhat() {
		WHAT_GET_APP_INFO = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newhome;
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
	}

	@Override
	protected void initView() {
		mNews = (ViewFlipper) findViewById(R.id.activity_newhome_viewpager);
		mtvMessage = (TextView) findViewById(R.id.activity_newhome_tv_message);
		mtvPay = (TextView) findViewById(R.id.activity_newhome_tv_pay);
		// Each id listed here needs a matching branch in onClick, which passes the chosen class
		// straight to the Intent.
		int[] entries = { R.id.activity_newhome_viewpager, R.id.activity_newhome_rl_reported,
				R.id.activity_newhome_rl_message, R.id.activity_newhome_rl_pay, R.id.activity_newhome_ll_nearby, R.id.activity_newhome_ll_query,
				R.id.activity_newhome_ll_Questionnaire, R.id.activity_newhome_ll_video, R.id.activity_newhome_rl_setting };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void afterViewInit() {
		// Requested only once per creation; resuming refreshes the count from SessionApp without
		// refetching.
		netBehavior.startGet4String(URLUtil.getAppInfo(), WHAT_GET_APP_INFO);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 缴费提醒里付过的订单会减少待缴数量
		if (SessionApp.payRemindList != null) {
			// The count comes from SessionApp.pay_order_counts, not from the list size; a non-null
			// list only shows that app info has arrived, so nothing is shown before that.
			mtvPay.setText(String.valueOf(SessionApp.pay_order_counts));
		}
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_APP_INFO) {
			HomeBean home = null;
			try {
				// A failure or an expired session leaves home null, and the method returns without
				// touching the screen or SessionApp.
				home = XMLUtils.parseAppInfo((String) msg.obj);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
			}
			if (home == null) {
				return;
			}
			// 系统消息和缴费提醒的界面从 SessionApp 读取列表
			SessionApp.messageList = home.getMessage();
			// A new list is built on every reply, host orders first and then event orders, and it
			// replaces any list SessionApp held before.
			SessionApp.payRemindList = new ArrayList<PayRemind>();
			SessionApp.payRemindList.addAll(home.getHostOrders());
			SessionApp.payRemindList.addAll(home.getEventOrders());

			// Only the first message is shown; an empty list keeps whatever text was there.
			if (!SessionApp.messageList.isEmpty()) {
				mtvMessage.setText(SessionApp.messageList.get(0).getMessage_text());
			}
			mtvPay.setText(String.valueOf(SessionApp.pay_order_counts));
			// Cleared first so a repeated reply does not stack headlines; each item becomes a
			// white 18 sp text view with 20 px padding.
			mNews.removeAllViews();
			for (NewsList news : home.getNewsList()) {
				TextView title = new TextView(this);
				title.setText(news.getTitle());
				title.setTextColor(getResources().getColor(R.color.white));
				title.setTextSize(18);
				title.setPadding(20, 20, 20, 20);
				mNews.addView(title);
			}

			// 底部栏的活动数量在 HomeTabHostActivity 显示之后才到
			TextView eventBadge = (TextView) getParent().findViewById(R.id.activity_tab_number_activity);
			// The badge lives in the parent's layout, so getParent() must be the tab host that
			// contains activity_tab_number_activity.
			eventBadge.setText(String.valueOf(SessionApp.unplayed_event_counts));
			// A count of 0 hides the badge but keeps its space, because it uses INVISIBLE rather
			// than GONE.
			eventBadge.setVisibility(SessionApp.unplayed_event_counts == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Class<?> screen = null;
		if (id == R.id.activity_newhome_viewpager) {
			screen = HotNewsActivity.class;
		} else if (id == R.id.activity_newhome_rl_reported) {
			screen = NewsListActivity.class;
		} else if (id == R.id.activity_newhome_rl_message) {
			screen = MessageActivity.class;
		} else if (id == R.id.activity_newhome_rl_pay) {
			screen = PayRemindActivity.class;
		} else if (id == R.id.activity_newhome_ll_nearby) {
			screen = NearbyHomeActivity.class;
		} else if (id == R.id.activity_newhome_ll_query) {
			screen = QueryActivity.class;
		} else if (id == R.id.activity_newhome_ll_Questionnaire) {
			screen = SurveyActivity.class;
		} else if (id == R.id.activity_newhome_ll_video) {
			screen = VideoListActivity.class;
		} else if (id == R.id.activity_newhome_rl_setting) {
			screen = SettingActivity.class;
		}
		// All branches end here, and the whole flipper counts as one entry whichever headline is
		// showing.
		startActivity(new Intent(this, screen));
	}
}
