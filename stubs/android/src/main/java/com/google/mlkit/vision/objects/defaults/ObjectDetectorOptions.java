package com.google.mlkit.vision.objects.defaults;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 * What an object detector is asked to do.
 */
public class ObjectDetectorOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private final int detectorMode;
    private final boolean classification;

    private ObjectDetectorOptions(int detectorMode, boolean classification) {
        this.detectorMode = detectorMode;
        this.classification = classification;
    }

    public int getDetectorMode() { return detectorMode; }

    public boolean isClassificationEnabled() { return classification; }

    public static class Builder {
        /**
         * Defaults to SINGLE_IMAGE_MODE here; ML Kit defaults to STREAM_MODE.
         */
        private int detectorMode = SINGLE_IMAGE_MODE;
        private boolean classification;

        public Builder setDetectorMode(int mode) { detectorMode = mode; return this; }

        public Builder enableClassification() { classification = true; return this; }

        public ObjectDetectorOptions build() { return new ObjectDetectorOptions(detectorMode, classification); }
    }
}
