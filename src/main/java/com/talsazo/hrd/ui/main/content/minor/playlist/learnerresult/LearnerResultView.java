/*
 * A single callback through which the learner result screen receives a list response to display.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface LearnerResultView extends MvpView {

    void showLearnerResults(BaseResponseList response);
}
