/*
 * Holds the Camera.Parameters reference passed in, exposed as a public, non-final field.
 */
package com.lorsavex.sdk.event;

import android.hardware.Camera;

public class CameraOpenedEvent {
    public Camera.Parameters params;

    public CameraOpenedEvent(Camera.Parameters params) {
        this.params = params;
    }
}
