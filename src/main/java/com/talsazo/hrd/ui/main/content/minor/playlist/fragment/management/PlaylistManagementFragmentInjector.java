/*
 * Static setters that fill a PlaylistManagementFragment with a presenter and two adapters of the
 * same PlaylistManageAdapter type.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

public final class PlaylistManagementFragmentInjector {
  /**
   * This adapter and the one from injectAdapterSecondList have the same type, so swapping the two
   * calls would still compile but would fill the wrong fields.
   */
  public static void injectAdapterContent(PlaylistManagementFragment instance,
      PlaylistManageAdapter adapterContent) {
    instance.adapterContentPlaylistManagement = adapterContent;
  }

  public static void injectAdapterSecondList(PlaylistManagementFragment instance,
      PlaylistManageAdapter adapterSecondList) {
    instance.adapterSecondListManagement = adapterSecondList;
  }

  public static void injectPresenter(PlaylistManagementFragment instance,
      PlaylistManagementPresenter presenter) {
    instance.presenter = presenter;
  }
}
