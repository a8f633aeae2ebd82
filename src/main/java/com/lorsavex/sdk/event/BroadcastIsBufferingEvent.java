/*
 * Marker event with no data: a BroadcastEvent subtype whose only meaning is its type.
 */
package com.lorsavex.sdk.event;

public class BroadcastIsBufferingEvent extends BroadcastEvent {
}
