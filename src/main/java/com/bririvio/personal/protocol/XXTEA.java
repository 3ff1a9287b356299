package com.bririvio.personal.protocol;

import android.util.Base64;

import com.fennetia.utile.XXTEAUtile;

import java.io.UnsupportedEncodingException;

/**
 * Builds the _secdata token: the UTF-8 text encrypted with XXTEAUtile under KEY, then Base64.
 * decrypt64 reads such a text back.
 */
public class XXTEA {
	public static final String KEY = "bririvio_secdata";

	public static String encrypt64(String data) {
		try {
			byte[] encrypted = XXTEAUtile.encrypt(data.getBytes("UTF-8"), KEY.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text that encrypt64 gave data, or null when data does not decrypt. */
	public static String decrypt64(String data) {
		try {
			byte[] decrypted = XXTEAUtile.decrypt(Base64.decode(data, Base64.NO_WRAP), KEY.getBytes("UTF-8"));
			return decrypted == null ? null : new String(decrypted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
