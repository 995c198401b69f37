/*
 * All four public entry points run through crypt, and differ only in algorithm name, IV length and
 * direction. The IV is fixed at construction and chooses ECB or CBC for every call. The key can be
 * replaced later with setKey, and the next call uses the new key.
 */
package com.fl.gamehelper.protocol.charge.base;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the pay requests and answers (the key and IV the callers give, CBC), and the order
 * cipher of the pay centre: AES, then triple DES, each in ECB mode when no IV is given. The key's
 * characters are its bytes (16, 24 or 32 for AES, 24 for triple DES). With isBase64 the cipher
 * text is Base64 text (encrypt) or read as Base64 text (decrypt). Every failure gives null.
 */
public class Encryption implements EncryptAndDecrypt {

	private String mKey;
	private final String mIv;

	public Encryption(String aKey, String aIv) {
		mKey = aKey;
		mIv = aIv;
	}

	public void setKey(String aKey) {
		mKey = aKey;
	}

	@Override
	public byte[] encrypt(byte[] data) {
		// The interface's raw-byte forms are AES with no Base64 step on either side.
		return encryptAES(data, false);
	}

	@Override
	public byte[] decrypt(byte[] data) {
		return decryptAES(data, false);
	}

	public byte[] encryptAES(byte[] data, boolean isBase64) {
		return crypt("AES", 16, Cipher.ENCRYPT_MODE, data, isBase64);
	}

	public byte[] decryptAES(byte[] data, boolean isBase64) {
		return crypt("AES", 16, Cipher.DECRYPT_MODE, data, isBase64);
	}

	public byte[] encryptTripleDES(byte[] data, boolean isBase64) {
		return crypt("DESede", 8, Cipher.ENCRYPT_MODE, data, isBase64);
	}

	public byte[] decryptTripleDES(byte[] data, boolean isBase64) {
		return crypt("DESede", 8, Cipher.DECRYPT_MODE, data, isBase64);
	}

	/**
	 * Null data or no key gives null before any cipher work is done. Base64 is undone before
	 * decrypting and applied after encrypting, so with isBase64 the text form is only ever on the
	 * cipher side.
	 */
	private byte[] crypt(String algorithm, int blockSize, int mode, byte[] data, boolean isBase64) {
		if (data == null || mKey == null) {
			return null;
		}
		try {
			if (mode == Cipher.DECRYPT_MODE && isBase64) {
				data = Base64.decode(data, Base64.NO_WRAP);
			}
			// The key's UTF-8 bytes are the raw key, so a length the algorithm rejects makes init
			// throw and the call return null.
			SecretKeySpec key = new SecretKeySpec(mKey.getBytes("UTF-8"), algorithm);
			Cipher cipher;
			if (mIv == null) {
				cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
				cipher.init(mode, key);
			} else {
				cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
				byte[] iv = new byte[blockSize];
				byte[] given = mIv.getBytes("UTF-8");
				// The IV is exactly blockSize bytes: a longer string is cut, and a shorter one is
				// followed by zero bytes. For example, a 5-byte IV for AES gives those 5 bytes and
				// then 11 zeros.
				System.arraycopy(given, 0, iv, 0, Math.min(given.length, blockSize));
				cipher.init(mode, key, new IvParameterSpec(iv));
			}
			byte[] out = cipher.doFinal(data);
			if (mode == Cipher.ENCRYPT_MODE && isBase64) {
				out = Base64.encode(out, Base64.NO_WRAP);
			}
			return out;
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (Exception e) {
			// A bad key, padding or Base64 text.
			return null;
		}
	}
}
