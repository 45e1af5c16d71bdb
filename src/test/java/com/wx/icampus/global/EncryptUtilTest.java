/*
 * Checks that EncryptUtil.decrypt turns StandInBackend.encrypt output back into the exact original
 * string, non-ASCII text included. It also checks that decrypt throws on input that was never
 * encrypted.
 */
package com.wx.icampus.global;

import static org.junit.Assert.assertEquals;

import com.wx.icampus.backend.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

	@Test
	public void decryptReadsWhatTheBackendEncrypts() throws Exception {
		String xml = "<root><code>200</code><name>张三 Zhang</name></root>";
		assertEquals(xml, EncryptUtil.decrypt(StandInBackend.encrypt(xml)));
	}

	@Test(expected = Exception.class)
	public void decryptRejectsPlainText() throws Exception {
		EncryptUtil.decrypt("<root><code>200</code></root>");
	}
}
