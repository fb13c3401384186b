/*
 * This has the same body as VideoApprovalFollowUpHandler: it stores the response, launches
 * RequestApprovalActivity with "video.video" and false, and then finishes.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class VideoApprovalHandler(
    private val activity: RequestApprovalActivity
) : (UgcMainResponse) -> Unit {

    override fun invoke(responseWrapper: UgcMainResponse) {

        fun submitVideoApproval(ugcMain: UgcMainResponse) {

            activity.mFlashCardMain = ugcMain

            // The new instance receives the response stored just above.
            RequestApprovalActivity.start(activity, activity.mFlashCardMain, "video.video", false)

            activity.showContent()
            activity.finish()
        }

        submitVideoApproval(ugcMain = responseWrapper)
    }
}
