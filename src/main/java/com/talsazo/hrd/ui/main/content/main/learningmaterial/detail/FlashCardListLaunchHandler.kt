/*
 * Opens FlashCardListActivity from the detail activity and then finishes the detail screen. The
 * component response it receives is ignored.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardListLaunchHandler(
    private val activity: LearningMaterialFlashCardDetailActivity
) : (UgcMainResponse.FlashCardComponentResponse) -> Unit {

    override fun invoke(response: UgcMainResponse.FlashCardComponentResponse) {

        fun navigateToFlashCardList(response: UgcMainResponse.FlashCardComponentResponse) {

            // All arguments come from the activity's cardSize, flashCardId and flashCardMain
            // rather than from response, so they must be set before this callback runs.
            FlashCardListActivity.start(activity, pageSize = activity.cardSize, flashCard = activity.flashCardId, mFlashCardResponse = activity.flashCardMain)
            activity.finish()
        }

        navigateToFlashCardList(response = response)
    }
}
