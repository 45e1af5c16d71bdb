/*
 * Shows a PopupWindow anchored to a view of an activity after a short delay. The constructor only
 * stores the settings. showPopupWindow starts a Timer whose task, 200 ms later on the timer
 * thread, sends message 1 to mHandler. The handler then calls createPopupWindow on the thread that
 * built this object. close and getPopupWindow act on the window made by the most recent
 * createPopupWindow.
 */
package com.wx.icampus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class PopupWindowUtils {

	/**
	 * Null until the delayed task has run createPopupWindow, so calling close before then throws
	 * NullPointerException.
	 */
	PopupWindow popupWindow;
	int width;
	int height;
	int gravity;
	Activity activity;
	View contentView;
	int bindViewId;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				createPopupWindow();
				break;
			}
		}
	};

	public PopupWindowUtils(Activity activity, View contentView, int width,
			int height, int bindViewId, int gravity) {
		this.activity = activity;
		this.contentView = contentView;
		this.width = width;
		this.height = height;
		this.bindViewId = bindViewId;
		this.gravity = gravity;
	}

	public void createPopupWindow() {
		popupWindow = new PopupWindow(contentView, width, height);
		// Each call makes a new window and replaces the field, so close can no longer reach an
		// earlier window. The popup is offset 35 pixels down from the gravity position.
		popupWindow.showAtLocation((View) activity.findViewById(bindViewId),gravity, 0, 35);
	}

	public void close() {
		popupWindow.dismiss();
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void showPopupWindow() {
		Timer timer = new Timer();
		timer.schedule(new initPopupWindow(), 200);
	}

	// 延时后切回主线程创建弹窗
	private class initPopupWindow extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

}
