/*
 * Event tab built on EventListActivity. Before the parent's initData runs, it puts the screen type
 * and title into its own Intent so the parent reads them; it then hides the back row and adds a
 * my-events entry. Once the view is ready, an event_id extra opens that event's detail screen
 * directly.
 */
package com.wx.icampus.ui.tabhome;

import android.content.Intent;
import android.view.View;

import com.melsanor.lib.ui.IWXActivity;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.eventlist.EventListActivity;
import com.wx.icampus.ui.eventlist.EventListDetailsActivity;
import com.wx.icampus.ui.eventlist.MyEventListActivity;

/**
 * 活动标签：EventListActivity 的活动列表（即将开始），下方是我的活动。
 * 从微信分享进入时（event_id）直接打开该活动，并去掉 HomeTabHostActivity 的遮盖。
 */
public class TabEventActivity extends EventListActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tabevent;
	}

	@Override
	protected void initData() {
		// Must come before super.initData, which reads these extras from the same Intent.
		getIntent().putExtra(SCREEN_TYPE, "1");
		getIntent().putExtra("title", getString(R.string.activity));
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// 标签页没有上一级界面
		findViewById(R.id.activity_eventlist_rl_back).setVisibility(View.GONE);
		findViewById(R.id.activity_tabevent_rl_myevents).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TabEventActivity.this, MyEventListActivity.class));
			}
		});
	}

	@Override
	protected void afterViewInit() {
		super.afterViewInit();
		String eventId = getIntent().getStringExtra("event_id");
		// A null or empty event_id means an ordinary tab launch, and nothing more happens.
		if (eventId != null && !eventId.equals("")) {
			// 与列表中点选活动相同：活动 id 经 SessionApp 传给详情；活动类型由 WXEntryActivity 给出
			SessionApp.eventId = eventId;
			Intent intent = new Intent(this, EventListDetailsActivity.class);
			intent.putExtra("event_type", SessionApp.eventType);
			// Event type "4" gets the venture project title; any other type, including null, gets
			// the ordinary event detail title.
			intent.putExtra("TITLE", getString("4".equals(SessionApp.eventType) ? R.string.ventureprojectsTitle
					: R.string.eventDetailTitle));
			// After the detail screen starts, the parent is cast to IWXActivity to remove its
			// cover; hosting this tab in any other parent makes the cast throw.
			startActivity(intent);
			((IWXActivity) getParent()).removeCover();
		}
	}
}
