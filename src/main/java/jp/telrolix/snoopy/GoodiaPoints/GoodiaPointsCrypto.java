package jp.telrolix.snoopy.GoodiaPoints;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes a points value that another app sends: Base64 text of the value's UTF-8 bytes
 * encrypted with AES/ECB/PKCS5Padding, under a key made of the receiving app's name in UTF-8,
 * cut or zero-padded to 16 bytes.
 */
public class GoodiaPointsCrypto {

	public static String decode(String key, String text) {
		try {
			// Arrays.copyOf cuts longer keys to 16 bytes and pads shorter ones with zeros, giving
			// an AES-128 key.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			// Cipher failures, such as a wrong key spoiling the padding, surface as
			// IllegalArgumentException, as bad Base64 already does.
			throw new IllegalArgumentException("the points value cannot be decoded", e);
		}
	}
}
