package com.seltalix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Holds the GameView server address and the SDK's HTTP helpers; sends the SDK's error reports to
 * the server's "/error" page.
 */
public class HttpUtils {

	/**
	 * This loopback address is used only when the system property is unset.
	 */
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8780";

	/** The server base URL (no trailing slash); the system property "gameview.server" overrides it. */
	public static String getServer() {
		return System.getProperty("gameview.server", DEFAULT_SERVER);
	}

	/** Whether the url is a page of the server's own origin (same scheme, host and port). */
	public static boolean isServerPage(String url) {
		return url != null && (url + "/").startsWith(getServer() + "/");
	}

	/** Posts an already encoded form body to /error; returns the reply, or null on any failure. */
	public static String sendPostRequet(String formBody) {
		// Every IOException, including a status other than 200 and a timeout, becomes null here.
		try {
			return postError(formBody);
		} catch (IOException e) {
			return null;
		}
	}

	/** Posts the map as a form to /error and returns the reply. */
	public static String post(Map<String, String> params) throws IOException {
		// Unlike sendPostRequet, failures are thrown to the caller.
		return postError(form(params));
	}

	/** The map as a UTF-8 form body; null values go as "". */
	public static String form(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent as an empty field, not as the text "null".
			String v = e.getValue() == null ? "" : e.getValue();
			sb.append(encode(e.getKey())).append('=').append(encode(v));
		}
		return sb.toString();
	}

	/** The value as a UTF-8 form field, so that an '&' or '=' in it stays inside it; null goes as "null". */
	public static String encode(Object value) {
		try {
			// URLEncoder sends a space as '+' and an '&' as "%26".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this line is not reached.
			throw new IllegalStateException(e);
		}
	}

	private static String postError(String body) throws IOException {
		return postForm(getServer() + "/error", body);
	}

	/** POSTs a UTF-8 form body to the url and returns the reply body; a status other than 200 throws. */
	public static String postForm(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The limit is 15 s to connect and 15 s between reads. A read timeout is a
			// SocketTimeoutException, which is an IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body must be fully written and closed before getResponseCode, because reading
			// the status ends the request.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			// This runs in finally, so a thrown status or timeout still releases the connection.
			conn.disconnect();
		}
	}

	/** GETs the url; the body bytes, or null on any failure. */
	public static byte[] get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// For a non-200 status the body is not read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Reads the stream to its end and closes it. */
	private static byte[] read(InputStream in) throws IOException {
		// The whole body is held in memory, read in chunks of 4096 bytes.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
