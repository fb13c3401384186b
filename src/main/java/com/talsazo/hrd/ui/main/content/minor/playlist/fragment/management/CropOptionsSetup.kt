package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions

/**
 * Default crop configuration passed as a (CropImageContractOptions) -> Unit. It turns guidelines on and calls
 * setAspectRatio with 16, 9.
 */
internal class CropOptionsSetup : (CropImageContractOptions) -> Unit {

    companion object {
        val defaultOptions: (CropImageContractOptions) -> Unit = CropOptionsSetup()
    }

    fun configureCrop(builder: CropImageContractOptions) {
        builder.apply {
            setGuidelines(CropImageView.Guidelines.ON)
            setAspectRatio(16, 9)
            setFixAspectRatio(true)
        }
    }

    override fun invoke(options: CropImageContractOptions) {
        configureCrop(options)
    }
}
