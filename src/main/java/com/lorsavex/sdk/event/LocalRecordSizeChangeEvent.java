/*
 * Immutable LocalRecordEvent pairing two long values, a size and a time, fixed at construction.
 */
package com.lorsavex.sdk.event;

public class LocalRecordSizeChangeEvent extends LocalRecordEvent{
    private final long size;
    private final long time;
    /**
     * Size comes first and time second; both are long, so swapped arguments still compile.
     */
    public LocalRecordSizeChangeEvent(long size, long time) {
        this.size = size;
        this.time = time;
    }

    public long getRecordSize() {
        return size;
    }

    public long getRecordTime() {
        return time;
    }
}
