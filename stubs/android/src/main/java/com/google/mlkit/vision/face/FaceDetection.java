package com.google.mlkit.vision.face;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 */
public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
