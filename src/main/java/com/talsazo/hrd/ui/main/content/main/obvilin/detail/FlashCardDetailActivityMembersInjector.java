package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

/**
 * Assigns the flash card detail activity's adapter and presenter fields directly, in either order.
 */
public final class FlashCardDetailActivityMembersInjector {
    public static void injectAdapter(ObviLinFlashCardDetailActivity instance, QuizFlashCardAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(ObviLinFlashCardDetailActivity instance, FlashCardDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
