/*
 * Static shortcuts for sending to an Android Handler a message that is empty, delayed, built from
 * what, args and obj, or a Message the caller already has.
 */
package com.lorsavex.sdk.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
	public static void sendMsgToHandler(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public static void sendMsgToHandler(Handler handler, int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	public static void sendMsgToHandler(Handler handler, int what,
			long delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * 发送 msg,保留它的 arg1, arg2
	 */
	public static void sendMsgToHandler(Handler handler, int what, Message msg) {
		// Only what is overwritten. The caller's Message is sent as it is, so it must not already
		// be queued, or sendMessage throws.
		msg.what = what;
		handler.sendMessage(msg);
	}

	public static void sendMsgToHandler(Handler handler, int what, int arg1,
			int arg2, Object obj) {
		handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}
}
