package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

/**
 * Sets the flash card preview activity's presenter by direct field assignment.
 */
public final class FlashCardPreviewActivityMembersInjector {
    public static void injectPresenter(ObviLinFlashCardPreviewActivity instance, FlashCardPresenter presenter) {
        instance.presenter = presenter;
    }
}
