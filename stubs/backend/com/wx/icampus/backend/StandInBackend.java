/*
 * Stand-in for the app's backend server, which no package provides: a small HTTP server on 127.0.0.1 that
 * answers the app's actions from data files (see the class comment for what it answers and its API).
 */
package com.wx.icampus.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's backend server (the campus host behind SessionApp.hostURL, the host lookup
 * at vendor.example and the alumni web service), which no package provides. It is not the real
 * server: it answers each action with a fixed data file, so that the app's own code can run.
 * <p>
 * A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers:
 * <ul>
 * <li>{@code .../phone_controller?action=NAME} (GET, or POST multipart/form-data or urlencoded) and
 * any other path that names an action (the "action" query parameter, else the "action" form field,
 * else the last path segment without extension, e.g. getAlumniList.do, FileUploadServlet's
 * action=submit_post) with the file NAME.xml (or NAME.html) of the overlay folder, else of the data
 * folder; 404 when neither has it. The actions in {@link #ENCRYPTED} are answered encrypted the way
 * com.wx.icampus.global.EncryptUtil.decrypt reads them: DESede/CBC/PKCS5Padding, key
 * Constants.Encrypt_KEY, IV Constants.Encrypt_KEY_IV, Base64 without line breaks.</li>
 * <li>{@code /alumni_url.php} (the host lookup) with {@link #HOST_URL} as plain text.</li>
 * <li>{@code event?action=...} and {@code *.jsp} web pages with a small HTML page.</li>
 * <li>images (.jpg/.jpeg/.png/.gif, or a path naming img/image/pic) with a placeholder PNG.</li>
 * </ul>
 * The app's URLs name fixed hosts, so the app reaches the stand-in through the JVM proxy settings
 * ({@link #useAsProxy()}); the request line then carries the absolute URL. Relative request URIs
 * are answered the same way.
 * <p>
 * API:
 * <pre>
 * StandInBackend backend = StandInBackend.start();   // free port, data folder from the setting
 * backend.setOverlay(folder);                         // a test's own NAME.xml files, searched first
 * backend.useAsProxy();                               // http.proxyHost/Port -> this server
 * ... backend.requests() / backend.clearRequests() ... // what the app sent
 * backend.close();                                    // stops, and restores the proxy settings
 * </pre>
 * Settings: system property {@code backend.data} (data folder, default stubs/backend/data) and
 * {@code backend.overlay} (overlay folder); {@link #main(String[])} takes [port] [data folder]
 * [overlay folder].
 */
public class StandInBackend {

	/** The backend base URL the host lookup answers; requests to it reach this server through the proxy. */
	public static final String HOST_URL = "http://campus-host.example:8080/app/";

	/** Actions whose replies the app decrypts (XMLUtils.parseUserMsg, parseAlumniListMsg for QUERY, parseAlumniDetail, parseMemberAlumniDetail). */
	public static final Set<String> ENCRYPTED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			"signin_ceibs", "getAlumniList", "getAlumniDetailInfo", "alumnus_detail", "query_user_info",
			"member_alumnus_detail")));

	/** One request as the server received it. */
	public static class Request {
		public final String method;
		/** The full URL, e.g. http://campus-host.example:8080/app/phone_controller?action=message_get&amp;... */
		public final String url;
		/** The action name the reply was chosen by (null for the host lookup and images). */
		public final String action;
		/** Query parameters and form fields (urlencoded or multipart text parts), in order of arrival. */
		public final Map<String, String> params;
		/** Multipart file parts: field name to file name. */
		public final Map<String, String> files;

		Request(String method, String url, String action, Map<String, String> params, Map<String, String> files) {
			this.method = method;
			this.url = url;
			this.action = action;
			this.params = Collections.unmodifiableMap(params);
			this.files = Collections.unmodifiableMap(files);
		}

		public String param(String name) {
			return params.get(name);
		}

		@Override
		public String toString() {
			return method + " " + url + " " + params + (files.isEmpty() ? "" : " files=" + files);
		}
	}

	private final HttpServer server;
	private final File dataDir;
	private volatile File overlayDir;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private String[] savedProxy;
	private byte[] png;

	private StandInBackend(int port, File dataDir, File overlayDir) throws IOException {
		this.dataDir = dataDir;
		this.overlayDir = overlayDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free port with the data and overlay folders from the system properties. */
	public static StandInBackend start() throws IOException {
		return start(0, new File(System.getProperty("backend.data", "stubs/backend/data")));
	}

	/** Starts on the port (0 = a free one) with the data folder and the overlay folder from the system property. */
	public static StandInBackend start(int port, File dataDir) throws IOException {
		String overlay = System.getProperty("backend.overlay");
		return new StandInBackend(port, dataDir, overlay == null ? null : new File(overlay));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** A folder whose NAME.xml files are served before the data folder's; null to drop it. */
	public void setOverlay(File dir) {
		overlayDir = dir;
	}

	/** Points the JVM's http proxy at this server, keeping the previous values for {@link #restoreProxy()}. */
	public synchronized void useAsProxy() {
		if (savedProxy == null) {
			savedProxy = new String[] { System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort") };
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	/** Puts back the proxy settings that were there before {@link #useAsProxy()}. */
	public synchronized void restoreProxy() {
		if (savedProxy == null) {
			return;
		}
		setOrClear("http.proxyHost", savedProxy[0]);
		setOrClear("http.proxyPort", savedProxy[1]);
		savedProxy = null;
	}

	/** A copy of the requests received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	public void clearRequests() {
		requests.clear();
	}

	/** Stops the server and restores the proxy settings. */
	public void close() {
		restoreProxy();
		server.stop(0);
	}

	private static void setOrClear(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String url = uri.isAbsolute() ? uri.toString()
					: "http://" + ex.getRequestHeaders().getFirst("Host") + uri.toString();
			String path = uri.getPath() == null ? "" : uri.getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, String> files = new LinkedHashMap<String, String>();
			parseQuery(uri.getRawQuery(), params);
			readBody(ex, params, files);
			String last = path.substring(path.lastIndexOf('/') + 1);
			String action = params.get("action");
			if (action == null && !last.isEmpty()) {
				action = last.indexOf('.') > 0 ? last.substring(0, last.indexOf('.')) : last;
			}
			if (path.endsWith("/alumni_url.php") || isImage(path)) {
				action = null;
			}
			requests.add(new Request(ex.getRequestMethod(), url, action, params, files));

			if (path.endsWith("/alumni_url.php")) {
				send(ex, 200, "text/plain; charset=UTF-8", HOST_URL.getBytes(StandardCharsets.UTF_8));
			} else if (isImage(path)) {
				send(ex, 200, "image/png", placeholderPng());
			} else if (last.equals("event") || last.endsWith(".jsp")) {
				String title = params.containsKey("page_name") ? params.get("page_name") : action;
				send(ex, 200, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body><h1>"
						+ title + "</h1><p>Stand-in page</p></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, action);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void reply(HttpExchange ex, String action) throws Exception {
		File file = action == null ? null : find(action);
		if (file == null) {
			send(ex, 404, "text/plain; charset=UTF-8", ("no data for action " + action).getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (file.getName().endsWith(".html")) {
			send(ex, 200, "text/html; charset=UTF-8", body);
		} else if (ENCRYPTED.contains(action)) {
			send(ex, 200, "text/plain; charset=UTF-8", encrypt(new String(body, StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "text/xml; charset=UTF-8", body);
		}
	}

	private File find(String action) {
		if (action.contains("/") || action.contains("\\") || action.startsWith(".")) {
			return null;
		}
		for (File dir : new File[] { overlayDir, dataDir }) {
			if (dir == null) {
				continue;
			}
			for (String ext : new String[] { ".xml", ".html" }) {
				File f = new File(dir, action + ext);
				if (f.isFile()) {
					return f;
				}
			}
		}
		return null;
	}

	/** The app's EncryptUtil scheme: DESede/CBC/PKCS5Padding with Constants.Encrypt_KEY and Encrypt_KEY_IV, Base64. */
	public static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(constant("Encrypt_KEY"), "DESede"),
				new IvParameterSpec(constant("Encrypt_KEY_IV")));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** A key constant of com.wx.icampus.global.Constants, read when used so this class compiles on its own. */
	private static byte[] constant(String name) throws Exception {
		Object value = Class.forName("com.wx.icampus.global.Constants").getField(name).get(null);
		return ((String) value).getBytes(StandardCharsets.UTF_8);
	}

	private static boolean isImage(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
				|| p.matches(".*/[^/]*(img|image|pic)[^/]*/.*") || p.matches(".*/[^/.]*(image|pic)[^/.]*");
	}

	private synchronized byte[] placeholderPng() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, 0x7f8fa6);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}

	private static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, String> files)
			throws IOException {
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || type == null) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.ISO_8859_1), params);
		} else if (type.startsWith("multipart/")) {
			int b = type.indexOf("boundary=");
			if (b >= 0) {
				String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
				parseMultipart(new String(body, StandardCharsets.ISO_8859_1), boundary, params, files);
			}
		}
	}

	/** Splits a multipart body (read as ISO-8859-1, so bytes map 1:1 to chars) into text fields and file names. */
	private static void parseMultipart(String body, String boundary, Map<String, String> params,
			Map<String, String> files) {
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String name = headerValue(headers, "name");
			if (name == null) {
				continue;
			}
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				files.put(name, fileName);
			} else {
				String value = part.substring(split + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerValue(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the stand-in alone: [port (0 = free)] [data folder] [overlay folder]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File data = new File(args.length > 1 ? args[1] : System.getProperty("backend.data", "stubs/backend/data"));
		StandInBackend backend = start(port, data);
		if (args.length > 2) {
			backend.setOverlay(new File(args[2]));
		}
		System.out.println("Stand-in backend on http://127.0.0.1:" + backend.port() + "/ (data " + data
				+ "); set http.proxyHost=127.0.0.1 http.proxyPort=" + backend.port());
		Thread.currentThread().join();
	}
}
