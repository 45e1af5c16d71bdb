/*
 * Lets behaviors reach the screen without knowing its base class: messages from the base
 * behavior's Handler go to handleCommonAction, then to handleAction unless it returned true.
 */
package com.melsanor.lib.ui;

import android.app.Activity;
import android.os.Message;

import com.melsanor.lib.ui.behavior.IBaseBehavior;

/**
 * 行为类（behavior）通过这个接口访问界面：BaseActivity、BaseTabHostActivity 和 BaseBaiduMapActivity 实现它
 */
public interface IWXActivity {
	public Activity getActivity();

	public IBaseBehavior getBaseBehavior();

	/**
	 * 返回 true 表示消息已处理，不再交给 handleAction
	 */
	public boolean handleCommonAction(Message msg);

	public void handleAction(Message msg);

	/**
	 * 请求失败或无法进行时去掉遮罩（进度框、定位等）
	 */
	public void removeCover();
}
