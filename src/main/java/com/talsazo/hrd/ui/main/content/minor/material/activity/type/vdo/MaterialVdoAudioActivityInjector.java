/*
 * Static setters that copy an adapter, a LivePlayerController, a MaterialSlotDispatcher and a
 * MaterialFileListener into four fields of a MaterialVdoAudioActivity. Each setter writes one
 * field and nothing else, so they can run in any order, and a null argument is stored as given.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

import app.activitydetail.ActivityAdapter;

public final class MaterialVdoAudioActivityInjector  {
  public static void injectAdapter(MaterialVdoAudioActivity instance, ActivityAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * The field and parameter are named exoPlayer, but what is stored is a LivePlayerController.
   */
  public static void injectExoPlayer(MaterialVdoAudioActivity instance,
      LivePlayerController exoPlayer) {

    instance.exoPlayer = exoPlayer;
  }

  public static void injectPresenter(MaterialVdoAudioActivity instance,
      MaterialSlotDispatcher presenter) {

    instance.presenter = presenter;
  }

  public static void injectPresenterFile(MaterialVdoAudioActivity instance,
      MaterialFileListener presenterFile) {

    instance.presenterFile = presenterFile;
  }
}
