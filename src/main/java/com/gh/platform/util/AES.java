/*
 * Turns text into Base64 of AES ciphertext and back with one built-in key. Each call builds a
 * fresh Cipher through cipher(), so calls share no cipher state.
 */
package com.gh.platform.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored purchase records (GHCoinDb): AES with the fixed key below, Base64 text.
 */
public class AES {
	private static final byte[] KEY = "GH_COIN_STATUS_K".getBytes(StandardCharsets.UTF_8);

	public static String encode(String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so callers of encode need no try block.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Throws for text that is not valid Base64 or was not produced by encode, leaving that case to
	 * the caller.
	 */
	public static String decode(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
