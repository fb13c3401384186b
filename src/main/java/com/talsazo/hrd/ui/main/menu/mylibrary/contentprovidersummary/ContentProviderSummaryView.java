/*
 * Contract the content provider summary screen implements to receive one list response for
 * display.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ContentProviderSummaryView extends MvpView {
   void showContentList(BaseResponseList response);
}
