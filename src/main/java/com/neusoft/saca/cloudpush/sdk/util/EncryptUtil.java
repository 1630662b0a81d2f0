package com.neusoft.saca.cloudpush.sdk.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted message fields are Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding cipher
 * text; the AES-128 key is PBKDF2WithHmacSHA1 of the app's password and salt, 1000 rounds.
 */
public class EncryptUtil {

	/** The plain text, or null when data is missing or the password and salt do not open it. */
	public static String decryptData(String data, String passwd, String salt) {
		if (data == null || passwd == null || salt == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(passwd.toCharArray(), salt.getBytes("UTF-8"), 1000, 128)).getEncoded();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
			return new String(cipher.doFinal(bytes, 16, bytes.length - 16), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
