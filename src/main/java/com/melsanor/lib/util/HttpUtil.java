/*
 * Blocking HTTP helpers on Apache HttpClient. Each call makes a fresh client with connect and read
 * timeouts and the JVM's default ProxySelector, runs one request and shuts the client down.
 * Results come back as bytes, UTF-8 strings or a file, and each failure returns null or false
 * after writing a description to lastError. errorHandle moves that text into LogUtil and the
 * SessionApp log buffer; only the latest failure survives between calls. The addPart overloads
 * fill an entity from getEntityForPost for getStringByPost.
 */
package com.melsanor.lib.util;

import com.melsanor.lib.global.Constants;
import com.melsanor.lib.global.SessionApp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.nio.charset.Charset;

/**
 * 阻塞式 HTTP 工具（Apache HttpClient），在工作线程中调用。失败（网络错误或状态码不是 200）时返回 null / false，
 * 错误记录下来，由 errorHandle() 在下一条消息处理前写入 SessionApp 的日志缓存。
 * 客户端遵循 JVM 的代理设置（http.proxyHost / http.proxyPort）。
 */
public class HttpUtil {

	private static final String CHARSET = "UTF-8";
	/**
	 * Read timeout in milliseconds; the connect timeout comes from Constants.NET_CONNECT_TIMEOUT
	 * in seconds.
	 */
	private static final int SO_TIMEOUT = 30 * 1000;
	private static final String TAG = "HttpUtil";

	// 最近一次请求的错误，errorHandle() 读取后清空
	private static volatile String lastError;

	private static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, Constants.NET_CONNECT_TIMEOUT * 1000);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// Routes through ProxySelector.getDefault(), so system proxy properties apply.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		return client;
	}

	/**
	 * 执行请求，返回 200 时的响应体，否则 null
	 */
	private static byte[] execute(HttpUriRequest request) {
		DefaultHttpClient client = createClient();
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// Consuming a non-200 body frees the connection before shutdown.
			if (status != HttpStatus.SC_OK) {
				if (entity != null) {
					EntityUtils.consume(entity);
				}
				lastError = request.getURI() + " status " + status;
				return null;
			}
			// A 200 without a body gives an empty array, not null, so callers can tell it from
			// failure.
			return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		} catch (Exception e) {
			// Any exception, timeouts included, becomes null with the URI and exception text
			// recorded.
			lastError = request.getURI() + " " + e;
			return null;
		} finally {
			// Runs on every path, since each call owns its client.
			client.getConnectionManager().shutdown();
		}
	}

	private static String toString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this branch is not expected to run.
			return null;
		}
	}

	public static String getStringByGet(String url) {
		// new HttpGet throws IllegalArgumentException for a malformed URL before execute is
		// reached.
		try {
			return toString(execute(new HttpGet(url)));
		} catch (IllegalArgumentException e) {
			lastError = url + " " + e;
			return null;
		}
	}

	public static byte[] getByteByGet(String url) {
		try {
			return execute(new HttpGet(url));
		} catch (IllegalArgumentException e) {
			lastError = url + " " + e;
			return null;
		}
	}

	public static String getStringByPost(String url, MultipartEntity entity) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(entity);
			return toString(execute(post));
		} catch (IllegalArgumentException e) {
			lastError = url + " " + e;
			return null;
		}
	}

	/**
	 * 下载到文件，成功返回 true；失败时不留下不完整的文件
	 */
	public static boolean download2FileByGet(String url, String filepath) {
		DefaultHttpClient client = createClient();
		File file = new File(filepath);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A non-200 or bodyless reply returns before any file is created.
			if (status != HttpStatus.SC_OK || entity == null) {
				lastError = url + " status " + status;
				return false;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// A failed read or write lands in the catch below, which deletes the part-written
				// file.
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			lastError = url + " " + e;
			file.delete();
			return false;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public static MultipartEntity getEntityForPost() {
		// Browser-compatible mode with UTF-8; a null boundary lets the library generate one.
		return new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(CHARSET));
	}

	/**
	 * 文本字段（UTF-8），null 作为空串发送
	 */
	public static void addPart(MultipartEntity entity, String name, String value) {
		try {
			entity.addPart(name, new StringBody(value == null ? "" : value, Charset.forName(CHARSET)));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails the part is left out and the error waits for errorHandle.
			lastError = name + " " + e;
		}
	}

	/**
	 * 文件字段（图片数据）
	 */
	public static void addPart(MultipartEntity entity, String name, byte[] data) {
		// The file name is the field name plus ".jpg"; field "photo" is sent as photo.jpg.
		entity.addPart(name, new ByteArrayBody(data, name + ".jpg"));
	}

	public static void addPart(MultipartEntity entity, String name, InputStream in) {
		entity.addPart(name, new InputStreamBody(in, name + ".jpg"));
	}

	/**
	 * 在每条消息交给界面之前调用：把上一次网络请求的错误写入日志缓存（CrashHandler.sendLogFile 会上传），然后清空。
	 */
	public static void errorHandle() {
		// Reading the volatile field once keeps the null check and the logged text the same value
		// even if another thread writes it meanwhile.
		String error = lastError;
		if (error != null) {
			lastError = null;
			LogUtil.createInstance(TAG).makeLogText(error);
			SessionApp.appendLogString(TAG + ": " + error);
		}
	}
}
