package com.lorsavex.sdk.event;

import com.lorsavex.sdk.exception.LYException;

public class SnapshotEvent {
    private final String fullSavePath;
    private final boolean isSuccess;
    /**
     * Unlike the final fields, this is set only after construction; it stays null until
     * setLorsaVexException is called, whatever isSuccess says.
     */
    private LYException mLorsaVexException;

    public SnapshotEvent(String fullSavePath, boolean isSuccess) {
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
