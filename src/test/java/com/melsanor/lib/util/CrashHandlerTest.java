/*
 * Checks that an uncaught exception on a new thread reaches the crash handler that SessionApp
 * installed, and that the handler writes exactly one log file. It then checks that sendLogFile
 * posts that file together with later session log text to the crash-report address, and that the
 * file is deleted afterwards.
 */
package com.melsanor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsanor.lib.LoopbackServer;
import com.melsanor.lib.global.SessionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/**
	 * Lists the log directory. listFiles returns null when the path is not a directory, and that
	 * case becomes an empty array.
	 */
	private static File[] logFiles() {
		File[] files = new File(FileUtils.getLogFilePath()).listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void uncaughtExceptionIsWrittenToAFileThatSendLogFileUploads() throws Exception {
		// SessionApp.onCreate installed the handler for the crash-report URL in "release" mode
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		SessionApp.appendLogString("before the crash");
		// The exception is never caught on the thread, so it goes to the default handler before
		// the thread ends, and join waits for that.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		t.join();
		assertEquals(1, logFiles().length);

		try (LoopbackServer server = new LoopbackServer()) {
			SessionApp.appendLogString("user waited");
			CrashHandler.getInstance().sendLogFile(RuntimeEnvironment.getApplication());
			// Uploading runs in the background, so this polls every 10 ms, up to 500 times, until
			// both requests have arrived.
			for (int i = 0; i < 500 && server.requests.size() < 2; i++) {
				Thread.sleep(10);
			}
			assertEquals(2, server.requests.size());
			// The checks run over both requests joined, so each expected text may sit in either
			// one.
			String crash = server.requests.get(0) + server.requests.get(1);
			assertTrue(crash.contains("POST http://crash-report.example/error_upload.php?type=iAlumni&plat=a"));
			assertTrue(crash.contains("IllegalStateException: boom"));
			assertTrue(crash.contains("before the crash"));
			assertTrue(crash.contains("user waited"));
		}
		// Deleting the file also happens after the test thread moves on, so this waits up to 1 s
		// for the directory to empty.
		for (int i = 0; i < 100 && logFiles().length > 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(0, logFiles().length);
	}
}
