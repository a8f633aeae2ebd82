/*
 * LocalRecordEvent holding an int state, meant to be STATE_START (0) or STATE_STOP (1).
 */
package com.lorsavex.sdk.event;

public class LocalRecordStateChangeEvent extends LocalRecordEvent {

    public final static int STATE_START=0,STATE_STOP=1;

    private int state;
    /**
     * The value is not checked, so any int is stored and returned by getState.
     */
    public LocalRecordStateChangeEvent(int state) {
        this.state=state;
    }

    public int getState(){
        return state;
    }
}
