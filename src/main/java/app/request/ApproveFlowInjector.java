/*
 * Sets an ApproveFlowActivity's adapter and presenter fields through two independent static
 * methods, which may be called in any order.
 */
package app.request;

import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity;

public final class ApproveFlowInjector {
    public static void injectWorkflow(ApproveFlowActivity target, PublicRequestApprovalAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(ApproveFlowActivity target, ContentRequestPresenter presenter) {
        target.presenter = presenter;
    }
}
