/*
 * Application subclass that stores itself in a static field in onCreate so other classes can reach
 * the app context, and starts the Baidu map manager with Constants.MAP_KEY. It also keeps a
 * process-wide text log in a static buffer shared by appendLogString and readLogString.
 * isServiceStart scans running services for one notification service class. onTerminate finishes
 * activities, releases the map manager and then exits the process.
 */
package com.melsanor.lib.global;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.List;

public class SessionApp extends Application {
	private static StringBuffer logString = new StringBuffer();
	private static SessionApp instance;
	public static String SESSION_STATUS_MARK;
	public static String languageCode;
	public static String country;
	public static String applicationName;
	private static String UID = null;

	static {
		SESSION_STATUS_MARK = "RIGHT";
	}

	/**
	 * Returns true only while SESSION_STATUS_MARK holds "RIGHT", the value set in the static
	 * initializer; the field is public, so other code can change the result.
	 */
	public boolean isSessionLoadOK() {
		return (SESSION_STATUS_MARK != null && SESSION_STATUS_MARK.equals("RIGHT"));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		// 初始化地图相关
		mBMapMan = new BMapManager(this);
		mBMapMan.init(Constants.MAP_KEY, new MyGeneralListener());
	}

	public static SessionApp getInstance() {
		return instance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppManager.getAppManager().finishAllActivity();
		// The map manager is released before System.exit, because exiting ends the process without
		// further teardown.
		onDestroy();
		System.exit(0);
	}

	// 地图相关
	public BMapManager mBMapMan = null;
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(SessionApp.getInstance().getApplicationContext(),
					"您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only permission code 300 produces a message; every other code is ignored.
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(SessionApp.getInstance().getApplicationContext(),
						"请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void onDestroy() {
		// The null check plus nulling the field make a second call do nothing.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
			Log.e("SessionApp", "onDestroy");
		}
	}
	// 地图相关 end

	public static void appendLogString(String infor) {
		// The size is checked before appending, so one entry can push the buffer past the limit.
		// For example, at 10241 characters the next call drops everything and starts over with
		// just the new line, while at exactly 10240 it still appends.
		if (logString.length() > Constants.LOG_STRING_MAX_SIZE) {
			logString = new StringBuffer("");
		}

		logString.append(infor).append("\n");
	}

	public static String readLogString() {
		String rst = logString.toString();
		// Reading clears the buffer, so a second call right after the first returns an empty
		// string.
		logString.setLength(0);
		return rst;
	}

	public boolean isServiceStart() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, so a match beyond them gives false.
		List<RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		boolean isStart = false;
		for (int i = 0; i < mServiceList.size(); i++) {
			Log.e("service", mServiceList.get(i).service.getClassName());
			if ("com.melsanor.lib.pn.NotificationService".equals(mServiceList.get(i).service.getClassName())) {
				isStart = true;
				break;
			}
		}
		return isStart;
	}
}
