/*
 * Success callback for a list response: closes the loading dialog, stores the response on the
 * activity, then rebinds its labels.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Dialog
import com.talsazo.hrd.data.model.response.base.BaseResponseList

class ListLoadedHandler(
    private val dialog: Dialog,
    private val activity: LearningMaterialDetailActivity
) : (BaseResponseList) -> Unit {
    override fun invoke(it: BaseResponseList) = handleResponse(it)

    private fun handleResponse(it: BaseResponseList) {
        // Dismissed first, so the dialog is closed even if binding throws.
        dialog.dismiss()
        activity.responseList = it
        activity.bindLabels()
    }
}
