/*
 * Holds shared static values (request and activity request codes, preference and key names, a log
 * size limit, a network timeout) and builds the two File locations used for a downloaded update
 * package and a captured photo. Both file builders make the same choice: when
 * CommonUtils.checkSDCard() returns true they use the external storage directory plus
 * APP_FILE_DIR, creating that directory if it is absent; otherwise they use APP_FILE_DIR by itself
 * as an absolute path. The int codes are public but not final, so other code can reassign them.
 */
package com.melsanor.lib.global;

import android.net.Uri;
import android.os.Environment;

import com.melsanor.lib.util.CommonUtils;

import java.io.File;

public class Constants {
    public static int REQUEST_TYPE_GET = 1;
    public static int REQUEST_TYPE_POST = 2;

    protected static final String AppPackageName = "com.wx.expatcircle.ui";

    public static String getAppPackageName() {
        return AppPackageName;
    }

    public static final String APPLICATION_STATUS = "application_status";
    /**
     * SessionApp.appendLogString compares the log buffer length against this value, so it bounds
     * how many characters build up before the buffer is thrown away.
     */
    public static final int LOG_STRING_MAX_SIZE = 10240;// 最大存储空间
    protected static final String APP_FILE_Name = "iAlumni.apk";
    /**
     * The leading and trailing slashes let this be appended directly to an absolute storage path,
     * and also make it a directory at the filesystem root when used alone.
     */
    public static final String APP_FILE_DIR = "/ialumni/";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//微信分享appid
    public static final String API_KEY = "API_KEY";
    public static final String XMPP_NAME = "XMPP_NAME";
    public static final String XMPP_PHONE = "XMPP_PHONE";
    public static final String XMPP_HOST = "XMPP_HOST";
    public static final String XMPP_USERNAME = "XMPP_USERNAME";
    public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
    public static final String XMPP_REGISTER = "XMPP_REGISTER";
    public static final String VERSION = "VERSION";

    public static final String MAP_KEY = "YOUR_BAIDU_MAP_KEY";

    public static final String SHARED_PREFERENCE_NAME = "xmppclient_preferences";

    public static final String PictureCompressTmpName = "compress_tmp.jpg";

    public static int ACTIVITY_REQUEST_CAPTURE_BIG = 1;

    public static int ACTIVITY_REQUEST_CAPTURE_SMALL = 2;

    public static int ACTIVITY_REQUEST_PICTURE_PICK = 3;

    public static int ACTIVITY_REQUEST_RECORDER = 4;

    public static int ACTIVITY_REQUEST_SEND_SMS = 5;

    public static int ACTIVITY_REQUEST_SEND_EMAIL = 6;

    public static int NET_CONNECT_TIMEOUT = 5;// 网络连接超时时间

    /**
     * Only wraps getAppUpdateFile() as a file Uri; it does not check that the file exists yet.
     */
    public static Uri getAppUpdateFileURI() {
        return Uri.fromFile(getAppUpdateFile());
    }

    public static File getAppUpdateFile() {
        File f = null;
        String dir = "";

        if (CommonUtils.checkSDCard()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_FILE_DIR;

            File dirTmp = new File(dir);

            // mkdir creates only the last path segment, which is enough here because the external
            // storage root already exists.
            if (dirTmp.exists() == false) {
                dirTmp.mkdir();
            }

            f = new File(dir, APP_FILE_Name);

        } else {// SD卡不存在时直接使用APP_FILE_DIR路径
            dir = APP_FILE_DIR;
            f = new File(dir, APP_FILE_Name);
        }

        return f;
    }

    private static final String CaptureFileName = "photo.jpg";

    /**
     * Uses the same directory logic as getAppUpdateFile with a fixed name, so every call returns
     * the same photo path.
     */
    public static File getCaptureFile() {
        File f = null;
        String dir = "";

        if (CommonUtils.checkSDCard()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_FILE_DIR;

            File dirTmp = new File(dir);

            if (dirTmp.exists() == false) {
                dirTmp.mkdir();
            }

            f = new File(dir, CaptureFileName);

        } else {// SD卡不存在时直接使用APP_FILE_DIR路径
            dir = APP_FILE_DIR;
            f = new File(dir, CaptureFileName);
        }

        return f;
    }
}
