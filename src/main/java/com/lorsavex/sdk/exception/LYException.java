/*
 * Checked exception that carries a numeric error code next to its message.
 */
package com.lorsavex.sdk.exception;

/**
 * 播放器的错误,带错误码.
 */
public class LYException extends Exception {
	private final int code;

	public LYException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
