package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 * One face found in a frame.
 */
public class Face {
    private final Rect boundingBox;
    private final SparseArray<FaceLandmark> landmarks;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;

    public Face(Rect boundingBox, SparseArray<FaceLandmark> landmarks, Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Rect getBoundingBox() { return boundingBox; }

    /** Null when that landmark was not found (or landmarks were not asked for). */
    public FaceLandmark getLandmark(int landmarkType) { return landmarks.get(landmarkType); }

    public Float getLeftEyeOpenProbability() { return leftEyeOpenProbability; }

    public Float getRightEyeOpenProbability() { return rightEyeOpenProbability; }
}
