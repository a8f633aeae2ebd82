/*
 * Broadcast event carrying one watch URL string, stored as given at construction and returned
 * unchanged.
 */
package com.lorsavex.sdk.event;

public class BroadcastIsLiveEvent extends BroadcastEvent {
    private String mWatchUrl;

    public BroadcastIsLiveEvent(String watchurl) {
        mWatchUrl = watchurl;
    }

    public String getWatchUrl() {
        return mWatchUrl;
    }
}
