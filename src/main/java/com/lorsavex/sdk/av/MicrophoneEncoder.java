/*
 * Captures 16-bit PCM from the microphone on a thread of its own and writes each chunk read to the
 * connection given to startRecording, through PlatformAPI.send. The sample rate comes from the
 * SessionConfig, and any channel count other than 1 records stereo. stopRecording only clears
 * mThread, and the capture loop ends after its current read, then stops and releases the
 * AudioRecord.
 */
package com.lorsavex.sdk.av;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorsavex.sdk.cloud.PlatformAPI;

/**
 * 从麦克风读取 16 位 PCM,送入连接 fd
 */
public class MicrophoneEncoder implements Runnable {
	private final SessionConfig mConfig;
	/** 录音线程,停止时为 null */
	private volatile Thread mThread;
	private int mFd;

	public MicrophoneEncoder(SessionConfig config) {
		mConfig = config;
	}

	public boolean isRecording() {
		return mThread != null;
	}

	public void startRecording(int fd) {
		mFd = fd;
		mThread = new Thread(this, "MicrophoneEncoder");
		mThread.start();
	}

	public void stopRecording() {
		mThread = null;
	}

	@Override
	public void run() {
		int sampleRate = mConfig.getAudioSampleRate();
		int channelConfig = mConfig.getNumAudioChannels() == 1
				? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
				channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		byte[] buffer = new byte[bufferSize];
		audioRecord.startRecording();
		// Comparing with the current thread, not with null, also ends an older thread once a
		// second startRecording has replaced mThread.
		while (mThread == Thread.currentThread()) {
			int length = audioRecord.read(buffer, 0, bufferSize);
			if (length > 0) {
				PlatformAPI.getInstance().send(mFd, buffer, length);
			}
		}
		audioRecord.stop();
		audioRecord.release();
	}
}
