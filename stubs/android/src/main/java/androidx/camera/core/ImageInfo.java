package androidx.camera.core;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * What is known about a frame.
 */
public interface ImageInfo {
    int getRotationDegrees();
}
