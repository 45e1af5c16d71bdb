/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it writes the time,
 * the stack trace and the SessionApp log buffer to a new crash-*.log file, then passes the
 * exception to the handler installed before. init must run first to store the URL and mode.
 * sendLogFile later posts every saved crash file and the current buffer through HttpUtil on a
 * background thread, deleting each file whose upload got a 200, so unsent files are tried again
 * next time.
 */
package com.melsanor.lib.util;

import android.content.Context;
import android.util.Log;

import com.melsanor.lib.global.SessionApp;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把时间、异常堆栈和 SessionApp 的日志缓存写入日志文件
 * （FileUtils.getLogFilePath()），sendLogFile 把日志文件和当前日志缓存上传到 init 时给的地址。
 * mode 为 "release" 时才上传，其他模式只写到 logcat。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	public static final String MODE_RELEASE = "release";
	private static final String LOG_FILE_PREFIX = "crash-";
	private static final String LOG_FILE_SUFFIX = ".log";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private String uploadUrl;
	private String mode;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context ctx, String url, String mode) {
		this.context = ctx;
		this.uploadUrl = url;
		this.mode = mode;
		// Keeping the earlier handler only when it is not this instance stops a repeated init from
		// making the handler call itself.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A write failure is logged and swallowed so the earlier handler still gets the exception.
		try {
			saveCrashInfo2File(ex);
		} catch (Exception e) {
			Log.e(TAG, "write crash log failed", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写入日志文件，返回文件；目录不可写时返回 null
	 */
	File saveCrashInfo2File(Throwable ex) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Locale.US keeps the timestamp digits ASCII.
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append("\n");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		sb.append("---- log ----\n").append(SessionApp.readLogString());

		File dir = new File(FileUtils.getLogFilePath());
		// If the directory cannot be made, the crash is only passed on.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The millisecond time keeps names apart; the prefix is what sendLogs matches later.
		File file = new File(dir, LOG_FILE_PREFIX + System.currentTimeMillis() + LOG_FILE_SUFFIX);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(sb.toString().getBytes("UTF-8"));
		} finally {
			fos.close();
		}
		return file;
	}

	/**
	 * 在后台线程上传已保存的崩溃日志文件（上传成功后删除）和 SessionApp 当前的日志缓存。
	 */
	public void sendLogFile(Context ctx) {
		// Read before the mode check so the buffer still reaches logcat outside release mode.
		final String log = SessionApp.readLogString();
		if (!MODE_RELEASE.equals(mode) || uploadUrl == null) {
			Log.i(TAG, log);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				sendLogs(log);
			}
		}.start();
	}

	/**
	 * 同步上传；返回上传失败的个数
	 */
	int sendLogs(String log) {
		int failed = 0;
		File[] files = new File(FileUtils.getLogFilePath()).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only files with this class's prefix are sent; other files in the directory are
				// left alone.
				if (!f.getName().startsWith(LOG_FILE_PREFIX)) {
					continue;
				}
				// An unreadable file gives null, upload returns false and the file stays for a
				// later try.
				if (upload(f.getName(), readFile(f))) {
					f.delete();
				} else {
					failed++;
				}
			}
		}
		// The buffer goes as one more form named "log" and is not cleared here.
		if (log != null && log.length() > 0) {
			if (!upload("log", log)) {
				failed++;
			}
		}
		return failed;
	}

	private boolean upload(String name, String content) {
		if (content == null) {
			return false;
		}
		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "name", name);
		HttpUtil.addPart(entity, "log", content);
		// HttpUtil returns null on any error or non-200 status, so any body means success.
		return HttpUtil.getStringByPost(uploadUrl, entity) != null;
	}

	private static String readFile(File f) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so each line gets "\n" back, turning CRLF into LF.
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}
}
