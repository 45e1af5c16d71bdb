/*
 * Keeps a static stack of live activities so that all of them can be finished together; the lazily
 * created singleton only gives access to that shared stack.
 */
package com.melsanor.lib.global;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：BaseActivity/BaseTabHostActivity 在 onCreate 时加入，onDestroy 时移除；
 * SessionApp.onTerminate 通过 finishAllActivity() 关闭所有界面。
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity（已结束的界面）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop so no finished activity stays referenced; their later
		// removeActivity calls then find nothing and change nothing.
		activityStack.clear();
	}
}
