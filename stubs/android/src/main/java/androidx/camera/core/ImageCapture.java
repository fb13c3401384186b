package androidx.camera.core;

import android.net.Uri;
import android.util.Size;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * A use case that takes pictures at a target resolution.
 */
public final class ImageCapture {
    private final Size targetResolution;

    private ImageCapture(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetResolution);
        }
    }

    /** Told where a picture was saved, or why it could not be. */
    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
