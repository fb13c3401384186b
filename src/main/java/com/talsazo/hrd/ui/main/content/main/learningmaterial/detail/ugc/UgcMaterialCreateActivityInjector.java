/*
 * Static helpers that fill three non-private fields of UGCMaterialCreateActivity: the image
 * adapter, the LivePlayerController and the UgcMaterialPresenter. Each field stays unset until its
 * method runs.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc;

import com.talsazo.hrd.base.LivePlayerController;

public final class UgcMaterialCreateActivityInjector {
    public static void injectPresenter(UGCMaterialCreateActivity target, UgcImageAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectRouter(UGCMaterialCreateActivity target, LivePlayerController player) {
        target.exoPlayer = player;
    }

    public static void injectCallback(UGCMaterialCreateActivity target, UgcMaterialPresenter uploadPresenter) {
        target.presenter = uploadPresenter;
    }
}
