/*
 * Turns an encrypted server reply back into text. decrypt decodes the Base64 input, builds a new
 * cipher and key from the constants on every call, and decodes the plaintext as UTF-8; nothing is
 * cached between calls.
 */
package com.wx.icampus.global;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 服务器加密返回的解密：3DES（DESede/CBC/PKCS5Padding），密钥 Constants.Encrypt_KEY（24 字节），
 * 向量 Constants.Encrypt_KEY_IV（8 字节），密文为 Base64 文本，明文为 UTF-8。
 */
public class EncryptUtil {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

	/**
	 * 解密 Base64 密文；Constants.Encrypt_EFFECTIVE 为 false 时原样返回。
	 */
	public static String decrypt(String encryptText) throws Exception {
		if (!Constants.Encrypt_EFFECTIVE) {
			return encryptText;
		}
		// Malformed Base64 throws IllegalArgumentException here, and a wrong key, IV or padding
		// makes doFinal throw; both reach the caller.
		byte[] data = Base64.decode(encryptText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV string must encode to exactly 8 bytes, or init throws.
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(
				Constants.Encrypt_KEY_IV.getBytes(StandardCharsets.UTF_8)));
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}

	private static SecretKey getKey() throws Exception {
		// DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException if fewer are given.
		DESedeKeySpec spec = new DESedeKeySpec(
				Constants.Encrypt_KEY.getBytes(StandardCharsets.UTF_8));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
	}
}
