/*
 * Static setters that assign a QuizFlashCardAdapter and a FlashCardDetailPresenter to the fields
 * of a LearningMaterialFlashCardDetailActivity.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

public final class FlashCardDetailActivityMembersInjector {
    public static void injectAdapter(LearningMaterialFlashCardDetailActivity instance, QuizFlashCardAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(LearningMaterialFlashCardDetailActivity instance, FlashCardDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
