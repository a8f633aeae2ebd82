/*
 * Holds the audio parameters of a talk session, set through the chained Builder setters. build
 * returns the very instance the Builder keeps writing to, so later builder calls still change it,
 * and unset fields stay 0.
 */
package com.lorsavex.sdk.av;

/**
 * 语音对讲的音频参数
 */
public class SessionConfig {
	private int mAudioChannels;
	private int mAudioBitrate;
	private int mAudioSampleRateInHz;

	public int getNumAudioChannels() {
		return mAudioChannels;
	}

	public int getAudioSampleRate() {
		return mAudioSampleRateInHz;
	}

	public static class Builder {
		private final SessionConfig mConfig = new SessionConfig();

		public Builder withAudioChannels(int channels) {
			mConfig.mAudioChannels = channels;
			return this;
		}

		public Builder withAudioBitrate(int bitrate) {
			mConfig.mAudioBitrate = bitrate;
			return this;
		}

		public Builder withAudioSampleRateInHz(int sampleRate) {
			mConfig.mAudioSampleRateInHz = sampleRate;
			return this;
		}

		public SessionConfig build() {
			return mConfig;
		}
	}
}
