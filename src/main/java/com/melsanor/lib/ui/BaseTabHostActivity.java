/*
 * TabActivity counterpart of BaseActivity: it registers with AppManager, builds only the base and
 * net behaviors, and reuses BaseActivity.setContentWithTitle and TITLE_TYPE_NONE so both templates
 * lay out content and titles the same way. It has no location or multimedia behavior and no
 * onActivityResult routing, so BaseActivity's camera, gallery and image helpers are not available
 * here.
 */
package com.melsanor.lib.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.melsanor.lib.global.AppManager;
import com.melsanor.lib.ui.behavior.BaseBehavior;
import com.melsanor.lib.ui.behavior.IBaseBehavior;
import com.melsanor.lib.ui.behavior.INetBehavior;
import com.melsanor.lib.ui.behavior.NetBehavior;

/**
 * 带 TabHost 的界面模板，顺序与 BaseActivity 相同
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabHostActivity extends TabActivity implements IWXActivity {

	protected IBaseBehavior baseBehavior;
	protected INetBehavior netBehavior;

	protected abstract void initWhat();

	protected abstract int getLayoutId();

	protected abstract int getTitleType();

	protected abstract int getTitleLayout();

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void afterViewInit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		baseBehavior = new BaseBehavior(this);
		netBehavior = new NetBehavior(this);

		initWhat();
		// Must precede setting content, since the window feature can only be requested before it.
		if (getTitleType() == BaseActivity.TITLE_TYPE_NONE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		BaseActivity.setContentWithTitle(this, getLayoutId(), getTitleLayout());
		initData();
		initView();
		afterViewInit();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public IBaseBehavior getBaseBehavior() {
		return baseBehavior;
	}

	@Override
	public boolean handleCommonAction(Message msg) {
		// Every message goes on to the subclass's handleAction.
		return false;
	}

	@Override
	public void removeCover() {
	}
}
