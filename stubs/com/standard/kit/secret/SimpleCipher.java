package com.standard.kit.secret;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the outside library's cipher, and the portal's wire format: a request body is
 * encrypt(compress(data)); an answer is a head ("FL", one length byte, that many bytes of
 * version) followed by encrypt(compress(data)). Compression is DEFLATE; the cipher XORs each byte
 * with a running key stream.
 */
public class SimpleCipher {
	private static final byte[] KEY = "fl.gamehelper.portal".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] VERSION = "1.2.0".getBytes(StandardCharsets.US_ASCII);

	/** Null in gives null out. */
	public static byte[] ecryptAfterCompressData(byte[] aData) {
		if (aData == null) {
			return null;
		}
		return crypt(compress(aData));
	}

	public static byte[] decompressAfterdecrypt(byte[] aData) throws DataFormatException {
		return decompress(crypt(aData));
	}

	/** Puts the head in front of an answer body. */
	public static byte[] addHead(byte[] aBody) {
		byte[] out = new byte[3 + VERSION.length + aBody.length];
		out[0] = 'F';
		out[1] = 'L';
		out[2] = (byte) VERSION.length;
		System.arraycopy(VERSION, 0, out, 3, VERSION.length);
		System.arraycopy(aBody, 0, out, 3 + VERSION.length, aBody.length);
		return out;
	}

	/** The answer without its head; IllegalArgumentException when there is no head. */
	public static byte[] cancelHead(byte[] aData) {
		if (aData == null || aData.length < 3 || aData[0] != 'F' || aData[1] != 'L'
				|| aData.length < 3 + (aData[2] & 0xff)) {
			throw new IllegalArgumentException("no protocol head");
		}
		int start = 3 + (aData[2] & 0xff);
		byte[] out = new byte[aData.length - start];
		System.arraycopy(aData, start, out, 0, out.length);
		return out;
	}

	private static byte[] crypt(byte[] aData) {
		byte[] out = new byte[aData.length];
		int state = 0x5a;
		for (int i = 0; i < aData.length; i++) {
			state = (state * 31 + KEY[i % KEY.length]) & 0xff;
			out[i] = (byte) (aData[i] ^ state);
		}
		return out;
	}

	private static byte[] compress(byte[] aData) {
		Deflater deflater = new Deflater();
		deflater.setInput(aData);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	private static byte[] decompress(byte[] aData) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(aData);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buffer);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				inflater.end();
				throw new DataFormatException("truncated data");
			}
			out.write(buffer, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}
}
