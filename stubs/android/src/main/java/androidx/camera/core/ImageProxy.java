package androidx.camera.core;

import android.media.Image;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * One camera frame.
 */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    int getFormat();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
