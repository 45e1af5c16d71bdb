/*
 * Shows the activity_recomstor layout with title type 1; it has no data, views, requests or
 * message handling of its own.
 */
package com.wx.icampus.ui.nearby;

import android.os.Message;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;

public class NearbyRecomStorActivity extends BaseActivity {

	@Override
	protected void initWhat() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recomstor;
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
		
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		
	}
}
