/*
 * Plays recorded video, which must be resolved into segments before a connection can open.
 * performPrepare parses the cid, time range and token from mUrl and requests the record timeline
 * over HTTP. The callback hands the response to a second worker handler as ACT_PLAYRECORD, which
 * connects with it, opens playback, sets the range and starts polling the position. Pause, resume,
 * seek and the polls all run as messages on that handler, which shares mWorkerThread's looper.
 * release and replaceHandler drop its pending messages, which also ends the polling.
 */
package com.lorsavex.sdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lorsavex.sdk.cloud.PlatformAPI;
import com.lorsavex.sdk.exception.LYException;
import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.HandlerUtil;
import com.lorsavex.sdk.util.HttpUtil;
import com.lorsavex.sdk.util.SchemeUtil;

/**
 * 录像播放器.这个播放器有别于实时播放器.录像播放器需要解析url,然后才能播放.
 */
class RecordPlayer extends CommonPlayer implements IPlayer {
	/**
	 * Action codes handled only by mRecordWorkerHandler, separate from the messages of the base
	 * handlers.
	 */
	static final int ACT_PLAYRECORD = 0x1001;
	static final int ACT_RESUME = 0x1002;
	static final int ACT_PAUSE = 0x1003;
	static final int ACT_SEEK = 0x1004;
	static final int ACT_GETPOS = 0x1005;

	// 获取url参数(录像播放)
	static final String KEY_CID = "cid";
	static final String KEY_BEGIN = "begin";
	static final String KEY_END = "end";
	static final String KEY_PLAYTIME = "play";

	// 录像播放
	String mCid;
	/**
	 * Filled from the URL by resolveUrl during performPrepare, and 0 until then.
	 */
	int mStart;
	int mEnd;
	int mPlayTime;
	String mClientToken;

	Handler mRecordWorkerHandler;

	public RecordPlayer(Context context) {
		super(context);
		// Built on mWorkerThread's looper, so the base constructor must already have created that
		// thread.
		mRecordWorkerHandler = getRecordWorkHandler();
	}

	private void performPlayRecord(String recordSection) {
		fd = PlatformAPI.getInstance().connect(mUrl, recordSection);
		CLog.i("connect-fd:" + fd + "-url:" + mUrl + "-section-"
				+ recordSection);
		// A negative fd ends here with error message 1; mIsConnecting is cleared on either
		// outcome.
		if (fd < 0) {
			HandlerUtil.sendMsgToHandler(mUIHandler, 1,
					new LYException(fd, "连接失败"));
		} else {
			HandlerUtil.sendMsgToHandler(mUIHandler, 4098);

			performOpenPlayer();

			// Parameters 1 and 2 receive the parsed begin and end once playback is open, before
			// the first position poll.
			mMediaPlayerAPI.SetPlayerParam(1, mStart, mMediaHandler);
			mMediaPlayerAPI.SetPlayerParam(2, mEnd, mMediaHandler);

			performGetPosition();
		}
		mIsConnecting = false;
	}

	private void performGetPosition() {
		// Sends the current position as arg1 of message 8197, then posts ACT_GETPOS again with
		// 1000L. Each poll therefore schedules the next, until the handler's messages are removed.
		HandlerUtil.sendMsgToHandler(mUIHandler, 8197,
				mMediaPlayerAPI.GetPlayPos(mMediaHandler), 0, null);
		HandlerUtil.sendMsgToHandler(mRecordWorkerHandler, ACT_GETPOS, 1000L);
	}

	/**
	 * 录像解码
	 */
	private void resolveUrl(String url) throws NumberFormatException {
		mCid = SchemeUtil.getParamValue(url, KEY_CID);
		// 开始时间,结束时间,播放时间
		String start = SchemeUtil.getParamValue(url, KEY_BEGIN);
		String end = SchemeUtil.getParamValue(url, KEY_END);
		String playtime = SchemeUtil.getParamValue(url, KEY_PLAYTIME);

		// A missing parameter counts as 0, while a non-numeric value makes parseInt throw
		// NumberFormatException; for example, begin=100&end=400 gives mStart 100 and mEnd 400, so
		// getDuration returns 300.
		start = start == null ? "0" : start;
		end = end == null ? "0" : end;
		playtime = playtime == null ? "0" : playtime;

		mStart = Integer.parseInt(start);
		mEnd = Integer.parseInt(end);
		mPlayTime = Integer.parseInt(playtime);

		mClientToken = SchemeUtil.getParamValue(url, "token");
	}

