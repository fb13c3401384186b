/*
 * Static setter that assigns a DiscussionPresenter, from the minor discussion package, to a
 * DiscussionFragment's presenter field.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.discussion;

import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter;

public final class DiscussionMembersInjector {
    public static void injectPresenter(DiscussionFragment instance, DiscussionPresenter presenter) {
        instance.presenter = presenter;
    }
}
