package androidx.camera.core;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * Why a picture could not be taken or saved.
 */
public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
