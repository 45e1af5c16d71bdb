/*
 * Handles JPush broadcasts by action. Registration IDs and incoming notifications are only logged,
 * and a tapped notification clears all of the app's notifications. A custom message is decrypted
 * first. If a chat listener is registered, the plain text goes straight to it and nothing is
 * shown. Otherwise the text is read as JSON with title, message and type keys and shown as a
 * notification whose tap opens a screen picked by type. The listener is static, so it outlives the
 * receiver object that Android creates for each broadcast.
 */
package com.wx.icampus.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melsanor.lib.util.JsonHelper;
import com.wx.icampus.global.EncryptUtil;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.community.CommunityListActivity2;
import com.wx.icampus.ui.eventlist.EventListActivity;
import com.wx.icampus.ui.shake.ChatRecordListActivity;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private NotificationManager notificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The registration ID is only logged here and is not stored anywhere.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			try {
				// Decrypted before the listener check, so both the listener path and the
				// notification path work on plain text; any failure here or below is caught and
				// the message is dropped.
				String message = EncryptUtil.decrypt(bundle.getString(JPushInterface.EXTRA_MESSAGE));
				if(receiverListener == null){
					JsonHelper<HashMap> jsonHelper = new JsonHelper<HashMap>();
					HashMap map = jsonHelper.fromJsonByClass(message, HashMap.class);
					// A missing key makes get return null and toString throw, which lands in the
					// catch below, so nothing is shown.
					String title = map.get("title").toString();
					String msg = map.get("message").toString();
					String type = map.get("type").toString();
					
					Intent pushIntent = null;
					
					// The three checks are separate ifs; a type matches at most one of them and
					// chooses which screen the tap opens.
					if(type.equals("1"))//点对点
						pushIntent = new Intent(context,ChatRecordListActivity.class);
					if(type.equals("2"))//社团
						pushIntent = new Intent(context,CommunityListActivity2.class).putExtra("title", context.getString(R.string.JoinGroup));
					if(type.equals("3"))//活动
						pushIntent = new Intent(context,EventListActivity.class);
					
					notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					int icon = R.drawable.icon_2;
					CharSequence tickerText = "您有新信息了";
					long when = System.currentTimeMillis();

					Notification notification = new Notification(icon, tickerText, when);
					long[] vibrate = {0, 100, 200, 300};
					notification.vibrate = vibrate;
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each
					// new message replaces the extras of the previous one.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setVibrate(vibrate).setContentTitle(title).setContentText(msg).setContentIntent(contentIntent).build();
					// This assignment overwrites any flags the builder set and leaves only
					// auto-cancel, which removes the notification when it is tapped.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// The icon resource ID serves as the notification ID, so each new message
					// replaces the previous notification instead of adding another.
					notificationManager.notify(icon, notification);
				}else{
					receiverListener.onReceiver(message);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			// each broadcast gets a new receiver instance, so the field may still be unset
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds one line per extra for the debug log by reading each value with getString.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}
	
	/**
	 * Only one listener at a time; while it is set, every custom message goes to it and no
	 * notification is posted.
	 */
	private static ReceiverListener receiverListener;
	public interface ReceiverListener{
		void onReceiver(String result);
	}
	
	//点对点聊天
		public static void canceledReceiverListener(){
			// After this, incoming messages show notifications again.
			receiverListener = null;
		}

		/**
		 * Replaces any listener already registered; it stays until canceledReceiverListener is
		 * called.
		 */
		public static void registerReceiverListener(ReceiverListener receiver) {
			receiverListener = receiver;
		}
}
