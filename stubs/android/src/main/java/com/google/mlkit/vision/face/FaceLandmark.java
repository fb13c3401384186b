package com.google.mlkit.vision.face;

import android.graphics.PointF;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 * A point of a face, such as the base of the nose.
 */
public class FaceLandmark {
    public static final int NOSE_BASE = 6;

    private final int landmarkType;
    private final PointF position;

    public FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() { return landmarkType; }

    public PointF getPosition() { return position; }
}
