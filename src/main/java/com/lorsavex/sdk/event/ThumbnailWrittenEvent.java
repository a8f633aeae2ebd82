/*
 * BroadcastEvent that turns a thumbnail path string into a File when constructed.
 */
package com.lorsavex.sdk.event;

import java.io.File;

public class ThumbnailWrittenEvent extends BroadcastEvent {
    private File mThumbnail;

    public ThumbnailWrittenEvent(String thumbLocation) {
        // A null path makes new File throw NullPointerException; the file's existence is not
        // checked.
        mThumbnail = new File(thumbLocation);
    }

    public File getThumbnailFile() {
        return mThumbnail;
    }
}
