package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

internal class FirstCardNavigationCallback(private val activity: LearningMaterialFlashCardDetailActivity) : (UgcMainResponse.FlashCardList) -> Unit {

    override fun invoke(response: UgcMainResponse.FlashCardList) {

        fun startActivity(resp: UgcMainResponse.FlashCardList) {

            // Expects flashResponseCards non-empty. Index 0 and the total count are passed, and a null
            // id becomes 0.
            activity.loadFlashResponseCards(resp)

            // Opens the first card of the list
            LearningMaterialFlashCardDetailActivity.start(activity, activity.flashCardMain.id ?: 0, activity.flashResponseCards[0]?.id ?: 0, activity.flashResponseCards.size, 0, activity.flashCardMain)

            // Finish so only the relaunched screen stays open.
            activity.finish()
        }

        startActivity(resp = response)
    }
}
