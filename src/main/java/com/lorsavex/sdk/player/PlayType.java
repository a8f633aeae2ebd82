/*
 * Player kinds that select what PlayerFactory.getPlayer builds.
 */
package com.lorsavex.sdk.player;

/**
 * 播放器类型
 */
public enum PlayType {
	HLS, AULP, Record, ATLP
}
