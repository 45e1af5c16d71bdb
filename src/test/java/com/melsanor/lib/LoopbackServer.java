/*
 * Starts a JDK HttpServer on loopback, then points the http.proxyHost and http.proxyPort system
 * properties at it, so HTTP code that honours those properties reaches this server whatever host
 * it names. Every path goes to answer, which runs on the server's threads and appends to requests
 * while tests read it from the test thread, hence the copy-on-write list. close stops the server
 * and puts back the proxy properties that were in force at construction. Use it in
 * try-with-resources around the code under test, so the properties are never left pointing at a
 * stopped server.
 */
package com.melsanor.lib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Test helper: an HTTP server on 127.0.0.1 that the JVM proxy settings point at, so the library's
 * fixed URLs reach it. Paths with "missing" answer 404, ".png" paths a 7x5 PNG, others the text
 * "你好 " + the URL. Every request is recorded as "METHOD URL\nBODY".
 */
public class LoopbackServer implements AutoCloseable {

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	/**
	 * Read before the constructor overwrites them, so close can restore them.
	 */
	private final String oldHost = System.getProperty("http.proxyHost");
	private final String oldPort = System.getProperty("http.proxyPort");

	public LoopbackServer() throws IOException {
		// Port 0 lets the system pick a free port; port() then reports it for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void answer(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Drains the whole request body so a POST's payload can be recorded with the request.
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String url = ex.getRequestURI().toString();
		requests.add(ex.getRequestMethod() + " " + url + "\n" + body.toString("UTF-8"));
		byte[] reply;
		int status = 200;
		// Checked before the ".png" case, so "/missing.png" still answers 404.
		if (url.contains("missing")) {
			status = 404;
			reply = "no".getBytes("UTF-8");
		} else if (url.endsWith(".png")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
			reply = png.toByteArray();
		} else {
			reply = ("你好 " + url).getBytes("UTF-8");
		}
		// The exact body length is sent before the body is written.
		ex.sendResponseHeaders(status, reply.length);
		ex.getResponseBody().write(reply);
		ex.close();
	}

	@Override
	public void close() {
		server.stop(0);
		restore("http.proxyHost", oldHost);
		restore("http.proxyPort", oldPort);
	}

	private static void restore(String key, String value) {
		// A null value means the property was unset, and System.setProperty rejects null, so it is
		// cleared instead.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}
}
