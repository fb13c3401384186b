/*
 * Two static setters write a CardAdapter and a FlashCardPresenter into a FlashCardFragment
 * instance. Each call replaces whatever the field held, and passing null stores null.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

/**
 * The name says fragment, but it fills the FlashCardFragment's adapter and presenter fields.
 */
public final class LearningMaterialFragmentMembersInjector {
    public static void injectAdapter(FlashCardFragment instance, CardAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(FlashCardFragment instance, FlashCardPresenter presenter) {
        instance.presenter = presenter;
    }
}
