/*
 * Base of the players: it runs a worker HandlerThread for connection and decoder work, and a
 * main-looper handler that wraps each message in a PlayEvent tagged with mPlayType and posts it on
 * the default EventBus. On the worker, message 16 runs the subclass's performPrepare. release
 * drops queued work and stops the microphone, then on the worker stops the decoder, disconnects fd
 * only for a url source with fd >= 0, and quits the thread; a handed-in fd (mIsListener) stays
 * open.
 */
package com.lorsavex.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lorsavex.sdk.av.MicrophoneEncoder;
import com.lorsavex.sdk.cloud.PlatformAPI;
import com.lorsavex.sdk.event.PlayEvent;
import com.lorsavex.sdk.media.MediaPlayerAPI;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器的公共部分:工作线程,解码器,以及把状态以 {@link PlayEvent} 发到 UI 线程.
 */
abstract class CommonPlayer {
	PlayType mPlayType;

	String mUrl;
	int fd = -1;
	boolean mIsListener;
	boolean mIsConnecting;
	boolean mIsPlaying;

	long mStartTime;
	long mConnectedTime;
	long mStartSeek;
	long mSeekComplete;

	HandlerThread mWorkerThread;
	Handler mWorkerHandler;
	Handler mUIHandler;

	MediaPlayerAPI mMediaPlayerAPI;
	int mMediaHandler;
	MicrophoneEncoder mMicrophoneEncoder;

	public CommonPlayer(Context context) {
		mWorkerThread = new HandlerThread("PlayerWorker");
		mWorkerThread.start();
		mUIHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies msg because the Looper recycles it once handleMessage
				// returns, while subscribers read the event later.
				EventBus.getDefault().post(
						new PlayEvent(mPlayType, Message.obtain(msg)));
			}
		};
		replaceHandler();
	}

	public void setDataSource(String url) {
		mUrl = url;
		mIsListener = false;
	}

	public void setDataSource(int fd) {
		this.fd = fd;
		mIsListener = true;
	}

	protected void initPlayer() {
		if (mMediaPlayerAPI == null) {
			mMediaPlayerAPI = new MediaPlayerAPI();
		}
	}

	protected void performOpenPlayer() {
		mMediaHandler = mMediaPlayerAPI.StartPlay(fd);
		mIsPlaying = true;
	}

	protected abstract void performPrepare();

	public void release() {
		mWorkerHandler.removeCallbacksAndMessages(null);
		if (mMicrophoneEncoder != null) {
			mMicrophoneEncoder.stopRecording();
		}
		// 在工作线程上关闭,等正在进行的连接结束
		mWorkerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMediaPlayerAPI != null) {
					mMediaPlayerAPI.StopPlay(mMediaHandler);
				}
				if (!mIsListener && fd >= 0) {
					PlatformAPI.getInstance().disconnect(fd);
				}
				mWorkerThread.quit();
			}
		});
	}

	protected void replaceHandler() {
		if (mWorkerHandler != null) {
			mWorkerHandler.removeCallbacksAndMessages(null);
		}
		mWorkerHandler = new Handler(mWorkerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 16) {
					performPrepare();
				}
			}
		};
	}
}
