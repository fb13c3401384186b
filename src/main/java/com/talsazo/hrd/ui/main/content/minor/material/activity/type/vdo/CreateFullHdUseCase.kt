package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.util.Size

import androidx.camera.core.ImageCapture

internal object CreateFullHdUseCase : () -> ImageCapture {

    override fun invoke(): ImageCapture {
        // Builds an ImageCapture with a 1920x1080 target resolution.
        return ImageCapture.Builder().setTargetResolution(Size(1920, 1080)).build()
    }
}
