/*
 * Static setters that assign a FlashCardAdapter and a LearningMaterialDetailPresenter4 to the
 * fields of a FlashCardListActivity.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

public final class FlashCardListActivityMembersInjector {
    public static void injectAdapter(FlashCardListActivity instance, FlashCardAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(FlashCardListActivity instance, LearningMaterialDetailPresenter4 presenter) {
        instance.presenter = presenter;
    }
}
