/*
 * Holds the shared setup of the app's backend tests. Each test gets a fresh StandInBackend, and
 * helpers pump the main looper until a condition holds or a request has arrived. Other helpers
 * read the backend's recorded requests and data files, and reply writes per-test replies into a
 * temporary folder. signIn leaves a session for the screens started after it. Subclasses call
 * signIn and reply before building a screen, then awaitRequest or idleUntil before they assert.
 */
package com.wx.icampus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsanor.lib.util.HttpUtil;
import com.wx.icampus.backend.StandInBackend;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: the stand-in backend runs for each test and the app reaches it through the
 * JVM proxy settings, as its own fixed URLs stay. A test launches screens with Robolectric, acts as a
 * user, and {@link #idleUntil} lets the app's background request and its answer on the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

	/**
	 * JUnit deletes the folder after each test, so replies written by reply never carry into the
	 * next test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected StandInBackend backend;

	/**
	 * Runs before every test, so each test sees only its own recorded requests.
	 */
	@Before
	public void startBackend() throws IOException {
		backend = StandInBackend.start();
		backend.useAsProxy();
	}

	/**
	 * JUnit runs this even when the test fails, so the backend never outlives its test.
	 */
	@After
	public void stopBackend() {
		backend.close();
	}

	/** Idles the main looper until the condition holds, at most 10 s; fails when it never does. */
	public static void idleUntil(Callable<Boolean> condition) {
		// Even when the condition holds at once, the looper is still idled once at the end, so
		// queued main-thread work runs.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				// A failed assertion throws an Error, which the catch below lets through
				// unchanged. Only exceptions from the condition or the sleep get wrapped.
				assertTrue("condition not met in time", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				// The sleep gives the app's background request threads time to run between idles.
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Idles until the backend has received a request for the action, then until its answer was handled. */
	protected StandInBackend.Request awaitRequest(final String action) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastRequest(action) != null;
			}
		});
		// Once the request is seen, 20 rounds of idle plus a 10 ms sleep, about 200 ms, let its
		// answer come back and be handled on the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return lastRequest(action);
	}

	/** The last request the backend received for the action, or null. */
	protected StandInBackend.Request lastRequest(String action) {
		// Scans a copy from the end, so the newest request for the action is the one returned.
		List<StandInBackend.Request> all = new ArrayList<StandInBackend.Request>(backend.requests());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (action.equals(all.get(i).action)) {
				return all.get(i);
			}
		}
		return null;
	}

	/** The stand-in's data file for the action, as the backend serves it (unencrypted). */
	public static String data(String action) throws IOException {
		// The path is relative to the working directory, so it resolves only when tests run from
		// the project root.
		return new String(Files.readAllBytes(new File("stubs/backend/data", action + ".xml").toPath()), StandardCharsets.UTF_8);
	}

	/** Makes the backend answer the action with this text instead of its data file (for this test only). */
	protected void reply(String action, String xml) throws IOException {
		// Every call writes into the same overlay folder, so one test can override several
		// actions. A second reply for the same action overwrites the first.
		File overlay = new File(folder.getRoot(), "overlay");
		overlay.mkdirs();
		Files.write(new File(overlay, action + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		backend.setOverlay(overlay);
	}

	/**
	 * Logs in as the app does (LoginActivity): POST signin_ceibs with URLUtil.getLoginUrl, the answer read by
	 * XMLUtils.parseUserMsg, so that a screen's test starts with a session (SessionApp.personId, sessionId, ...).
	 */
	protected void signIn() {
		// Uses the same HttpUtil call and XMLUtils parse as the app. A false parse fails the test
		// with the server's answer in the message.
		String answer = HttpUtil.getStringByPost(SessionApp.hostURL + "phone_controller?action=signin_ceibs",
				URLUtil.getLoginUrl("zhangwei", "secret"));
		assertTrue("login refused: " + answer, XMLUtils.parseUserMsg(answer));
	}
}
