/*
 * Stores a PlaylistAskAdapter and an AskToAddPresenter into the matching fields of an
 * AskToAddFragment without any checks.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd;

public final class AskToAddFragmentInjector {
  public static void injectAdapter(AskToAddFragment instance,
      PlaylistAskAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AskToAddFragment instance,
      AskToAddPresenter presenter) {
    instance.presenter = presenter;
  }
}
