package com.google.mlkit.vision.objects;

import android.graphics.Rect;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 * One object found in a frame.
 */
public class DetectedObject {
    private final Rect boundingBox;

    public DetectedObject(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() { return boundingBox; }
}
