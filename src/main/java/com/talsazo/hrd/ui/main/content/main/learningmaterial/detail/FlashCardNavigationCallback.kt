package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FlashCardNavigationCallback(private val activity: LearningMaterialFlashCardDetailActivity) : (UgcMainResponse.FlashCardList) -> Unit {

    override fun invoke(response: UgcMainResponse.FlashCardList) {

        fun startActivity(resp: UgcMainResponse.FlashCardList) {

            // Expects flashResponseCards non-empty. With 5 ids the launch passes ids[4]'s id, count 5
            // and index 4.
            activity.loadFlashResponseCards(resp)

            // Opens the last card of the list
            LearningMaterialFlashCardDetailActivity.start(activity, activity.flashCardMain.id ?: 0, activity.flashResponseCards[activity.flashResponseCards.size - 1]?.id ?: 0, activity.flashResponseCards.size, activity.flashResponseCards.size - 1, activity.flashCardMain)
            // Finishing keeps this screen from staying beneath the relaunched one.
            activity.finish()
        }

        startActivity(resp = response)
    }
}
