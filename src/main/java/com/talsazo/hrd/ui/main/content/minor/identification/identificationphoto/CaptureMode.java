package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

/**
 * Menentukan mode pengambilan foto.
 */
public enum CaptureMode {
    /**
     * Photo is taken when the user presses the shutter.
     */
    UserTakePhoto,
    /**
     * Photo is taken once a blink is detected.
     */
    BlinkToTakePhoto,
}
