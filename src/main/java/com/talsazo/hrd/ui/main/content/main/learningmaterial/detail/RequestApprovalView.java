/*
 * An MvpView contract that shows a reject reason and reacts once an approval is sent.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;

public interface RequestApprovalView extends MvpView {
    void showRejectReason(String reason);

    void onApprovalSent();
}
