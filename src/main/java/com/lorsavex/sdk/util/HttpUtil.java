/*
 * Runs an HTTP GET on a new thread and hands the UTF-8 body to the callback on that same thread,
 * not the caller's. A status other than 200 or an IOException gives the callback null.
 */
package com.lorsavex.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	public interface CallBack {
		void onRequestComplete(String result);
	}

	/**
	 * 在新线程中 GET,完成后回调;失败时结果为 null
	 */
	public static void doGetAsyn(final String urlStr, final CallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				callBack.onRequestComplete(doGet(urlStr));
			}
		}.start();
	}

	private static String doGet(String urlStr) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Returns before any body is read; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			CLog.i("http get failed:" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
