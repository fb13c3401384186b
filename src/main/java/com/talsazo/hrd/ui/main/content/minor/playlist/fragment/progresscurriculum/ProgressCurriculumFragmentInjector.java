/*
 * Injects an adapter and a presenter into a PlaylistProgressCurriculumFragment. The injector's
 * name leaves out the leading Playlist of the fragment's class name.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum;

public final class ProgressCurriculumFragmentInjector {
  public static void injectAdapter(PlaylistProgressCurriculumFragment instance,
      PlaylistProgressAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(PlaylistProgressCurriculumFragment instance,
      PlaylistProgressPresenter presenter) {
    instance.presenter = presenter;
  }
}
