package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener;

/**
 * Assigns four fields directly: the download listener, the live player controller, the presenter
 * and the navigator.
 */
public final class ObviLinDetailActivityMembersInjector {
    public static void injectDownloadListener(ObviLinDetailActivity instance, DownloadFileListener downloadListener) {
        instance.downloadListener = downloadListener;
    }

    /**
     * The method is named for a dialog helper, yet it stores its argument in livePlayerController.
     */
    public static void injectDialogHelper(ObviLinDetailActivity instance, LivePlayerController livePlayerController) {
        instance.livePlayerController = livePlayerController;
    }

    public static void injectPresenter(ObviLinDetailActivity instance, ObviLinDetailPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectNavigator(ObviLinDetailActivity instance, ObviLinDetailNavigator navigator) {
        instance.navigator = navigator;
    }
}
