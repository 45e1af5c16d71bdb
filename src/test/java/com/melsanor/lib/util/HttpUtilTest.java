/*
 * Runs HttpUtil's GET, download and multipart POST helpers against a LoopbackServer that each test
 * opens around its calls. The expected replies show that the server answers with a greeting
 * followed by the requested URL, so each URL only names which path was asked for. The last test
 * checks that failures give null or false instead of throwing. It also checks that errorHandle
 * moves the recorded failures into the session log exactly once.
 */
package com.melsanor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsanor.lib.LoopbackServer;
import com.melsanor.lib.global.SessionApp;

import org.apache.http.entity.mime.MultipartEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void getGoesThroughTheJvmProxyAndDecodesUtf8() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			assertEquals("你好 http://vendor.example/alumni_url.php",
					HttpUtil.getStringByGet("http://vendor.example/alumni_url.php"));
			// getByteByGet returns the raw body, and decoding it as UTF-8 gives the same text
			// getStringByGet returns.
			assertEquals("你好 http://vendor.example/a", new String(HttpUtil.getByteByGet("http://vendor.example/a"), "UTF-8"));

			File file = new File(System.getProperty("java.io.tmpdir"), "httputil-test/x.png");
			// The download writes the body to the given path and returns true. The next check asks
			// only for more than 8 bytes.
			assertTrue(HttpUtil.download2FileByGet("http://img.example/x.png", file.getPath()));
			assertTrue(Files.readAllBytes(file.toPath()).length > 8);
		}
	}

	@Test
	public void postSendsMultipartFieldsAndFiles() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			MultipartEntity entity = HttpUtil.getEntityForPost();
			HttpUtil.addPart(entity, "action", "submit_post");
			HttpUtil.addPart(entity, "message", "评论");
			// A null value still becomes a part, with an empty body, as the user_id check below
			// shows.
			HttpUtil.addPart(entity, "user_id", (String) null);
			// A byte array goes up as a file part with a .jpg file name built from the field name.
			HttpUtil.addPart(entity, "attach", new byte[] { 'J', 'P', 'G' });
			HttpUtil.addPart(entity, "attach2", new ByteArrayInputStream("STREAM".getBytes()));

			String reply = HttpUtil.getStringByPost("http://campus-host.example:8080/app/FileUploadServlet", entity);

			assertEquals("你好 http://campus-host.example:8080/app/FileUploadServlet", reply);
			String request = server.requests.get(0);
			assertTrue(request.startsWith("POST "));
			// A plain field appears as its part header, a blank line, then the value.
			assertTrue(request.contains("name=\"action\"\r\n\r\nsubmit_post"));
			assertTrue(request.contains("name=\"message\""));
			assertTrue(request.contains("评论"));
			assertTrue(request.contains("name=\"user_id\"\r\n\r\n\r\n"));
			assertTrue(request.contains("name=\"attach\"; filename=\"attach.jpg\""));
			assertTrue(request.contains("JPG"));
			assertTrue(request.contains("STREAM"));
		}
	}

	@Test
	public void failuresGiveNullAndAreLoggedByErrorHandle() throws Exception {
		// Deleting the file first lets the later exists check show that the failed download left
		// nothing behind.
		File file = new File(System.getProperty("java.io.tmpdir"), "httputil-test/missing.png");
		file.delete();
		try (LoopbackServer server = new LoopbackServer()) {
			assertNull(HttpUtil.getStringByGet("http://vendor.example/missing"));
			assertFalse(HttpUtil.download2FileByGet("http://img.example/missing.png", file.getPath()));
			assertFalse(file.exists());
		}
		// nothing listens there any more
		assertNull(HttpUtil.getByteByGet("http://127.0.0.1:1/x"));
		assertNull(HttpUtil.getStringByPost("http://127.0.0.1:1/x", HttpUtil.getEntityForPost()));

		// Reading the log empties it, so the next read shows only what errorHandle adds.
		SessionApp.readLogString();
		HttpUtil.errorHandle();
		assertTrue(SessionApp.readLogString().contains("127.0.0.1:1/x"));
		// A second call finds no pending failures and adds nothing to the log.
		HttpUtil.errorHandle();
		assertEquals("", SessionApp.readLogString());
	}
}
