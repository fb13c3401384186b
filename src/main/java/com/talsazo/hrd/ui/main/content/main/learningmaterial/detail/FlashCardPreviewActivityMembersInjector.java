/*
 * Static setter that assigns a FlashCardPresenter to a LearningMaterialFlashCardPreviewActivity's
 * presenter field.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

public final class FlashCardPreviewActivityMembersInjector {
    public static void injectPresenter(LearningMaterialFlashCardPreviewActivity instance, FlashCardPresenter presenter) {
        instance.presenter = presenter;
    }
}
