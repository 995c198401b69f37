/*
 * getData drives the whole exchange. Each pass opens a fresh connection to headerContentLocation
 * through initRequestHeader and reads the status. A non-200 answer goes to not200Status, which
 * either moves headerContentLocation to the redirect target or keeps the error body. The protected
 * steps share the connection, the counters and resultBytes through fields. Counters are never
 * reset, so one instance serves one exchange.
 */
package com.fl.gamehelper.protocol.charge.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange, tried up to three times: a new HttpURLConnection per attempt, the body
 * POSTed when there is one (GET otherwise), redirects followed by hand to their Location.
 */
public class HttpTransaction {

	private static final int TIMEOUT_MS = 15000;

	protected final Context mContext;
	protected final byte[] mRequestBytes;
	protected HttpURLConnection httpurlconnection;
	/** Where the next attempt goes: the address given, then each redirect's Location. */
	protected String headerContentLocation;
	protected int redirectCnt = 0;
	protected int retryCnt = 0;
	/** The body of the last answer read. */
	protected byte[] resultBytes;

	public HttpTransaction(Context aContext, String aUrl) {
		this(aContext, aUrl, null);
	}

	public HttpTransaction(Context aContext, String aUrl, byte[] aRequestBytes) {
		mContext = aContext;
		headerContentLocation = aUrl;
		mRequestBytes = aRequestBytes;
	}

	/** Opens this attempt's connection to the address and writes the body. */
	protected void initRequestHeader(String aUrl) throws IOException {
		httpurlconnection = (HttpURLConnection) new URL(aUrl).openConnection();
		// Automatic redirects are off so the 3xx reaches not200Status and counts against the
		// redirect limit.
		httpurlconnection.setInstanceFollowRedirects(false);
		httpurlconnection.setConnectTimeout(TIMEOUT_MS);
		httpurlconnection.setReadTimeout(TIMEOUT_MS);
		if (mRequestBytes != null) {
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setDoOutput(true);
			// The body's length is known in advance, so it is streamed with a fixed Content-Length
			// instead of being buffered.
			httpurlconnection.setFixedLengthStreamingMode(mRequestBytes.length);
			OutputStream out = httpurlconnection.getOutputStream();
			out.write(mRequestBytes);
			out.close();
		}
	}

	/**
	 * A redirect moves the next attempt to its Location; any other status keeps its body and
	 * counts as a failed try.
	 */
	protected void not200Status(int aStatusCode) throws IOException {
		String location = httpurlconnection.getHeaderField("Location");
		if (aStatusCode >= 300 && aStatusCode < 400 && location != null) {
			// A relative Location is resolved against the current address, so a bare path keeps
			// the current scheme and host.
			headerContentLocation = new URL(new URL(headerContentLocation), location).toString();
			redirectCnt++;
		} else {
			// getErrorStream can be null when there is no body, and readAll then leaves
			// resultBytes null.
			resultBytes = readAll(httpurlconnection.getErrorStream());
			retryCnt++;
		}
		httpurlconnection.disconnect();
	}

	/** Reads the answer's body; false when it could not be read. */
	protected boolean receiveData(int aStatusCode) {
		try {
			resultBytes = readAll(httpurlconnection.getInputStream());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The body of a 200 answer, on this thread; null when no attempt got one. */
	public byte[] getData() {
		// Both counters start at 0, so at most five passes run. For example, two redirects and
		// then three failures end the loop, and so do three redirects.
		while (redirectCnt < 3 && retryCnt < 3) {
			try {
				initRequestHeader(headerContentLocation);
				int status = httpurlconnection.getResponseCode();
				if (status != 200) {
					not200Status(status);
					// continue goes back to the loop test, which rechecks both counters after
					// not200Status has raised one of them.
					continue;
				}
				boolean received = receiveData(status);
				httpurlconnection.disconnect();
				if (received) {
					return resultBytes;
				}
				redirectCnt++;
			} catch (IOException e) {
				// Connection errors and timeouts, including a failed body write, count as failed
				// tries.
				retryCnt++;
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads in 4096-byte chunks until the stream reports its end.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
