package com.lorsavex.sdk.event;

/**
 * Has no fields and, unlike the broadcast events, no shared event supertype.
 */
public class MuxerFinishedEvent {
    /** fired when muxing is finished */
}
