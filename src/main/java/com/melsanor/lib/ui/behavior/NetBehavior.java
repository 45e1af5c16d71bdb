/*
 * Runs HTTP work on new threads and reports back on the base behavior's Handler. Each start method
 * first checks network availability: offline, it returns false and makes no request; otherwise it
 * starts a thread and returns true at once. Each thread calls one HttpUtil method, puts the result
 * in a Message whose what is the caller's code, and sends it. The result is then handled on the
 * Handler's thread by BaseBehavior's dispatch.
 */
package com.melsanor.lib.ui.behavior;

import android.os.Handler;
import android.os.Message;

import com.melsanor.lib.ui.IWXActivity;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.HttpUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class NetBehavior implements INetBehavior {

	private IWXActivity activity;
	private Handler handler;

	public NetBehavior(IWXActivity activity) {
		this.activity = activity;
		// The handler is read once here, so the base behavior must already exist when this object
		// is constructed.
		handler = this.activity.getBaseBehavior().getHandler();
	}

	@Override
	public boolean startDownloadFile(String url, int what, String filepath) {
		boolean result;

		if (!CommonUtils.isNetworkAvailable(activity.getActivity())) {
			result = false;
		} else {
			// True means only that the thread started; whether the download succeeded arrives
			// later in the message.
			new DownloadThread(url, handler, what, filepath).start();
			result = true;
		}

		return result;
	}

	@Override
	public boolean startGet4String(String url, int what) {
		boolean result;

		if (!CommonUtils.isNetworkAvailable(activity.getActivity())) {
			result = false;
		} else {
			new NetByGetThread(url, handler, what,
					NetByGetThread.RESPONSE_TYPE_STRING).start();
			result = true;
		}

		return result;
	}

	@Override
	public boolean startGet4Byte(String url, int what) {
		boolean result;

		if (!CommonUtils.isNetworkAvailable(activity.getActivity())) {
			result = false;
		} else {
			new NetByGetThread(url, handler, what,
					NetByGetThread.RESPONSE_TYPE_BYTE).start();
			result = true;
		}

		return result;
	}

	@Override
	public boolean startPost4String(String url, int what,
			MultipartEntity multipartEntity) {
		boolean result;

		if (!CommonUtils.isNetworkAvailable(activity.getActivity())) {
			result = false;
		} else {
			new NetByPostThread(url, handler, what, multipartEntity).start();
			result = true;
		}

		return result;
	}

	private class DownloadThread extends Thread {

		private String url;
		private Handler handler;
		private int what;
		private String filepath;

		public DownloadThread(String url, Handler handler, int what,
				String filepath) {
			this.url = url;
			this.handler = handler;
			this.what = what;
			this.filepath = filepath;
		}

		@Override
		public void run() {
			boolean result = HttpUtil.download2FileByGet(url, this.filepath);

			Message msg = new Message();
			msg.what = what;
			// obj carries the Boolean result of download2FileByGet.
			msg.obj = result;

			// With a null handler the request still runs, but its result is dropped.
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	private class NetByGetThread extends Thread {

		private String url;
		private Handler handler;
		private int what;
		private int responseType;
		/**
		 * Chooses which HttpUtil GET variant runs, and so the type of msg.obj: a String for 1 or a
		 * byte array for 2.
		 */
		public static final int RESPONSE_TYPE_STRING = 1;
		public static final int RESPONSE_TYPE_BYTE = 2;

		public NetByGetThread(String url, Handler handler, int what,
				int responseType) {
			this.url = url;
			this.handler = handler;
			this.what = what;
			this.responseType = responseType;
		}

		@Override
		public void run() {
			switch (responseType) {
			case RESPONSE_TYPE_STRING: {
				String result = HttpUtil.getStringByGet(url);
				Message msg = new Message();
				msg.what = what;
				msg.obj = result;

				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
				break;
			case RESPONSE_TYPE_BYTE: {
				byte[] result = HttpUtil.getByteByGet(url);
				Message msg = new Message();
				msg.what = what;
				msg.obj = result;

				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
				break;
			// Any other response type sends no message, so the caller is never notified.
			default:
				break;
			}

		}
	}

	private class NetByPostThread extends Thread {

		private String url;
		private Handler handler;
		private int what;
		private MultipartEntity entity;

		public NetByPostThread(String url, Handler handler, int what,
				MultipartEntity entity) {
			this.url = url;
			this.handler = handler;
			this.what = what;
			this.entity = entity;
		}

		@Override
		public void run() {
			// The POST result is sent as a String, the same as the string GET.
			String result = HttpUtil.getStringByPost(url, entity);

			Message msg = new Message();
			msg.what = what;
			msg.obj = result;

			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}
}
