/*
 * When it receives a UgcMainResponse, this handler asks the presenter for the card list of the
 * activity's flashCardId without reading the response.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardRequestHandler(
    private val activity: LearningMaterialFlashCardDetailActivity
) : (UgcMainResponse) -> Unit {

    override fun invoke(responseWrapper: UgcMainResponse) {

        fun requestCardList(response: UgcMainResponse) {

            // FlashCardNavigationCallback then loads the returned list and reopens the detail
            // screen on its last card.
            activity.presenter.loadCardList(activity.flashCardId, FlashCardNavigationCallback(activity))
        }

        requestCardList(response = responseWrapper)
    }
}
