/*
 * Dispatches push broadcasts by action to the single listener last set; other actions, and any
 * broadcast while no listener is set, are ignored.
 */
package com.melsanor.lib.pn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送消息的广播接收者（在 AndroidManifest.xml 中注册）。推送服务收到消息时发送 ACTION_RECEIVER 广播，
 * 用户点击通知时发送 ACTION_NOTIFIER 广播；内容在 extra "message" 中。
 * 界面通过 XmppReceiver.Receiver.setXmppReceiverListener 接收。
 */
public class XmppReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVER = "com.melsanor.lib.pn.XMPP_RECEIVER";
	public static final String ACTION_NOTIFIER = "com.melsanor.lib.pn.XMPP_NOTIFIER";

	public interface XmppReceiverListener {
		public void xmppNotifier(Intent intent);

		public void xmppReceiver(Intent intent);
	}

	/**
	 * Screens register through this instance; the setter writes the static field, so it also
	 * reaches receivers the system creates.
	 */
	public static final XmppReceiver Receiver = new XmppReceiver();

	// 所有实例共用（系统为每个广播新建接收者实例）
	private static XmppReceiverListener listener;

	public void setXmppReceiverListener(XmppReceiverListener l) {
		listener = l;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read once into a local so a listener cleared between the null check and the call cannot
		// be dereferenced.
		XmppReceiverListener l = listener;
		if (l == null) {
			return;
		}
		if (ACTION_RECEIVER.equals(intent.getAction())) {
			l.xmppReceiver(intent);
		} else if (ACTION_NOTIFIER.equals(intent.getAction())) {
			l.xmppNotifier(intent);
		}
	}
}
