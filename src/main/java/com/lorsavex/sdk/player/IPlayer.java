/*
 * Player contract: a data source, either a url or an open connection number, is set before
 * prepare, and release ends the player.
 */
package com.lorsavex.sdk.player;

/**
 * 播放器.状态通过 EventBus 以 {@link com.lorsavex.sdk.event.PlayEvent} 发出.
 */
public interface IPlayer {
	void setDataSource(String url);

	/**
	 * 在已经打开的连接上播放
	 */
	void setDataSource(int fd);

	void prepare();

	void pause();

	void resume();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int pos);

	boolean canPause();

	boolean canSeekBackward();

	void startTalk();

	void stopTalk();

	void release();
}
