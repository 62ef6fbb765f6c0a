/*
 * Encrypts and decrypts strings with DES in CBC mode, wrapping the ciphertext in Base64, with a
 * key taken from remote configuration through _MinelioSecurityConfig. keyBytes is computed when
 * the class loads and, if the configuration was unavailable then, is read again on each call until
 * it succeeds. The same 8 bytes serve as both the DES key and the IV, so encrypt and decrypt only
 * agree when they read the same configuration value. Exceptions are logged and the method returns
 * null.
 */
package com.minelio.utils.security;

import android.util.Base64;
import android.util.Log;

import com.minelio.config._MinelioSecurityConfig;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC 加解密，密钥与向量取自配置项 sojson.security.code 的前8个字节。
 */
public final class Security {

	static byte[] keyBytes = readKey();

	/** 配置的密钥；远程配置未取到时为 null，加解密时再取 */
	private static byte[] readKey() {
		String code = _MinelioSecurityConfig.getProperty("sojson.security.code");
		if (code == null) {
			return null;
		}
		String keyText = new String(code.getBytes());
		byte[] utf8Key;
		try {
			utf8Key = keyText.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			String message = String.format("", keyText);
			throw new Error(message);
		}
		// Error is not an Exception, so the catch blocks in encrypt and decrypt do not catch it;
		// when thrown during class loading it surfaces as ExceptionInInitializerError.
		if (utf8Key.length < 8) {
			String message = String
					.format("得到的加密Key少于8位：[%s],请检查配置。", keyText);
			throw new Error(message);
		}

		// Only the first 8 bytes are kept; for example, the 12-byte code "abcdefgh1234" yields the
		// key bytes of "abcdefgh".
		byte[] key = new byte[8];
		for (int i = 0; i < key.length; i++) {
			key[i] = utf8Key[i];
		}
		return key;
	}

	/**
	 * 加密，返回 Base64 编码的密文
	 * 
	 * @param strIn
	 * @return
	 * 
	 */
	public static String encrypt(String strIn) {
		String strOut = null;
		if (strIn == null) {
			return strOut;
		}
		try {
			if (keyBytes == null) {
				// If the configuration is still missing, keyBytes stays null, DESKeySpec throws,
				// and the catch block logs it and returns null.
				keyBytes = readKey();
			}
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec iv = new IvParameterSpec(Security.keyBytes);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] plainText = strIn.getBytes("UTF-8");
			byte[] cipherText = cipher.doFinal(plainText);
			// Base64.DEFAULT inserts line breaks into the output; decrypt decodes with the same
			// flag, so the two sides match.
			strOut = Base64.encodeToString(cipherText, Base64.DEFAULT);
		} catch (Exception e) {
			Log.e("encrypt error ", e.getMessage());
		}
		return strOut;
	}

	/**
	 * 解密 Base64 编码的密文
	 * 
	 * @param strIn
	 * @return
	 * 
	 */
	public static String decrypt(String strIn) {
		String strOut = null;
		if (strIn == null) {
			return strOut;
		}
		try {
			// Decoding happens before the key is read, so malformed Base64 fails here and is
			// caught.
			byte[] cipherByte = Base64.decode(strIn, Base64.DEFAULT);
			if (keyBytes == null) {
				keyBytes = readKey();
			}
			
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec iv = new IvParameterSpec(Security.keyBytes);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			// A different key or corrupted data makes doFinal throw a padding exception, which is
			// logged, and null is returned.
			byte[] plainText = cipher.doFinal(cipherByte);
			strOut = new String(plainText, "UTF-8");
		} catch (Exception e) {
			Log.e("decrypt error ", e.getMessage());
		}
		return strOut;
	}

	/**
	 * 十六进制字符串转字节数组
	 */
	private static byte[] convertHexString(String ss) {
		// An odd-length string drops its last character because the length is halved with integer
		// division; for example, "abc" gives the single byte 0xab. Non-hex pairs throw
		// NumberFormatException.
		byte digest[] = new byte[ss.length() / 2];
		for (int i = 0; i < digest.length; i++) {
			String byteString = ss.substring(2 * i, 2 * i + 2);
			int byteValue = Integer.parseInt(byteString, 16);
			digest[i] = (byte) byteValue;
		}

		return digest;
	}

	/**
	 * 字节数组转十六进制字符串
	 */
	private static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {

			// Masking with 0xff turns byte -1 into "ff" instead of "ffffffff"; single digits are
			// padded, for example 10 gives "0a".
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2) {
				plainText = "0" + plainText;
			}
			sb.append(plainText);
		}

		return sb.toString();
	}
}
