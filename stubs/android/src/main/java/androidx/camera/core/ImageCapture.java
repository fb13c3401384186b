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

    /** Error code for a capture asked of a camera that is not there. */
    public static final int ERROR_INVALID_CAMERA = 4;

    /**
     * There is no camera on this host, so no picture is taken: the callback is told so on the
     * given executor, and the file is left as it was.
     */
    public void takePicture(OutputFileOptions outputFileOptions, java.util.concurrent.Executor executor,
            OnImageSavedCallback callback) {
        executor.execute(() -> callback.onError(
                new ImageCaptureException(ERROR_INVALID_CAMERA, "No camera available", null)));
    }

    /** Where a picture is to be saved. */
    public static final class OutputFileOptions {
        private final java.io.File file;

        private OutputFileOptions(java.io.File file) {
            this.file = file;
        }

        public java.io.File getFile() {
            return file;
        }

        public static final class Builder {
            private final java.io.File file;

            public Builder(java.io.File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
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
