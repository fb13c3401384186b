/*
 * Writes three fields of a ReviewActivity. injectListener stores a ReviewActivityListener in the
 * field named adapter, injectPresenter fills presenter, and injectFileListener stores a
 * MaterialFileListener in presenterFile.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

public final class ReviewActivityMembersInjector {
    /**
     * The adapter field's type must accept a ReviewActivityListener for this assignment to
     * compile.
     */
    public static void injectListener(ReviewActivity instance,
            ReviewActivityListener reviewDetailListener) {
        instance.adapter = reviewDetailListener;
    }

    public static void injectPresenter(ReviewActivity instance,
            ReviewPresenter presenterReviewDetail) {
        instance.presenter = presenterReviewDetail;
    }

    public static void injectFileListener(ReviewActivity instance,
            MaterialFileListener presenterFile) {
        instance.presenterFile = presenterFile;
    }
}
