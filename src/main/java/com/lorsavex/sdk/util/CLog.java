/*
 * Static wrappers that log verbose, debug and info messages under the fixed tag CLog.
 */
package com.lorsavex.sdk.util;

import android.util.Log;

public class CLog {
	private static final String TAG = "CLog";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
