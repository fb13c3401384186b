/*
 * Static setters that write the activity's injected fields, each taking its value as given with no
 * checks. All four must be set before onCreate reaches presenter.attachView, because reading an
 * unset lateinit field throws.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener;

/**
 * Assigns four fields directly: the download listener, the live player controller, the presenter
 * and the navigator.
 */
public final class LearningMaterialDetailActivityMembersInjector {
    public static void injectDownloadListener(LearningMaterialDetailActivity instance, DownloadFileListener downloadListener) {
        instance.downloadListener = downloadListener;
    }

    /**
     * The method is named for a dialog helper, yet it stores its argument in livePlayerController.
     */
    public static void injectDialogHelper(LearningMaterialDetailActivity instance, LivePlayerController livePlayerController) {
        instance.livePlayerController = livePlayerController;
    }

    public static void injectPresenter(LearningMaterialDetailActivity instance, LearningMaterialDetailPresenter presenter) {
        // Only the reference is stored; onCreate attaches the view afterwards.
        instance.presenter = presenter;
    }

    public static void injectNavigator(LearningMaterialDetailActivity instance, LearningMaterialDetailNavigator navigator) {
        instance.navigator = navigator;
    }
}
