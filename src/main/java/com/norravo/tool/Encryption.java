/*
 * Static helpers for AES in CBC mode with PKCS5 padding and RSA with PKCS1 padding. No method
 * throws on a cipher or key error: the byte-array methods return null and decryptRSA returns an
 * empty string, after logging the exception message and the input lengths. Empty input returns at
 * once, before any key or cipher is built.
 */
package com.norravo.tool;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    private static final String AES = "AES";
	public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String IV_CIPHER = "0000000000000000";
	private static final String RSA = "RSA";

	/**
	 * The password's bytes are used directly as the AES key, so they must come to 16, 24 or 32
	 * bytes; any other length makes init throw and the method return null. Both strings are
	 * encoded with the platform default charset.
	 */
	public static byte[] encryptAES(final String seed, final String password) {
		if (TextUtils.isEmpty(seed)) {
			return null;
		}

		try {
			SecretKeySpec keyspec = new SecretKeySpec(password.getBytes(), AES);
			Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
			// This IV constant is shared with decryptAES, so data encrypted here decrypts only
			// with that method and the same password.
			IvParameterSpec ivspec = new IvParameterSpec(IV_CIPHER.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			return cipher.doFinal(seed.getBytes());
		} catch (final Exception ex) {
			CRLog.w("encryptAES ex:" + ex.getMessage() + " src:" + seed.length());
			return null;
		}
	}

	/**
	 * Input must be whole 16-byte blocks as produced by encryptAES; with a wrong password the
	 * padding check usually fails, giving null.
	 */
	public static byte[] decryptAES(final byte[] seed, final String password) {
		if (seed == null || seed.length <= 0) {
			return null;
		}

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes(), AES);
			Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
			IvParameterSpec ivSpec = new IvParameterSpec(IV_CIPHER.getBytes());

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			return cipher.doFinal(seed);
		} catch (final Exception ex) {
			CRLog.w("decryptAES ex:" + ex.getMessage() + " src:" + seed.length);
			return null;
		}
	}

	/**
	 * publicKey holds raw X.509-encoded key bytes, not Base64 text. With PKCS1 padding the
	 * plaintext may be at most the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit key;
	 * longer input fails and returns null.
	 */
	public static byte[] encryptRSA(final String seed, final byte[] publicKey) {
		if (TextUtils.isEmpty(seed)) {
			return null;
		}

		try {
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory keyf = KeyFactory.getInstance(RSA);
			PublicKey publics = keyf.generatePublic(x509KeySpec);

			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publics);

			return cipher.doFinal(seed.getBytes());
		} catch (final Exception ex) {
			CRLog.w("encryptRSA ex:" + ex.getMessage() + " publicKey:" + publicKey.length + " src:" + seed.length());
			return null;
		}
	}

	/**
	 * Unlike encryptRSA, the key here is Base64 text holding a PKCS#8 private key, and the result
	 * is a string; empty input and every failure give an empty string rather than null.
	 */
	public static String decryptRSA(final String seed, final String privateKey) {
		if (TextUtils.isEmpty(seed)) {
			return "";
		}

		try {
			byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
			PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyf = KeyFactory.getInstance(RSA);
			PrivateKey pkey = keyf.generatePrivate(pkcs8);

			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, pkey);

			byte[] dData = cipher.doFinal(seed.getBytes());
			return new String(dData);
		} catch (final Exception ex) {
			CRLog.w("decryptRSA ex:" + ex.getMessage() + " publicKey:" + privateKey.length() + " src:" + seed.length());
			return "";
		}
	}
}
