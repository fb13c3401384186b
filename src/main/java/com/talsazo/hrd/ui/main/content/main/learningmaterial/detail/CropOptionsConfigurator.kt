/*
 * Stateless singleton that configures a CanHub cropper launch so the crop frame is fixed at 16:9,
 * guidelines are shown and the output is PNG.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.graphics.Bitmap
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageView

internal object CropOptionsConfigurator : (CropImageContractOptions) -> Unit  {

    override fun invoke(p1: CropImageContractOptions) {

        fun configureCropOptions(options: CropImageContractOptions) {

            options.setGuidelines(CropImageView.Guidelines.ON)
            options.setAspectRatio(16, 9)
            // Without this, 16:9 is only the starting ratio and the frame could be resized freely.
            options.setFixAspectRatio(true)
            // PNG is lossless, so Bitmap's compress quality has no effect on the output.
            options.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
        }

        configureCropOptions(options = p1)
    }
}
