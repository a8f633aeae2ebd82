/*
 * Stand-in for the maker's native decoder and renderer, which can't be had here: it draws
 * nothing. The play position starts at begin (key 1), or at the last Seek, and goes on by one
 * for each second of SystemClock.elapsedRealtime() while not paused, never past end (key 2).
 */
package com.lorsavex.sdk.media;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class MediaPlayerAPI {
	private static final AtomicInteger sNextHandle = new AtomicInteger(1);

	private int mEnd;
	/** the position at mMarkTime */
	private int mMarkPos;
	private long mMarkTime;
	private boolean mPaused;

	public synchronized int StartPlay(int fd) {
		mark(0);
		return sNextHandle.getAndIncrement();
	}

	public synchronized void StopPlay(int handle) {
		Pause();
	}

	public synchronized void SetPlayerParam(int key, int value, int handle) {
		if (key == 1) {
			mark(value);
		} else if (key == 2) {
			mEnd = value;
		}
	}

	public synchronized int GetPlayPos(int handle) {
		int pos = mMarkPos;
		if (!mPaused) {
			pos += (int) ((SystemClock.elapsedRealtime() - mMarkTime) / 1000);
		}
		return Math.min(pos, mEnd);
	}

	public synchronized void Pause() {
		mark(GetPlayPos(0));
		mPaused = true;
	}

	public synchronized void Resume() {
		if (mPaused) {
			mark(mMarkPos);
			mPaused = false;
		}
	}

	public synchronized void Seek(int time, int handle) {
		mark(time);
	}

	private void mark(int pos) {
		mMarkPos = pos;
		mMarkTime = SystemClock.elapsedRealtime();
	}
}
