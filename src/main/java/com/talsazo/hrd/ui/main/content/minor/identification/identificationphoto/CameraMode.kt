package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

enum class CameraMode(val value: Int) {
    /**
     * Entering camera screen from "home" level
     */
    HomePageIdentification(1),

    /**
     * Entering camera screen from ContentEnroll
     */
    ContentEnroll(2);

    companion object {
        /**
         * A null or unknown value falls back to HomePageIdentification, e.g. fromValue(3) gives
         * HomePageIdentification.
         */
        fun fromValue(value: Int?): CameraMode = values().find { it.value == value } ?: HomePageIdentification
    }
}
