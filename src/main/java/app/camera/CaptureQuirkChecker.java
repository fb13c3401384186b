/*
 * Checks whether rotation applies by looking up RotationOptionQuirk. With no quirk registered it
 * counts as supported; otherwise the quirk must accept the rotation option. The JPEG check also
 * requires the image to be in JPEG format.
 */
package app.camera;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CaptureConfig;

import quirk.DeviceQuirks;
import quirk.RotationOptionQuirk;

public class CaptureQuirkChecker {

    public boolean isEnabledByQuirk() {
        RotationOptionQuirk quirk = DeviceQuirks.get(RotationOptionQuirk.class);
        return quirk == null || quirk.isSupported(CaptureConfig.OPTION_ROTATION);
    }

    public boolean isJpegCaptureSupported(ImageProxy exImage) {
        RotationOptionQuirk quirk = DeviceQuirks.get(RotationOptionQuirk.class);
        return (quirk == null || quirk.isSupported(CaptureConfig.OPTION_ROTATION))
                && exImage.getFormat() == ImageFormat.JPEG;
    }

}
