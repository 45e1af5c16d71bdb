/*
 * Shared screen services for behaviors: request numbering, the Handler that carries results back,
 * busy indicator, resource strings, error display and message sending.
 */
package com.melsanor.lib.ui.behavior;

import android.os.Handler;
import android.os.Message;

public interface IBaseBehavior {
	/**
	 * 下一个消息（请求）编号，全局唯一
	 */
	public int nextWhat();

	public Handler getHandler();

	public void startShowBusy();

	public void stopShowBusy();

	public String[] getStringArray(int id);

	public String getStringById(int id);

	public void showErrorInfo(String errorMsg);

	public void sendEmptyMessage(int what);

	public void sendMessage(Message msg);
}
