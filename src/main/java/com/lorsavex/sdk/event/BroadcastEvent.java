package com.lorsavex.sdk.event;

/**
 * Has no fields; subclasses such as BroadcastIsLiveEvent share this supertype.
 */
public class BroadcastEvent {
    /** Base class for Broadcast related events */
}
