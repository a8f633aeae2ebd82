/*
 * LocalRecordEvent subtype that wraps one LYException, set only in the constructor and read back
 * through its getter; a null argument is stored as null.
 */
package com.lorsavex.sdk.event;

import com.lorsavex.sdk.exception.LYException;

public class LocalRecordErrorEvent extends LocalRecordEvent {
    private LYException lorsaVexException;

    public LocalRecordErrorEvent(LYException e) {
        lorsaVexException = e;
    }

    public LYException getLorsaVexException() {
        return lorsaVexException;
    }
}
