/*
 * Callback that stores a fetched flash-card component on the detail activity, picks its background
 * color code and rebuilds the activity's views.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class BackgroundColorHandler(
    private val activity: LearningMaterialFlashCardDetailActivity
) : (UgcMainResponse.FlashCardComponentResponse) -> Unit {

    override fun invoke(response: UgcMainResponse.FlashCardComponentResponse) {

        fun applyBackgroundColor(response: UgcMainResponse.FlashCardComponentResponse) {

            activity.flashCardComponent = response

            // If bg_color or its cl_code is null, the code "#FFFFFF" is used instead.
            val colorCode = response.data.bg_color?.cl_code ?: "#FFFFFF"
            activity.pendingText = colorCode
            // This runs after both assignments above.
            activity.setupViews()
        }

        applyBackgroundColor(response = response)
    }
}
