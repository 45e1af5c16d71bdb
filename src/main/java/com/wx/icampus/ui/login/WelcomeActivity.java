/*
 * Runs the launch screen: it looks up the server host, checks the app version, then opens the
 * login screen or offers an update. Each onResume requests the host, and handleAction receives
 * every reply by its message code. A usable host is saved and followed by the version check, whose
 * parsed reply picks between LoginActivity and the update dialog. On the update path the cached
 * package is checked, and if needed a fresh one is downloaded on a background thread that posts
 * progress back to handleAction. The installer opens when the progress dialog is dismissed.
 */
package com.wx.icampus.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.global.Constants;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.weixin.WeixinUtils;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.exception.VersionExpiredException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WelcomeActivity extends BaseActivity {
    /**
     * Message codes are assigned at run time in initWhat, and handleAction compares msg.what
     * against them, so they must be set before any request starts.
     */
    private int WHAT_SOFT_CHECK_GET;
    private int WHAT_HOST_GET;
    private int WHAT_DOWNLOAD_SUCCESS;
    private int WHAT_DOWNLOADING;
    private int WHAT_DOWNLOAD_FAILED;
    /**
     * Bytes written so far by DownApkFile on the worker thread; handleAction reads it to compute
     * the percentage, and it is only ever added to.
     */
    private int DownedFileLength = 0;
    /**
     * Content length reported for the download URL, used as the divisor for the progress
     * percentage.
     */
    private int FileLength;

    /**
     * While true, every onResume asks for the host again; it is cleared once the user accepts an
     * update, so returning from the installer does not restart the launch flow.
     */
    private boolean isCallRefresh = true;
    /**
     * Fourth '#'-separated field of the version-check reply, stored under "recommend" in the
     * save_info preferences.
     */
    private String recommendText = "";
    private String eventId;
    private String brand_id;

    /**
     * Retries made for an overlong host reply, capped at 2, so each activity instance sends at
     * most three host requests.
     */
    private int HOST_GET_TIME = 0;

    /**
     * The '#'-joined result of XMLUtils.parseLoginInfo; null means the parse gave no data.
     */
    private String contactMsg;

    @Override
    protected void initWhat() {
        this.WHAT_SOFT_CHECK_GET = baseBehavior.nextWhat();
        this.WHAT_HOST_GET = baseBehavior.nextWhat();
        this.WHAT_DOWNLOAD_SUCCESS = baseBehavior.nextWhat();
        this.WHAT_DOWNLOADING = baseBehavior.nextWhat();
        this.WHAT_DOWNLOAD_FAILED = baseBehavior.nextWhat();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return 0;
    }

    @Override
    protected void initData() {
        // Stores the device locale's language and country codes in SessionApp, e.g. "zh" and "CN".
        Locale loc = getResources().getConfiguration().locale;
        SessionApp.languageCode = loc.getLanguage();
        SessionApp.country = loc.getCountry();

        // Optional extras forwarded to LoginActivity; they are null when the launching intent does
        // not carry them.
        this.eventId = this.getIntent().getStringExtra("event_id");
        this.brand_id = this.getIntent().getStringExtra("brand_id");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {

        // Restores the host saved by an earlier successful lookup, so a failed lookup can still go
        // on to the version check.
        String host_url = getSharedPreferences("host_url", MODE_PRIVATE).getString("url", null);
        if (host_url != null) {
            SessionApp.hostURL = host_url;
        }

        WeixinUtils.initWeiXinApi(this);
    }

    /**
     * The reply arrives in handleAction under WHAT_HOST_GET, which treats a null obj as no reply.
     */
    private void getHostUrl() {
        netBehavior.startGet4String(com.wx.icampus.global.Constants.HOST_GET_URL(), WHAT_HOST_GET);
    }

    /**
     * Dispatches network and download messages by their what code, chaining the launch flow so
     * that each reply starts the next request.
     */
    @Override
    public void handleAction(Message msg) {
        int what = msg.what;
        if (what == WHAT_HOST_GET) {
            String json = (String) msg.obj;
            if (json != null) {
                // A response this long is not a host address, so ask again a limited number of times
                if (json.length() > 50 && HOST_GET_TIME < 2) {
                    HOST_GET_TIME++;
                    netBehavior.startGet4String(com.wx.icampus.global.Constants.HOST_GET_URL(), WHAT_HOST_GET);
                } else {
                    // Reached when the reply is 50 characters or fewer, or when retries are used
                    // up. Only a non-empty reply under 50 characters is accepted as the host: a
                    // 30-character reply is saved, while exactly 50 characters, or a 60-character
                    // reply on the third try, falls back to the saved host.
                    if ((json != null && !"".equals(json) && json.length() < 50) ) {
                        SessionApp.hostURL = json;
                        SharedPreferences preferences = getSharedPreferences("host_url", MODE_PRIVATE);
                        // Persisting the host lets afterViewInit use it on the next launch even if
                        // that lookup fails.
                        preferences.edit().putString("url", json).commit();
                        String url = URLUtil.getCheckSoftVersionUrl();
                        netBehavior.startGet4String(url, WHAT_SOFT_CHECK_GET);
                    } else {
                        // With no host from this reply, the version check uses the saved host if
                        // one exists; otherwise an error dialog is shown whose button closes the
                        // screen.
                        if (SessionApp.hostURL == null) {
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.noteTitle)
                                    .setMessage(
                                            this.getString(R.string.connectionErrorMsg))
                                    .setPositiveButton(R.string.sureTitle,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                    WelcomeActivity.this
                                                            .finish();
                                                }
                                            }).show();
                        } else {
                            String url = URLUtil.getCheckSoftVersionUrl();
                            netBehavior.startGet4String(url,
                                    WHAT_SOFT_CHECK_GET);
                        }
                    }
                }
            } else {
                // A null reply takes the same fallback as an unusable one.
                if (SessionApp.hostURL == null) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.noteTitle)
                            .setMessage(
                                    this.getString(R.string.connectionErrorMsg))
                            .setPositiveButton(R.string.sureTitle,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            WelcomeActivity.this
                                                    .finish();
                                        }
                                    }).show();
                } else {
                    String url = URLUtil.getCheckSoftVersionUrl();
                    netBehavior.startGet4String(url,
                            WHAT_SOFT_CHECK_GET);
                }
            }
        } else if (what == WHAT_SOFT_CHECK_GET) {
            String result = (String) msg.obj;
            try {
                // parseLoginInfo may throw a server-response, invalid-session or expired-version
                // exception; each is handled in its own catch below.
                contactMsg = XMLUtils.parseLoginInfo(result);
                if (contactMsg != null) {
                    // At least four '#'-separated fields are expected, and index 3 is the
                    // recommend text; for example "a#b#c#d" gives "d".
                    String[] contacts = contactMsg.split("#");
                    recommendText = contacts[3];
                    SharedPreferences preferences = getSharedPreferences(
                            "save_info", MODE_PRIVATE);
                    preferences.edit()
                            .putString("recommend", recommendText)
                            .commit();

                    // Only non-empty event and brand ids are forwarded, and the screen finishes so
                    // that Back does not return to it.
                    Intent intent = new Intent(this, LoginActivity.class);
                    if (eventId != null && !eventId.equals("")) {
                        intent.putExtra("event_id", eventId);
                    }
                    if (brand_id != null && !brand_id.equals("")) {
                        intent.putExtra("brand_id", brand_id);
                    }
                    startActivity(intent);
                    this.finish();
                    this.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                } else {
                    // When no parse description was set, the network-unstable text is shown
                    // instead, and login still opens; only the event id is forwarded on this path.
                    if (SessionApp.parseDesc == null) {
                        SessionApp.parseDesc = getString(R.string.networkUnstable);
                    }
                    ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);

                    Intent intent = new Intent(this, LoginActivity.class);
                    if (eventId != null && !eventId.equals("")) {
                        intent.putExtra("event_id", eventId);
                    }
                    startActivity(intent);
                    this.finish();
                    this.overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                }
            } catch (WXNetResponseException e) {
                e.printStackTrace();
                // Handled as an unread reply: the server's desc is shown and login opens.
                msg.obj = null;
                // The unchanged what code routes this call back into the version-check branch.
                handleAction(msg);
            } catch (SessionInvalidException e) {
                e.printStackTrace();
                SessionInvalidDialog.showDialog(this);
            } catch (VersionExpiredException e) {
                // An expired version holds the user here until they choose to update now or later.
                prepare2Update();
                e.printStackTrace();
            }
        } else if (what == WHAT_DOWNLOADING) {
            // Integer percentage: 3,000 of 12,000 bytes gives 25. Multiplying before dividing
            // keeps small fractions from truncating to zero.
            int perent = (DownedFileLength * 100) / FileLength;
            DialogUtils.dialog.setMessage(new StringBuffer(
                    getString(R.string.DownloadingProgress)).append(perent)
                    .append("%").toString());
        } else if (what == WHAT_DOWNLOAD_SUCCESS) {
            try {
                // Closing the progress dialog fires dismissListener, which opens the installer for
                // the downloaded file.
                DialogUtils.cancelProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == WHAT_DOWNLOAD_FAILED && DialogUtils.dialog != null) {
            // Closed without its listener, which would open the installer; the update is offered again.
            DialogUtils.dialog.setOnDismissListener(null);
            DialogUtils.cancelProgressDialog();
            ToastUtil.showToast(this, getString(R.string.networkUnstable), Toast.LENGTH_LONG);
            prepare2Update();
        }
    }

    /**
     * Shows a non-cancellable choice. "Update now" counts the attempt and moves on to
     * checkIfDownloaded; "next time" opens login without the event or brand extras.
     */
    private void prepare2Update() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.VersionUpdateTitle)
                .setMessage(SessionApp.upgradeMessage)
                .setPositiveButton(R.string.VersionUpdateNow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences preference = getSharedPreferences("upgrade_counter", MODE_PRIVATE);
                                int count = preference.getInt("counter", 0);
                                Log.e("upgrade_counter  dialog", count + "");
                                // The count persists across launches, and checkIfDownloaded resets
                                // it once it exceeds 2.
                                preference.edit().putInt("counter", ++count).commit();
                                Log.e("upgrade_counter  dialog", count + "");
                                SessionApp.appendLogString("User clicks on the update,Click count "+count);
                                // The sent log includes the click line appended just above.
                                CrashHandler.getInstance().sendLogFile(WelcomeActivity.this);

                                // Stops onResume from restarting the host lookup while the
                                // download or the installer is in front.
                                isCallRefresh = false;
                                checkIfDownloaded();
                            }
                        })
                .setNegativeButton(R.string.VersionUpdateNextTime,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Intent intent = new Intent(
                                        WelcomeActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                WelcomeActivity.this.finish();
                                WelcomeActivity.this.overridePendingTransition(
                                        R.anim.fade_in, R.anim.fade_out);
                            }
                        }).create();
        // Any exception from configuring or showing the dialog is only logged.
        try {
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached package is installed directly only if fewer than three update clicks have been
     * counted, the file parses as a package, and its versionName equals SessionApp.alumniVersion;
     * otherwise a download starts under a progress dialog.
     */
    private void checkIfDownloaded() {
        File file = Constants.getAppUpdateFile();
        SharedPreferences preference = getSharedPreferences("upgrade_counter", MODE_PRIVATE);
        int count = preference.getInt("counter", 0);
        // After several update attempts, discard the cached package and download it again
        if (count > 2) {
            // The counter was already incremented by the click. Clicks one and two see 1 and 2;
            // the third sees 3, so it resets the counter and deletes the cached file.
            preference.edit().putInt("counter", 0).commit();
            file.delete();
            DialogUtils.showProgressDialog(WelcomeActivity.this,
                    getString(R.string.downloading), getString(R.string.downloadWaitingPlease),
                    dismissListener);
            startDownloadApk();
        }else{
            String pathName = file.getAbsolutePath();
            PackageInfo packageInfo = null;
            // getPackageArchiveInfo gives null for a missing or unparsable file, which leads to a
            // fresh download.
            packageInfo = getPackageManager().getPackageArchiveInfo(pathName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                if (versionName.equals(SessionApp.alumniVersion)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Constants.getAppUpdateFileURI(), "application/vnd" +
                            ".android" +
                            ".package" +
                            "-archive");
                    // Opens the system installer with the Android package-archive MIME type, then
                    // calls SessionApp's onTerminate.
                    startActivityForResult(intent, 0);
                    ((SessionApp) SessionApp.getInstance()).onTerminate();
                } else {
                    DialogUtils.showProgressDialog(WelcomeActivity.this,
                            getString(R.string.downloading), getString(R.string.downloadWaitingPlease), dismissListener);
                    startDownloadApk();
                }
            } else {
                DialogUtils.showProgressDialog(WelcomeActivity.this,
                        getString(R.string.downloading), getString(R.string.downloadWaitingPlease), dismissListener);
                startDownloadApk();
            }
        }
    }

    /**
     * Attached to each download progress dialog, so it opens the installer whenever that dialog is
     * dismissed with the listener still set.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Constants.getAppUpdateFileURI(), "application/vnd" +
                        ".android" +
                        ".package" +
                        "-archive");
                startActivity(intent);
                ((SessionApp) SessionApp.getInstance()).onTerminate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The blocking download runs off the main thread. Results return only as baseBehavior
     * messages, and exceptions that escape DownApkFile are only logged.
     */
    private void startDownloadApk() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    DownApkFile(SessionApp.downloadApkUrl, Constants.getAppUpdateFile()
                            .getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return, unless an update was accepted.
        if (isCallRefresh)
            getHostUrl();
    }

    /**
     * Streams the file at apkFileURL into the path destDirURL, posting a progress message per
     * chunk and a success or failure message at the end.
     */
    private void DownApkFile(String apkFileURL, String destDirURL) {
        try {
            HttpParams params = new BasicHttpParams();
            // Allows 5 s to connect and 40 s between reads; a connect timeout is caught below and
            // reported as a failure.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 40000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpClient client = new DefaultHttpClient(params);
            HttpGet get = new HttpGet(apkFileURL);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            URL url = new URL(apkFileURL);
            // The length comes from a second connection to the same URL, separate from the request
            // whose body is read.
            FileLength = url.openConnection().getContentLength();
            // With no entity, the method returns without posting any result message.
            if (entity == null) {
                return;
            }
            InputStream inputStream = entity.getContent();
            File file = new File(destDirURL);
            OutputStream out = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                byte[] buffer = new byte[1024];
                // FileOutputStream without append truncates, so a stale package from an earlier
                // attempt is overwritten from its start.
                out = new BufferedOutputStream(new FileOutputStream(file));
                // Reads up to 1,024 bytes at a time and stops once read returns -1 or 0.
                for (int i = inputStream.read(buffer, 0, buffer.length); i > 0; i = inputStream
                        .read(buffer, 0, buffer.length)) {
                    out.write(buffer, 0, i);
                    out.flush();

                    DownedFileLength += i;
                    // Each chunk posts a progress update, and the 10 ms sleep spaces these
                    // messages out.
                    baseBehavior.sendEmptyMessage(WHAT_DOWNLOADING);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Posted only after the loop reaches the end of the stream.
                baseBehavior.sendEmptyMessage(WHAT_DOWNLOAD_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                // A read or write error mid-download is reported as failure, which closes the
                // dialog and offers the update again.
                baseBehavior.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
                Log.e("httpTran",
                        new StringBuilder().append("error for getResultString: ")
                                .append(e).toString());
            } finally {
                try {
                    out.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            inputStream.close();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // A connect timeout takes the same failure path as a mid-stream error.
            baseBehavior.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
        } catch (IOException e) {
            e.printStackTrace();
            baseBehavior.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
        }
    }

}
