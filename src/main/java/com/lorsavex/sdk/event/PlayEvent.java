package com.lorsavex.sdk.event;

import android.os.Message;

import com.lorsavex.sdk.player.PlayType;

public class PlayEvent {
    private PlayType playType;

    private Message msg;

    /**
     * playState is stored as playType; the Message is held by reference, not copied.
     */
    public PlayEvent(PlayType playState, Message msg) {
        this.playType = playState;
        this.msg = msg;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public Message getMsg() {
        return msg;
    }
}