	private void getRecordSegmentList(String cid, String clientToken,
			long startTime, long endTime) {

		String urlStr;// 请求的url
		// The range is added only when both ends are non-zero, so begin=100 with no end requests
		// the whole timeline; the token is URL-encoded and cid is inserted as is.
		if ((0 != startTime) && (0 != endTime)) {
			urlStr = String
					.format("%s/v2/record/%s/timeline?client_token=%s&start=%s&end=%s",
							"http://api.cloudvideo.example", cid, Uri.encode(clientToken),
							startTime, endTime);
		} else {
			urlStr = String.format("%s/v2/record/%s/timeline?client_token=%s",
					"http://api.cloudvideo.example", cid, Uri.encode(clientToken));
		}
		CLog.v("url:" + urlStr);

		HttpUtil.doGetAsyn(urlStr, new HttpUtil.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// A null or empty body is reported as error message 1 with code -1; any other body
				// goes unparsed to the record worker, which passes it to connect as the section
				// string.
				if (result == null || result.length() == 0) {
					HandlerUtil.sendMsgToHandler(mUIHandler, 1,
							new LYException(-1,
									"获取录像失败"));
				} else {
					// 获取到录像片段
					HandlerUtil.sendMsgToHandler(mRecordWorkerHandler,
							ACT_PLAYRECORD, result);
				}
			}
		});
	}

	@Override
	public void pause() {
		HandlerUtil.sendMsgToHandler(mRecordWorkerHandler, ACT_PAUSE);
	}

	@Override
	public void resume() {
		HandlerUtil.sendMsgToHandler(mRecordWorkerHandler, ACT_RESUME);
	}

	@Override
	public void prepare() {
		HandlerUtil.sendMsgToHandler(mWorkerHandler, 16);
	}

	@Override
	public int getDuration() {
		return mEnd - mStart;
	}

	@Override
	public int getCurrentPosition() {
		int result = mMediaPlayerAPI.GetPlayPos(mMediaHandler);
		CLog.v("getCurrentPosition result:" + result);
		return result;
	}

	@Override
	public void seekTo(int pos) {
		// mIsPlaying is cleared at once on the calling thread, while the seek itself runs later on
		// the record worker with the target in arg1.
		mIsPlaying = false;
		CLog.i("playProgress_seek==" + mIsPlaying);

		HandlerUtil.sendMsgToHandler(mRecordWorkerHandler, ACT_SEEK, pos, 0,
				null);
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public void release() {
		super.release();
		// Clearing the record handler's queue stops the ACT_GETPOS loop and drops any queued
		// pause, resume or seek.
		mRecordWorkerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void performPrepare() {
		initPlayer();
		mIsConnecting = true;
		HandlerUtil.sendMsgToHandler(mUIHandler, 4097);
		mStartTime = SystemClock.elapsedRealtime();

		resolveUrl(mUrl);
		getRecordSegmentList(mCid, mClientToken, mStart, mEnd);
	}

	@Override
	protected void replaceHandler() {
		super.replaceHandler();
		// The old handler's queue is emptied before the handler is dropped, so its pending
		// actions, including the position poll, cannot still run; the new handler binds to the
		// current mWorkerThread looper.
		if (mRecordWorkerHandler != null) {
			mRecordWorkerHandler.removeCallbacksAndMessages(null);
			mRecordWorkerHandler = null;
		}
		mRecordWorkerHandler = getRecordWorkHandler();
	}

	protected Handler getRecordWorkHandler() {
		return new Handler(mWorkerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				CLog.v("##### handle message:" + msg);
				switch (msg.what) {
				case ACT_PLAYRECORD:
					performPlayRecord((String) msg.obj);
					break;
				case ACT_RESUME:
					performResume();
					break;
				case ACT_PAUSE:
					performPause();
					break;
				case ACT_SEEK:
					performSeek(msg.arg1);
					break;
				case ACT_GETPOS:
					performGetPosition();
					break;
				default:
					CLog.d("unknown action: " + msg.what);
					break;
				}
			}
		};
	}

	protected void performPause() {
		mMediaPlayerAPI.Pause();
	}

	protected void performResume() {
		mMediaPlayerAPI.Resume();
	}

	protected void performSeek(int time) {
		// Times the Seek call and reports the elapsed milliseconds as arg1 of message 8196; for
		// example, 1200 ms to 1215 ms gives 15.
		mStartSeek = SystemClock.elapsedRealtime();
		mMediaPlayerAPI.Seek(time, mMediaHandler);
		mSeekComplete = SystemClock.elapsedRealtime();
		HandlerUtil.sendMsgToHandler(mUIHandler, 8196,
				(int) (mSeekComplete - mStartSeek), 0, null);
	}

	// ----------------------
	// 语音对讲
	// ----------------------
	@Override
	public void startTalk() {
		// Voice talk is not available for recorded playback, so both talk calls throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopTalk() {
		throw new UnsupportedOperationException();
	}
}
