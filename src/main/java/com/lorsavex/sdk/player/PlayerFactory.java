/*
 * Creates a new player on every call, a RecordPlayer for Record and a LivePlayer for every other
 * type, and stamps the requested type on it before returning it; mIPlayer keeps only the latest
 * one.
 */
package com.lorsavex.sdk.player;

import android.content.Context;

/**
 * 播放器获取工厂类.线程不安全的.并不保证两个 {@link #getPlayer(PlayType)}
 * 方法返回的是同一个实例.
 */
public class PlayerFactory {
	Context mContext;
	private IPlayer mIPlayer;

	public PlayerFactory(Context context) {
		super();

		if (context == null) {
			throw new NullPointerException("context 不能是 null");
		}

		mContext = context;
	}

	public IPlayer getPlayer(PlayType playType) {
		switch (playType) {
		case HLS:
			mIPlayer = new LivePlayer(mContext);
			break;
		// 预留设备语音对讲
		case AULP:
			mIPlayer = new LivePlayer(mContext);
			break;
		case Record:
			mIPlayer = new RecordPlayer(mContext);
			break;
		case ATLP:
			mIPlayer = new LivePlayer(mContext);
			break;
		default:
			mIPlayer = new LivePlayer(mContext);// 确保不返回 null
			break;
		}
		((CommonPlayer) mIPlayer).mPlayType = playType;
		return mIPlayer;
	}
}
