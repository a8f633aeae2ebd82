/*
 * Empty base class extended by LocalRecordErrorEvent, LocalRecordSizeChangeEvent and
 * LocalRecordStateChangeEvent.
 */
package com.lorsavex.sdk.event;

public class LocalRecordEvent {
}
