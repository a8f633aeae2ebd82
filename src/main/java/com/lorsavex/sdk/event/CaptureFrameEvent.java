package com.lorsavex.sdk.event;

import com.lorsavex.sdk.exception.LYException;

public class CaptureFrameEvent {
    private final String fullSavePath;
    private final boolean isSuccess;
    /**
     * Not final and not set by the constructor, so it stays null until setLorsaVexException is
     * called, even when isSuccess is false.
     */
    private LYException mLorsaVexException;

    public CaptureFrameEvent(String fullSavePath, boolean isSuccess) {
        this.fullSavePath = fullSavePath;
        this.isSuccess = isSuccess;
    }

    public String getFullSavePath() {
        return fullSavePath;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public LYException getLorsaVexException() {
        return mLorsaVexException;
    }

    public void setLorsaVexException(LYException mLorsaVexException) {
        this.mLorsaVexException = mLorsaVexException;
    }
}
