package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.canhub.cropper.CropImageView
import com.canhub.cropper.k_2

/**
 * Default crop configuration passed as a (k_2) -> Unit. It turns guidelines on and calls c with
 * 16, 9.
 */
internal class CropOptionsSetup : (k_2) -> Unit {

    companion object {
        val defaultOptions: (k_2) -> Unit = CropOptionsSetup()
    }

    fun configureCrop(builder: k_2) {
        builder.apply {
            e(CropImageView.Guidelines.ON)
            c(16, 9)
            d(true)
        }
    }

    override fun invoke(options: k_2) {
        configureCrop(options)
    }
}
