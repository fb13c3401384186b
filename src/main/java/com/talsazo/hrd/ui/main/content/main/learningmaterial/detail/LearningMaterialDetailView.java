/*
 * Declares what the presenter can tell a learning material detail screen. This covers loading and
 * progress indicators, content visibility, title, HTTP errors, attachments, the material itself,
 * progress records and page position.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseProgress;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Contract the learning material detail screen fulfils: attachments arrive as a raw stream, and
 * the material arrives with its siblings, criteria and list response.
 */
public interface LearningMaterialDetailView extends MvpView {
    /**
     * Attachment data arrives as an open stream, not as a path or link.
     */
    void showAttachment(InputStream inputStream);

    void showMaterial(LearningMaterial learningMaterial, ArrayList<LearningMaterial> materials, Criteria criteria, BaseResponseList responseList);

    /**
     * showLoading and hideLoading form their own pair, separate from showProgressBar and
     * showContent.
     */
    void showLoading();

    /** Shown while a detail request runs; showContent ends it. */
    void showProgressBar();

    /** Receives the HTTP status code of a refused request. */
    void showHttpError(int code);

    void hideLoading();

    void showTitle(String title);

    /**
     * Hides the content area, the opposite of the showContent the presenter calls.
     */
    void hideContent();

    /**
     * The flag tells the view whether the given progress should trigger an update or only be
     * shown.
     */
    void showProgress(BaseProgress baseProgress, boolean shouldUpdate);

    /**
     * Receives the current position together with the total, so the view can render a position
     * indicator.
     */
    void updatePagePosition(int current, int total);
}
