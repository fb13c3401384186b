package com.google.mlkit.vision.common;

import android.media.Image;

/**
 * Stand-in for ML Kit (com.google.mlkit), which Maven Central does not serve. No on-device model
 * is here, so a detector completes each frame successfully and finds nothing in it.
 * One frame to analyse, with its rotation.
 */
public final class InputImage {
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(int width, int height, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Any rotation passes; ML Kit allows only 0/90/180/270.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image.getWidth(), image.getHeight(), rotationDegrees);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getRotationDegrees() { return rotationDegrees; }
}
