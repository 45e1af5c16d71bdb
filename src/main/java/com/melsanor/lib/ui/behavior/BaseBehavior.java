/*
 * Routes an activity wrapper's messages through one Handler: background work posts to it, and
 * handleMessage first calls HttpUtil.errorHandle, then lets the activity's common handler claim
 * the message before the activity's own handleAction gets it. It also supplies resource strings,
 * error toasts and message codes.
 */
package com.melsanor.lib.ui.behavior;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsanor.lib.ui.IWXActivity;
import com.melsanor.lib.util.HttpUtil;

public class BaseBehavior implements IBaseBehavior {

	private Handler handler;
	private IWXActivity activity;
	/**
	 * Static, so codes from nextWhat are shared by every instance: the first call returns 100 and
	 * the next returns 101.
	 */
	private static int what = 100;

	public BaseBehavior(IWXActivity activity) {
		this.activity = activity;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				HttpUtil.errorHandle();
				handleAction(msg);
			}
		};
	}

	@Override
	public void finalize() {
		handler = null;
	}

	@Override
	public int nextWhat() {
		return what++;
	}

	public void handleAction(Message msg) {
		// Common handling takes priority, and the activity's handleAction runs only when
		// handleCommonAction returns false.
		if(!activity.handleCommonAction(msg)) {
			activity.handleAction(msg);
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void startShowBusy() {
	}

	@Override
	public void stopShowBusy() {
	}

	@Override
	public String[] getStringArray(int id) {
		return activity.getActivity().getResources().getStringArray(id);
	}

	@Override
	public String getStringById(int id) {
		return activity.getActivity().getResources().getString(id);
	}

	@Override
	public void showErrorInfo(String errorMsg) {
		Toast.makeText(activity.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	@Override
	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
