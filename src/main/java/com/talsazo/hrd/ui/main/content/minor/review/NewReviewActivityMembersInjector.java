/*
 * Sets the adapter and presenter fields of a NewReviewActivity. The adapter type is ReviewAdapter
 * from the separate review.ui package.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import review.ui.ReviewAdapter;

public final class NewReviewActivityMembersInjector {
    public static void injectAdapter(NewReviewActivity instance, ReviewAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(NewReviewActivity instance,
            NewReviewPresenter presenter) {
        instance.presenter = presenter;
    }
}
