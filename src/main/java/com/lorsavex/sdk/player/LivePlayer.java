/*
 * Live-stream player that also carries the two-way voice talk on its connection. prepare only
 * posts message 16 to the worker handler, and performPrepare does the connection work. Unless the
 * player is a listener, performPrepare connects through PlatformAPI, reports progress and failure
 * to the UI handler, and opens playback. startTalk then streams microphone audio over the
 * resulting fd, so it relies on a completed prepare.
 */
package com.lorsavex.sdk.player;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.lorsavex.sdk.av.MicrophoneEncoder;
import com.lorsavex.sdk.av.SessionConfig;
import com.lorsavex.sdk.cloud.PlatformAPI;
import com.lorsavex.sdk.exception.LYException;
import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.HandlerUtil;
import com.lorsavex.sdk.util.SchemeUtil;

/**
 * 实时预览.如果不是语音的连接.这个播放器还承载着语音连接
 */
class LivePlayer extends CommonPlayer implements IPlayer {
	public LivePlayer(Context context) {
		super(context);
	}

	/**
	 * Builds an rtmp URL from the host and the token query parameter of the given URL; only those
	 * two values are carried over.
	 */
	private String resolveAtlpUrl(String url) throws NumberFormatException {
		// light://atlpstream?token=<token>&host=<host>&port=<port>
		// rtmp://host/live/token
		String token = SchemeUtil.getParamValue(url, "token");
		String host = SchemeUtil.getHost(url);
		return String.format("rtmp://%s/live/%s", host, token);
	}

	/**
	 * A live stream cannot be paused, resumed or seeked, which matches canPause and the canSeek
	 * methods returning false, so these calls throw UnsupportedOperationException.
	 */
	@Override
	public void pause() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void resume() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void prepare() {
		HandlerUtil.sendMsgToHandler(mWorkerHandler, 16);
	}


	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		// Returns -1 because a live stream has no playback position, while getDuration reports 0.
		return -1;
	}

	@Override
	public void seekTo(int pos) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	public boolean canSeekForward() {
		return false;
	}

	public int getAudioSessionId() {
		return 0;
	}

	@Override
	protected void performPrepare() {
		HandlerUtil.sendMsgToHandler(mUIHandler, 4096);
		initPlayer();

		mIsConnecting = true;
		// Starts the timer whose elapsed value becomes arg1 of message 4098; for example, a start
		// at 1000 ms and a connection at 1350 ms give arg1 = 350.
		mStartTime = SystemClock.elapsedRealtime();
		HandlerUtil.sendMsgToHandler(mUIHandler, 4097);
		// A listener skips PlatformAPI.connect, opens playback on the fd it already holds, and
		// then reports it; otherwise the connection is made here and must succeed before playback
		// opens.
		if (mIsListener) {
			performOpenPlayer();
			mConnectedTime = SystemClock.elapsedRealtime();
			Message msg = new Message();
			msg.arg1 = (int) (mConnectedTime - mStartTime);
			msg.arg2 = fd;
			HandlerUtil.sendMsgToHandler(mUIHandler, 4098,
					msg);
		} else {
			fd = PlatformAPI.getInstance().connect(mUrl, "");
			CLog.i("connect result:" + fd);
			// mIsConnecting is cleared whatever connect returns; a negative fd is reported as
			// error message 1 with that fd as the LYException code, and playback is not opened.
			mIsConnecting = false;
			if (fd >= 0) {
				mConnectedTime = SystemClock.elapsedRealtime();
				Message msg = new Message();
				msg.arg1 = (int) (mConnectedTime - mStartTime);
				msg.arg2 = fd;
				HandlerUtil.sendMsgToHandler(mUIHandler,
						4098, msg);

				performOpenPlayer();
			} else {
				HandlerUtil.sendMsgToHandler(
						mUIHandler,
						1,
						new LYException(fd, "连接失败"));
			}
		}
	}

	// ----------------------
	// 语音对讲
	// ----------------------

	private void initMicrophoneEncoder() {
		// The encoder is created once per player and reused by later talk sessions: mono, bitrate
		// 16000, sample rate 11025 Hz.
		if (mMicrophoneEncoder == null) {
			SessionConfig session = new SessionConfig.Builder()
					.withAudioChannels(1).withAudioBitrate(16000)
					.withAudioSampleRateInHz(11025).build();
			mMicrophoneEncoder = new MicrophoneEncoder(session);
		}
	}

	@Override
	public void startTalk() {
		//初始化
		initMicrophoneEncoder();

		// Recording goes out over the current connection fd, so startTalk is meant to follow a
		// successful prepare; a repeat call while recording does nothing.
		if (!mMicrophoneEncoder.isRecording()) {
			mMicrophoneEncoder.startRecording(fd);
		}
	}

	@Override
	public void stopTalk() {
		// Does nothing if talk was never started or has already stopped.
		if (mMicrophoneEncoder != null && mMicrophoneEncoder.isRecording()) {
			mMicrophoneEncoder.stopRecording();
		}
	}
}
