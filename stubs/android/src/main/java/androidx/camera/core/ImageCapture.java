package androidx.camera.core;

import android.net.Uri;
import android.util.Size;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is made by it
 * (a test may hand in the picture a device's camera would take, see handNextPicture).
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

    /** Error code for a picture that could not be written to its file. */
    public static final int ERROR_FILE_IO = 1;

    private static byte[] nextPicture;

    /**
     * Not CameraX's: the picture (JPEG bytes) a test hands in as the one the device's camera takes
     * next. The stand-in takes no picture by itself.
     */
    public static void handNextPicture(byte[] jpeg) {
        nextPicture = jpeg;
    }

    /**
     * There is no camera on this host: unless a test handed in a picture, none is taken, the
     * callback is told so on the given executor, and the file is left as it was. A handed-in
     * picture is written to the file and reported saved, once.
     */
    public void takePicture(OutputFileOptions outputFileOptions, java.util.concurrent.Executor executor,
            OnImageSavedCallback callback) {
        byte[] picture = nextPicture;
        nextPicture = null;
        executor.execute(() -> {
            // With no picture handed in, this always fails, unlike CameraX, which captures from
            // its bound camera.
            if (picture == null) {
                callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "No camera available", null));
                return;
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(outputFileOptions.getFile())) {
                out.write(picture);
            } catch (java.io.IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Cannot save the picture", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(outputFileOptions.getFile())));
        });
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
