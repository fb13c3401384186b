/*
 * Handles a UgcMainResponse on RequestApprovalActivity by storing it, launching a new
 * RequestApprovalActivity for it with the "flashcard.flashcard" argument and false, then finishing
 * the current instance.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardApprovalHandler(
    private val activity: RequestApprovalActivity
) : (UgcMainResponse) -> Unit {

    override fun invoke(responseWrapper: UgcMainResponse) {

        fun submitFlashCardApproval(ugcMain: UgcMainResponse) {

            // This is set first, because the start call below passes mFlashCardMain, so the new
            // instance receives this response.
            activity.mFlashCardMain = ugcMain

            RequestApprovalActivity.start(activity, activity.mFlashCardMain, "flashcard.flashcard", false)

            activity.showContent()
            // finish comes after start, so the launched instance replaces this one.
            activity.finish()
        }

        submitFlashCardApproval(ugcMain = responseWrapper)
    }
}
