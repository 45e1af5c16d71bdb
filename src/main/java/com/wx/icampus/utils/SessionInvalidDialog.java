/*
 * Shows a modal notice that the session has expired; pressing its only button closes the current
 * screen and opens the login screen.
 */
package com.wx.icampus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wx.icampus.ui.R;
import com.wx.icampus.ui.login.LoginActivity;

/**
 * 类描述: 会话失效提示 <br/>
 * 功能详细描述: 提示会话已失效，确定后关闭当前界面并回到登录界面重新登录。
 */
public class SessionInvalidDialog {

	public static void showDialog(final Activity activity) {
		// A dialog cannot be shown on a finishing Activity's window, so nothing is shown then.
		if (activity.isFinishing()) {
			return;
		}
		// Not cancelable, so Back or a tap outside cannot dismiss it and the positive button is
		// the only way out.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.noteTitle)
				.setMessage(activity.getString(R.string.sessionInvalidTitle))
				.setCancelable(false)
				.setPositiveButton(R.string.sureTitle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Finishing first keeps this screen off the back stack; the
								// Activity reference is still usable to start login.
								activity.finish();
								// 切换到登录界面
								Intent intent = new Intent(activity, LoginActivity.class);
								activity.startActivity(intent);
							}
						}).show();
	}
}
