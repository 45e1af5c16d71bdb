/*
 * Gives screens a check that, when the object it is given is null, shows the warning as a long
 * toast and finishes that activity.
 */
package com.melsanor.lib.exception;

import android.app.Activity;
import android.widget.Toast;

/**
 * SessionApp 中的静态数据丢失（例如进程被系统回收后重建）时使用
 */
public class SessionAppNullException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * 对象为 null 时提示 warning 并关闭界面
	 */
	public static void checkStaticObject(Object object, Activity activity, String warning) {
		if (object == null) {
			Toast.makeText(activity, warning, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
