package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.util.Size

import androidx.camera.core.d0_2

internal object CreateFullHdUseCase : () -> d0_2 {

    override fun invoke(): d0_2 {
        // Builds a d0_2 with a 1920x1080 size.
        return d0_2.j_2().f(Size(1920, 1080)).c()
    }
}
