/*
 * Static setter that assigns a LearningMaterialDetailPresenter2 to a RequestApprovalActivity's
 * presenter field.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

public final class RequestApprovalActivityMembersInjector {
    public static void injectPresenter(RequestApprovalActivity instance, LearningMaterialDetailPresenter2 presenter) {
        instance.presenter = presenter;
    }
}
