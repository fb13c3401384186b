/*
 * Stores a UgcMainResponse on RequestApprovalActivity and relaunches that activity with the
 * "video.video" argument and false. It then shows content and finishes the current instance.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class VideoApprovalFollowUpHandler(
    private val activity: RequestApprovalActivity
) : (UgcMainResponse) -> Unit {

    override fun invoke(responseWrapper: UgcMainResponse) {

        fun submitVideoApprovalFollowUp(ugcMain: UgcMainResponse) {

            // This must be assigned before start, which reads mFlashCardMain to pass it along.
            activity.mFlashCardMain = ugcMain

            RequestApprovalActivity.start(activity, activity.mFlashCardMain, "video.video", false)

            activity.showContent()
            activity.finish()
        }

        submitVideoApprovalFollowUp(ugcMain = responseWrapper)
    }
}
