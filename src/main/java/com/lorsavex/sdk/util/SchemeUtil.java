/*
 * Reads query parameters out of a url with Android's Uri parser. getHost is the host query
 * parameter, not the url's authority.
 */
package com.lorsavex.sdk.util;

import android.net.Uri;

public class SchemeUtil {
	/**
	 * url 的参数值,没有时为 null
	 */
	public static String getParamValue(String url, String key) {
		return Uri.parse(url).getQueryParameter(key);
	}

	/**
	 * light://atlpstream?token=&lt;token&gt;&amp;host=&lt;host&gt;&amp;port=&lt;port&gt; 中的 host
	 */
	public static String getHost(String url) {
		return getParamValue(url, "host");
	}
}
