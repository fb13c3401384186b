package androidx.camera.core.impl;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * The capture options a device quirk can switch off.
 */
public final class CaptureConfig {
    /**
     * A plain String here, unlike CameraX's Config.Option.
     */
    public static final String OPTION_ROTATION = "camerax.core.captureConfig.rotation";

    private CaptureConfig() {
    }
}
