/*
 * Callbacks through which the recommend screen receives a list response, an integer error mode or
 * an empty-state signal.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface RecommendView extends MvpView {
    void showRecommendList(BaseResponseList response);
    void showErrorCode(int mode);
    void showEmpty();
}
