/*
 * Event pairing a PlayType with an Android Message; neither field is final or null-checked, and no
 * method changes them after construction.
 */
package com.lorsavex.sdk.event;

import android.os.Message;

import com.lorsavex.sdk.player.PlayType;

public class PlayEvent {
    private PlayType playType;

    private Message msg;

    /**
     * The Message is held by reference, not copied.
     */
    public PlayEvent(PlayType playType, Message msg) {
        this.playType = playType;
        this.msg = msg;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public Message getMsg() {
        return msg;
    }
}
