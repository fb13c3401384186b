/*
 * Assigns a RecommendFragment's adapter and presenter fields from outside the class. Each method
 * writes one field, so those fields cannot be private.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend;

public final class RecommendFragmentMembersInjector {
    public static void injectAdapter(RecommendFragment instance,
            PlaylistRecommendAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(RecommendFragment instance, RecommendPresenter presenter) {
        instance.presenter = presenter;
    }
}
